/*
 * Lets the user pick a case category in two levels, four main-category tabs above a list of
 * subcategories, and returns the pick as extras on a result intent. Main categories go into
 * response_1 from the local cache, or from the getAllCaseType request when the cache is empty. The
 * visible list, response_2, comes from a per-tab cache query, from getSubTypeById when that query
 * finds nothing, or from the fixed injury_job array. ListViewAdapter draws response_2, and each
 * loader swaps the array and notifies it. A tap either returns the row at once or, for two names,
 * opens SmallCaseType and passes its answer on.
 */
package cn.com.obsazo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lawcaclulator.bean.AdministrationCase;
import cn.com.lawcaclulator.bean.CivilCaseType;
import cn.com.lawcaclulator.bean.CriminalCaseType;
import cn.com.lawcaclulator.bean.MainCaseType;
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

/**
 * 选择案件类别，案件由大类别和小类别组成
 */
@SuppressLint("ResourceAsColor")
public class ChooseCaseType extends CustomActivity {
	/**
	 * The four tab labels; the selected one gets a white background and black text, the other
	 * three light gray with lighter text.
	 */
	private TextView civil_case_tv, criminal_case_tv, administration_case_tv, injury_job_case_tv;
	/**
	 * One divider per tab (view1 civil, view2 criminal, view3 administration, view4 injury); the
	 * selected tab hides its own and shows the other three.
	 */
	private View view1, view2, view3, view4;
	private ListView listView;
	private ListViewAdapter listViewAdapter;
	/**
	 * Main categories as objects with "name" and "id"; tab handlers read entries 0 to 3 by
	 * position to fill caseTypeId.
	 */
	public JSONArray response_1 = new JSONArray();
	/**
	 * Rows of the visible list, each with "name" and, except injury rows, "sid". Loaders replace
	 * the whole array instead of editing it, and the adapter reads this field on every call, so
	 * each replacement must be followed by notifyDataSetChanged.
	 */
	public JSONArray response_2 = new JSONArray();
	private LinearLayout back_iv;
	private List<MainCaseType> mainCaseTypes;
	private List<CivilCaseType> civilCases;
	private List<CriminalCaseType> criminalCases;
	private List<AdministrationCase> administrationCases;
	/**
	 * Fixed rows for the injury tab; its last two entries are the names that open SmallCaseType.
	 */
	private String[] injury_job = { "一级伤残", "二级伤残", "三级伤残", "四级伤残", "五级伤残", "六级伤残", "七级伤残", "八级伤残",
			"九级伤残", "十级伤残", "下落不明", "工亡" };
	/**
	 * Result intent that gathers extras over the activity's life: tab handlers overwrite
	 * caseTypeName and caseTypeId, and a selection adds the subcategory fields just before
	 * finishing.
	 */
	private Intent intent;
	private String subTypeName; // 小类别名
	private String smallCaseType;// 详细案件小类
	/**
	 * True while the injury tab is shown, whose rows carry no "sid"; the item click uses it to
	 * avoid reading one.
	 */
	private boolean chooseInjuryJob = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_case_type);
		intent = new Intent();
		// initView must run first, because the cache loaders write to the tab labels and notify
		// listViewAdapter, both set up there.
		initView();
		getMainCaseCache();
		// An empty cache leaves response_1 empty, so the main categories are requested from the
		// server instead.
		if (response_1.length() == 0) {
			getAllCaseTypeByInternet();
		}
		getCivilCaseCache();
		// Civil is the initial tab, so its subcategories are loaded, from the server with id 1
		// when the cache has none.
		if (response_2.length() == 0) {
			getSubTypeById(1);
		}
	}

	private void initView() {
		civil_case_tv = (TextView) findViewById(R.id.civil_case_btn);
		criminal_case_tv = (TextView) findViewById(R.id.criminal_case_btn);
		administration_case_tv = (TextView) findViewById(R.id.administration_case_btn);
		injury_job_case_tv = (TextView) findViewById(R.id.injury_job_case_btn);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		listView = (ListView) findViewById(R.id.listView);
		back_iv = (LinearLayout) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseCaseType.this.finish();
			}
		});
		listViewAdapter = new ListViewAdapter();
		listView.setAdapter(listViewAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// 以列表中实际显示的名称判断是否需要进入详细类别
					String name = response_2.getJSONObject(position).getString("name");
					// These two names close injury_job and are the rows getView marks with an
					// icon; they need a further choice in SmallCaseType, whose answer arrives in
					// onActivityResult.
					if (name.equals("下落不明") || name.equals("工亡")) {
						// This local intent shadows the field, which is why the other branches
						// write ChooseCaseType.this.intent explicitly.
						Intent intent = new Intent(context, SmallCaseType.class);
						intent.putExtra("subTypeName", name);
						startActivityForResult(intent, 0);
					} else {
						// Rows built by chooseInjuryJob hold only "name", so reading "sid" would
						// throw; this branch returns the name alone. Example: on the injury tab,
						// position 0 returns injury_job[0] with the injury tab's caseTypeName.
						if (chooseInjuryJob) {
							ChooseCaseType.this.intent.putExtra("subTypeName", name);
							setResult(0, ChooseCaseType.this.intent);
							finish();
						} else {
							// Returns the tapped row's name and sid together with the caseTypeName
							// and caseTypeId stored by the last tab handler; every result in this
							// activity is set with code 0.
							ChooseCaseType.this.intent.putExtra("subTypeName",
									response_2.getJSONObject(position).getString("name"));
							ChooseCaseType.this.intent.putExtra("subTypeId",
									response_2.getJSONObject(position).getString("sid"));
							
							setResult(0, ChooseCaseType.this.intent);
							
							finish();
						}
					}
				} catch (JSONException e) {
					// A row lacking "name" or "sid" ends up here, and the activity stays open with
					// nothing returned.
					e.printStackTrace();
				}
			}
		});

		civil_case_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				civil_case_tv.setBackgroundColor(getResources().getColor(R.color.white));
				criminal_case_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				administration_case_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				injury_job_case_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				civil_case_tv.setTextColor(getResources().getColor(R.color.black));
				criminal_case_tv.setTextColor(getResources().getColor(R.color.black_light));
				administration_case_tv.setTextColor(getResources().getColor(R.color.black_light));
				injury_job_case_tv.setTextColor(getResources().getColor(R.color.black_light));

				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.VISIBLE);
				view4.setVisibility(View.VISIBLE);
				intent.putExtra("caseTypeName", civil_case_tv.getText());
				try {
					// Tabs map to response_1 by position: civil 0, criminal 1, administration 2,
					// injury 3. If the array is shorter, the tab's id from getSubTypeById is used.
					intent.putExtra("caseTypeId", response_1.getJSONObject(0).getString("id"));
				} catch (JSONException e) {
					intent.putExtra("caseTypeId", "1");
					e.printStackTrace();
				}
				// The cache is queried again on every switch, and the server is asked only when
				// that query yields no rows.
				getCivilCaseCache();
				if (response_2.length() == 0) {
					getSubTypeById(1);
				}
				// Cleared so the next item click reads "sid" again.
				chooseInjuryJob = false;
			}
		});
		criminal_case_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				civil_case_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				criminal_case_tv.setBackgroundColor(getResources().getColor(R.color.white));
				administration_case_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				injury_job_case_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				civil_case_tv.setTextColor(getResources().getColor(R.color.black_light));

				criminal_case_tv.setTextColor(getResources().getColor(R.color.black));
				administration_case_tv.setTextColor(getResources().getColor(R.color.black_light));
				injury_job_case_tv.setTextColor(getResources().getColor(R.color.black_light));

				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.VISIBLE);
				view4.setVisibility(View.VISIBLE);

				intent.putExtra("caseTypeName", criminal_case_tv.getText());
				try {
					intent.putExtra("caseTypeId", response_1.getJSONObject(1).getString("id"));
				} catch (JSONException e) {
					intent.putExtra("caseTypeId", "2");
					e.printStackTrace();
				}
				// Same pattern as the civil tab, with entry 1, fallback id "2" and the criminal
				// cache.
				getCriminalCaseCache();
				if (response_2.length() == 0) {
					getSubTypeById(2);
				}
				chooseInjuryJob = false;
			}
		});
		administration_case_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				civil_case_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				criminal_case_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				administration_case_tv.setBackgroundColor(getResources().getColor(R.color.white));
				injury_job_case_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				civil_case_tv.setTextColor(getResources().getColor(R.color.black_light));
				criminal_case_tv.setTextColor(getResources().getColor(R.color.black_light));
				administration_case_tv.setTextColor(getResources().getColor(R.color.black));
				injury_job_case_tv.setTextColor(getResources().getColor(R.color.black_light));

				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.GONE);
				view4.setVisibility(View.VISIBLE);
				intent.putExtra("caseTypeName", administration_case_tv.getText());
				try {
					intent.putExtra("caseTypeId", response_1.getJSONObject(2).getString("id"));
				} catch (JSONException e) {
					intent.putExtra("caseTypeId", "3");
					e.printStackTrace();
				}
				// Same pattern again, with entry 2, fallback id "3" and the administration cache.
				getAdministrationCaseCache();
				if (response_2.length() == 0) {
					getSubTypeById(3);
				}
				chooseInjuryJob = false;
			}
		});
		injury_job_case_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				civil_case_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				criminal_case_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				administration_case_tv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				injury_job_case_tv.setBackgroundColor(getResources().getColor(R.color.white));
				civil_case_tv.setTextColor(getResources().getColor(R.color.black_light));
				criminal_case_tv.setTextColor(getResources().getColor(R.color.black_light));
				administration_case_tv.setTextColor(getResources().getColor(R.color.black_light));
				injury_job_case_tv.setTextColor(getResources().getColor(R.color.black));

				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.VISIBLE);
				view4.setVisibility(View.GONE);
				intent.putExtra("caseTypeName", injury_job_case_tv.getText());
				try {
					// There is no fallback id here: if response_1 lacks entry 3 or its "id",
					// caseTypeId keeps the value stored by the previously selected tab while
					// caseTypeName changes.
					if (response_1.getJSONObject(3).has("id")) {
						intent.putExtra("caseTypeId", response_1.getJSONObject(3).getString("id"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The injury list comes from injury_job without any cache or server lookup.
				chooseInjuryJob();
				chooseInjuryJob = true;

			}
		});
		// Starting state matches the civil tab, with caseTypeId "1" set without consulting
		// response_1, since the cache is read only after initView returns.
		civil_case_tv.setBackgroundColor(getResources().getColor(R.color.white));
		civil_case_tv.setTextColor(getResources().getColor(R.color.black));
		intent.putExtra("caseTypeName", civil_case_tv.getText());
		intent.putExtra("caseTypeId", "1");
		view1.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When SmallCaseType finishes without result data, this screen stays open for another
		// pick.
		if (data != null) {
			Bundle bundle = data.getExtras();
			// The two extras are copied next to the tab's caseTypeName and caseTypeId, and this
			// screen closes with code 0 as well.
			if (resultCode == 0) {
				smallCaseType = bundle.getString("smallCaseType");
				subTypeName = bundle.getString("subTypeName");
				intent.putExtra("subTypeName", subTypeName);
				intent.putExtra("smallCaseType", smallCaseType);
				setResult(0, intent);
				finish();
			}
		}
	}

	/**
	 * 获取案件大类信息
	 */
	
	public void getMainCaseCache() {
		// Rebuilt from scratch so repeated calls do not append duplicate rows.
		response_1 = new JSONArray();
		mainCaseTypes = CacheDBHelper.getInstance(context).getMainCaseType();
		JSONObject js;
		if(mainCaseTypes.size()!=0){
			for (int i = 0; i < mainCaseTypes.size(); i++) {
				js = new JSONObject();
				try {
					String mainCaseTypeName = mainCaseTypes.get(i).getMainName();
					js.put("name", mainCaseTypeName);
					js.put("id", mainCaseTypes.get(i).getMainId());
					// Rows map to tabs by index: 0 civil, 1 criminal, 2 administration, 3 injury.
					// Later rows still go into response_1 but get no tab; for example, six cached
					// rows give response_1 length 6 and relabel the four tabs from rows 0 to 3.
					if (i == 0) {
						civil_case_tv.setText(mainCaseTypeName);
					} else if (i == 1) {
						criminal_case_tv.setText(mainCaseTypeName);
					} else if (i == 2) {
						administration_case_tv.setText(mainCaseTypeName);
					} else if (i == 3) {
						injury_job_case_tv.setText(mainCaseTypeName);
					}			
					response_1.put(js);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void getCivilCaseCache() {
		// Replaces the list contents and notifies the adapter, also when no rows were found and the
		// caller's network request is to fill the list.
		response_2 = new JSONArray();
		civilCases = CacheDBHelper.getInstance(context).getCivilCaseType();
		JSONObject js;
		if(civilCases.size()!=0){
			for (int i = 0; i < civilCases.size(); i++) {
				js = new JSONObject();	
				try {
					js.put("name", civilCases.get(i).getName());
					js.put("sid", civilCases.get(i).getId());
					response_2.put(js);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		listViewAdapter.notifyDataSetChanged();
	}

	public void getCriminalCaseCache() {
		// Same shape as getCivilCaseCache over the criminal rows; an empty result shows an empty
		// list until getSubTypeById(2) answers.
		response_2 = new JSONArray();
		criminalCases = CacheDBHelper.getInstance(context).getCriminalCaseType();
		JSONObject js;
		if(criminalCases.size()!=0){
			for (int i = 0; i < criminalCases.size(); i++) {
				js = new JSONObject();
				try {
					js.put("name", criminalCases.get(i).getName());
					js.put("sid", criminalCases.get(i).getId());
					response_2.put(js);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		listViewAdapter.notifyDataSetChanged();
	}

	public void getAdministrationCaseCache() {
		// Same shape again over the administration rows, with getSubTypeById(3) as the follow-up
		// when empty.
		response_2 = new JSONArray();
		administrationCases = CacheDBHelper.getInstance(context).getAdministrationCaseType();
		JSONObject js;
		if(administrationCases.size()!=0){
			for (int i = 0; i < administrationCases.size(); i++) {
				js = new JSONObject();
				try {
					js.put("name", administrationCases.get(i).getName());
					js.put("sid", administrationCases.get(i).getId());
					response_2.put(js);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		listViewAdapter.notifyDataSetChanged();
	}

	public void chooseInjuryJob() {
		// Rows here carry "name" only; with twelve entries, list positions 0 to 11 map straight
		// onto injury_job.
		response_2 = new JSONArray();
		JSONObject js;
		for (int i = 0; i < injury_job.length; i++) {
			js = new JSONObject();
			try {
				js.put("name", injury_job[i]);
				response_2.put(js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		listViewAdapter.notifyDataSetChanged();
	}

	/**
	 * 从网络上获取所有的案件类型
	 */
	public void getAllCaseTypeByInternet() {
		MyAsyncHttpClient client = new MyAsyncHttpClient();
		try {
			client.post(context, "getAllCaseType", new MyJsonHttpResponseHandler(context) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
					super.onSuccess(statusCode, headers, data);
					try {
						// The reply's "data" array replaces response_1 wholesale, so its entries
						// need "id" for the tab handlers; a reply without "data" leaves the
						// previous array in place.
						response_1 = data.getJSONArray("data");
						listViewAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
					super.onFailure(statusCode, headers, throwable, response);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 通过 id获取子集case
	 */
	public void getSubTypeById(int id) {
		MyAsyncHttpClient client = new MyAsyncHttpClient();
		try {
			// The id is put into the client's json object before post so it travels with this
			// request; ids 1 to 3 match the civil, criminal and administration tabs.
			client.json.put("id", id);
			// A progress dialog is shown at once and handed to the response handler.
			client.post(context, "getSubTypeById", new MyJsonHttpResponseHandler(context, CustomProgressDialog.show(context)) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
					super.onSuccess(statusCode, headers, data);

					try {
						response_2 = new JSONArray();
						// The reply replaces whichever list response_2 holds when it arrives.
						response_2 = data.getJSONArray("data");

						listViewAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
					super.onFailure(statusCode, headers, throwable, response);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Draws response_2; getItem and getItemId return placeholders, so the click listener reads
	 * response_2 by position itself.
	 */
	public class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Read from the field on each call, so a reassigned array shows after the next
			// notifyDataSetChanged.
			return response_2.length();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A row view is inflated only when no recycled one is offered; its TextView and
			// ImageView are cached in the tag so reuse skips findViewById.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.casetypeitem, null);
				holder.caseType = ((TextView) convertView.findViewById(R.id.case_type));
				holder.right_down_icon = (ImageView) convertView.findViewById(R.id.right_down_icon);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			JSONObject js;
			try {
				js = response_2.getJSONObject(position);
				holder.caseType.setText(js.getString("name"));
				// The icon marks exactly the rows whose click opens SmallCaseType; the GONE branch
				// is needed because recycled views may still show it from an earlier row.
				if (js.getString("name").equals("下落不明") || js.getString("name").equals("工亡")) {
					holder.right_down_icon.setVisibility(View.VISIBLE);
				} else {
					holder.right_down_icon.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				// A row without "name" keeps whatever text its recycled view last had.
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Per-row cache of the two child views, stored as the row view's tag.
	 */
	private class Holder {
		TextView caseType;
		ImageView right_down_icon;
	}
}
