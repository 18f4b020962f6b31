/*
 * Shows a list of provinces and lets the user either pick one or open its file. Rows come from the
 * local cache through CacheDBHelper, or from the "getLawyerFeeFile" request when the cache is
 * empty. Both sources fill the shared response array, which ListViewAdapter reads on every call.
 * Tapping a row's left area returns its pname and pid to the caller with result code 1 and closes
 * the screen. Tapping its right button opens ShowFileWebView for that row's fid.
 */
package cn.com.obsazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lawcaclulator.bean.Provin;
import cn.com.obsazo.R;
import cn.com.obsazo.util.CacheDBHelper;
import cn.com.obsazo.util.CustomActivity;
import cn.com.obsazo.util.CustomProgressDialog;
import cn.com.obsazo.util.MyAsyncHttpClient;
import cn.com.obsazo.util.MyJsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseProvin extends CustomActivity {

	private LinearLayout back_iv;
	private ListView listView;
	/**
	 * Entries carry pname, title, pid and fid whichever source built them. The array is replaced
	 * rather than edited, so the adapter always reads whatever the field currently holds.
	 */
	public JSONArray response = new JSONArray();
	public ListViewAdapter listViewAdapter = new ListViewAdapter();
	private Intent intent;
	List<Provin> provins ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_provin);
		
		// Runs before initView on purpose. listViewAdapter is created with the field, so a network
		// reply arriving later still notifies the same adapter that initView attaches.
		getProvinCache();
		
		initView();
	}

	private void initView() {
		intent = new Intent();
		back_iv = (LinearLayout) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(listViewAdapter);
	}

	/**
	 * On success the reply's "data" array replaces response and the list is refreshed. If "data"
	 * is missing, the exception is printed, the old array stays and the refresh redraws it.
	 */
	public void getLawyerFeeFile() {
		MyAsyncHttpClient client = new MyAsyncHttpClient();

		try {
			client.post(context, "getLawyerFeeFile",
					new MyJsonHttpResponseHandler(context, CustomProgressDialog
							.show(context)) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject data) {
							super.onSuccess(statusCode, headers, data);
							try {
								response = data.getJSONArray("data");
							} catch (Exception e) {
								e.printStackTrace();
							}
							listViewAdapter.notifyDataSetChanged();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject response) {
							super.onFailure(statusCode, headers, throwable,
									response);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class Holder {
		TextView provin;
		TextView title;
		LinearLayout left_ll;
		LinearLayout right_btn_ll;
	}

	public class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The count follows the array held at call time, so an empty cache plus a failed
			// request shows an empty list.
			return response.length();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				final JSONObject obj = response.getJSONObject(position);
				Holder holder;
				// A new row is inflated and its views are looked up once, then kept as the tag. A
				// recycled row reuses its tagged Holder and skips the lookups.
				if (convertView == null) {
					holder = new Holder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.choose_provin_item, null);
					holder.provin = (TextView) convertView
							.findViewById(R.id.provin);
					holder.title = (TextView) convertView
							.findViewById(R.id.title);
					holder.left_ll = (LinearLayout) convertView
							.findViewById(R.id.left_ll);
					holder.right_btn_ll = (LinearLayout) convertView
							.findViewById(R.id.right_btn_ll);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}

				holder.provin.setText(obj.getString("pname"));
				holder.title.setText(obj.getString("title"));

				// Listeners are set on every bind, not only on inflation. This way a recycled
				// row's buttons act on the object at its current position, not the one it first
				// showed.
				holder.right_btn_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// The fid is read as a number and passed on as the string extra
							// "fileId", together with the int extra "type" 4.
							Long fid = obj.getLong("fid");
							Intent i = new Intent(ChooseProvin.this,
									ShowFileWebView.class);
							i.putExtra("fileId", fid + "");
							i.putExtra("type", 4);
							startActivity(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				holder.left_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Both values go into the shared intent field. If a lookup throws, the
							// result is still set and the activity still finishes.
							intent.putExtra("provin", response.getJSONObject(position).getString("pname"));
							
							intent.putExtra("provinId", response.getJSONObject(position).getString("pid"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ChooseProvin.this.setResult(1, intent);
						finish();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Starts from an empty array so that a stale list is never kept. The network request is made
	 * only when the cache returns zero provinces.
	 */
	public void getProvinCache(){
		response = new JSONArray();
		provins = CacheDBHelper.getInstance(context).getProvin();
		if(provins.size() != 0){
			//如果有本地缓存
			for(int i = 0;i < provins.size();i++){
				JSONObject js = new JSONObject();
				try {
					js.put("pname", provins.get(i).getPname());
					js.put("title", provins.get(i).getTitle());
					js.put("pid", provins.get(i).getPid());
					js.put("fid", provins.get(i).getFid());
					response.put(js);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			//没本地缓存
			getLawyerFeeFile();
		}
	}
}
