/*
 * Lists fee-standard files fetched from the server for a type passed in the intent and opens the
 * tapped one in ShowFileWebView. initView reads the type, sets the title and starts
 * getFeeFileList. Its success handler replaces the shared response array and refreshes
 * ListViewAdapter, which renders rows straight from that array.
 */
package cn.com.obsazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obsazo.R;
import cn.com.obsazo.util.CustomActivity;
import cn.com.obsazo.util.CustomProgressDialog;
import cn.com.obsazo.util.MyAsyncHttpClient;
import cn.com.obsazo.util.MyJsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowFileName extends CustomActivity {

	private LinearLayout back_iv;

	private ListView listView;

	public ListViewAdapter listViewAdapter;
	/**
	 * 数据对象
	 */
	public JSONArray response = new JSONArray();

	private TextView title_tv;
	
	/**
	 * Intent extra: 2 for lawyer fee standards, 3 for work-injury compensation standards, -1 when
	 * absent.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the province-chooser layout; the extra button in each row is hidden in getView.
		setContentView(R.layout.choose_provin);
		initView();
	}

	private void initView() {
		back_iv=(LinearLayout) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title_tv=(TextView) findViewById(R.id.title_tv);
		listView = (ListView) findViewById(R.id.listView);
		listViewAdapter = new ListViewAdapter();
		listView.setAdapter(listViewAdapter);
		
		type=getIntent().getIntExtra("type",-1);
		// Without a type nothing is fetched and the list stays empty, since response starts as an
		// empty array.
		if(type!=-1)
		{
			if(type==2)
			{
				title_tv.setText("律师费收费标准");
			}
			if(type==3)
			{
				title_tv.setText("工伤赔偿收费标准");
			}
			getFeeFileList(type);
		}
		
	}
	/**
	 * Row views cached on each row's tag so recycled rows skip findViewById.
	 */
	private class Holder {
		TextView provin, title;
		LinearLayout right_btn_ll;
	}

	public class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count tracks the current response, so replacing it and calling
			// notifyDataSetChanged redraws the list.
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
		public View getView(final int position, View convertView,ViewGroup parent) {
			 JSONObject obj=null;
			try {
			obj=response.getJSONObject(position);
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.choose_provin_item, null);
				holder.provin = (TextView) convertView.findViewById(R.id.provin);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.right_btn_ll=(LinearLayout) convertView.findViewById(R.id.right_btn_ll);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.provin.setText(obj.getString("pname"));
			holder.title.setText(obj.getString("fileName"));
			holder.right_btn_ll.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The item click listener is set again on every getView call; each one reads type and
			// response at click time.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					try {
						Intent i=new Intent(ShowFileName.this, ShowFileWebView.class);
						// Only types 2 and 3 open the viewer, passing the row's fileId converted
						// to a string.
						if(type==2)
						{
							i.putExtra("type", 2);
							i.putExtra("fileId", response.getJSONObject(position).getLong("fileId")+"");
							startActivity(i);
						}
						if(type==3)
						{
							i.putExtra("type", 3);
							i.putExtra("fileId", response.getJSONObject(position).getLong("fileId")+"");
							startActivity(i);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}
	}
	 public void getFeeFileList(int type){
		   MyAsyncHttpClient client=new MyAsyncHttpClient();
		   try {
			client.json.put("type", type);
			// A progress dialog is shown while the request runs and is handed to the response
			// handler.
			client.post(context, "getFeeFileList",new MyJsonHttpResponseHandler(context,CustomProgressDialog.show(context)){
					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers,
							org.json.JSONObject data) {
						super.onSuccess(statusCode, headers, data);
						try {
							 // Replaces the array rather than appending, so each fetch shows only
							 // the latest list.
							 response=data.getJSONArray("data");
						 listViewAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode,
							org.apache.http.Header[] headers, Throwable throwable,
							org.json.JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
