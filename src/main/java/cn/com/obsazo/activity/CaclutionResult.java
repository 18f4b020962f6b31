/*
 * Shows a legal fee estimate for a case chosen on an earlier screen. initData reads the Intent
 * extras and posts a "getCountFee" request, and the branch on caseTypeName "工伤案件" picks both the
 * request body and how the totals are built. Response items land in response_1, which is shared by
 * the grid adapter, by the item click handler that opens DetailPrice, and by onActivityResult,
 * which edits items in place and recomputes the totals. The response callbacks write to
 * total_money_tv and gridViewAdapter, which initView assigns only after initData has already sent
 * the request.
 */
package cn.com.obsazo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obsazo.R;
import cn.com.obsazo.util.CustomActivity;
import cn.com.obsazo.util.CustomProgressDialog;
import cn.com.obsazo.util.DitigalFormat;
import cn.com.obsazo.util.MyAsyncHttpClient;
import cn.com.obsazo.util.MyJsonHttpResponseHandler;

import java.math.BigDecimal;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaclutionResult extends CustomActivity {

	private LinearLayout back_iv;
	private GridView gridView;
	private GridViewAdapter gridViewAdapter;
	private TextView caseTypeName_tv, subTypeName_tv, money_tv, total_money_tv, suggest_tv, money2_tv, smallTypeName_tv, subTypeName2_tv, provin_tv, choose_show_tv;
	private String caseTypeName, subTypeName, provin;
	private double money;
	private long totalResult, totalResultItem;
	private RelativeLayout choose_again_rl;
	/**
	 * Starts empty so the grid shows no cells before a response arrives; a successful response
	 * replaces it whole, and onActivityResult later mutates its objects in place.
	 */
	public JSONArray response_1 = new JSONArray();
	private Long subTypeId, provinId;
	private String smallCaseType;
	private int caseTypeId, number;
	private double choosePercent;
	private double defaultPercent;
	private String TAG = "CaclutionResulet";
	private LinearLayout buchang_ll;
	/**
	 * Sent to DetailPrice and read back from its result, so the value survives each round trip.
	 */
	private int oldClickPosition = 0;
	/**
	 * Stay 0 until DetailPrice first returns; the click handler treats both being 0 as "no
	 * adjusted range" and sends "0".
	 */
	private double min = 0, max = 0;
	/**
	 * Item name returned by DetailPrice; onActivityResult matches it against each item's
	 * "itemName".
	 */
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caclution_result);
		initData();
		initView();
	}

	private void initData() {
		Intent intent = getIntent();
		caseTypeName = intent.getStringExtra("caseTypeName");
		subTypeName = intent.getStringExtra("subTypeName");
		// provinId is parsed only when the extra is present and non-empty; otherwise it stays null
		// and goes into the request as null.
		if (!"".equals(intent.getStringExtra("provinId")) && intent.getStringExtra("provinId") != null) {
			provinId = Long.parseLong(intent.getStringExtra("provinId"));
		}
		// The "money" extra must be a numeric string, or parseDouble throws during onCreate.
		money = Double.parseDouble(intent.getStringExtra("money"));
		provin = intent.getStringExtra("provin");
		if ("工伤案件".equals(caseTypeName)) {
			smallCaseType = intent.getStringExtra("smallCaseType");
			choose_show_tv = (TextView) findViewById(R.id.choose_show_tv);
			choose_show_tv.setText("本人工资");
			// A missing sub-type is sent as an empty string rather than null.
			if (smallCaseType == null) {
				smallCaseType = "";
			}
			getCountFeeByInjuryJob(provinId, caseTypeName, subTypeName, smallCaseType, money);
		} else {
			// Non-injury cases need both "subTypeId" and "caseTypeId" extras; parseLong and
			// parseInt throw NumberFormatException on null.
			subTypeId = Long.parseLong(intent.getStringExtra("subTypeId"));
			caseTypeId = Integer.parseInt(intent.getStringExtra("caseTypeId"));
			getCountFee(provinId, subTypeName, subTypeId, money, caseTypeName, caseTypeId);
		}
	}

	private void initView() {
		suggest_tv = (TextView) findViewById(R.id.suggest_tv);
		suggest_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, ErrorFeedback.class);
				intent.putExtra("subTypeName", subTypeName);
				// money and provinId go out as double and Long here but as strings to DetailPrice
				// below. Each receiver has to read the matching type.
				intent.putExtra("money", money);
				intent.putExtra("mobileType", "" + Build.MODEL);
				intent.putExtra("provinId", provinId);
				intent.putExtra("smallCaseType", smallCaseType);
				startActivity(intent);

			}
		});

		money2_tv = (TextView) findViewById(R.id.money2_tv);
		buchang_ll = (LinearLayout) findViewById(R.id.buchang_ll);
		caseTypeName_tv = (TextView) findViewById(R.id.caseTypeName_tv);
		provin_tv = (TextView) findViewById(R.id.provin_tv);
		subTypeName_tv = (TextView) findViewById(R.id.subTypeName_tv);
		subTypeName2_tv = (TextView) findViewById(R.id.subTypeName2_tv);
		smallTypeName_tv = (TextView) findViewById(R.id.smallTypeName_tv);
		// Work-injury results use fixed labels "民事案件" and "工伤纠纷" and move subTypeName into the
		// second sub-type slot.
		if ("工伤案件".equals(caseTypeName) && (smallCaseType == null || "".equals(smallCaseType))) {
			caseTypeName_tv.setText("民事案件");
			provin_tv.setText(provin);
			subTypeName_tv.setText("工伤纠纷");
			subTypeName2_tv.setText(subTypeName);

		}
		if ("工伤案件".equals(caseTypeName) && (smallCaseType != null || !"".equals(smallCaseType))) {
			caseTypeName_tv.setText("民事案件");
			provin_tv.setText(provin);
			subTypeName_tv.setText("工伤纠纷");
			subTypeName2_tv.setText(subTypeName);
			smallTypeName_tv.setText(smallCaseType);

		}
		if (!"工伤案件".equals(caseTypeName)) {
			caseTypeName_tv.setText(caseTypeName);
			provin_tv.setText(provin);
			subTypeName_tv.setText(subTypeName);
		}

		money_tv = (TextView) findViewById(R.id.money_tv);
		// The long cast drops the fraction before formatting, e.g. 1234.56 is shown from "1234".
		money_tv.setText(DitigalFormat.changeStr((long) money + ""));

		total_money_tv = (TextView) findViewById(R.id.total_money);
		back_iv = (LinearLayout) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		choose_again_rl = (RelativeLayout) findViewById(R.id.choose_again_rl);
		choose_again_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridView = (GridView) findViewById(R.id.gridView);
		gridViewAdapter = new GridViewAdapter();
		gridView.setAdapter(gridViewAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// All numeric extras go out as strings, so a null provinId arrives as the text
				// "null".
				Intent intent = new Intent(context, DetailPrice.class);

				intent.putExtra("caseTypeId", caseTypeId + "");
				intent.putExtra("provinId", "" + provinId);
				intent.putExtra("subTypeId", subTypeId + "");
				intent.putExtra("money", money + "");
				intent.putExtra("caseTypeName", caseTypeName);
				intent.putExtra("subTypeName", subTypeName);
				intent.putExtra("smallCaseType", smallCaseType);

				intent.putExtra("number", number + "");
				intent.putExtra("choosePercent", choosePercent + "");
				intent.putExtra("defaultPercent", defaultPercent + "");
				intent.putExtra("oldClickPosition", oldClickPosition);

				intent.putExtra("name", title);
				// The int casts compare only the whole parts, so when no range came back from
				// DetailPrice both are sent as "0"; otherwise they are sent as double text such as
				// "1500.0".
				if ((int) min == 0 && (int) max == 0) {
					intent.putExtra("min", "0");
					intent.putExtra("max", "0");
				} else {
					intent.putExtra("min", min + "");
					intent.putExtra("max", max + "");
				}
				try {
					// The clicked position indexes response_1 directly, which matches because
					// getCount returns its length; "fid" is passed only when the item has one.
					JSONObject js = response_1.getJSONObject(position);
					intent.putExtra("title", js.getString("itemName"));
					if (js.has("fid")) {
						intent.putExtra("fid", js.getString("fid"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Request code 0; onActivityResult does not check it.
				startActivityForResult(intent, 0);

			}
		});

	}

	private class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Tied to response_1, so calling notifyDataSetChanged after replacing or editing it
			// refreshes the grid.
			return response_1.length();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Reuses recycled cells through the Holder tag so findViewById runs once per inflated
			// view.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.law_caclution_price_item, null);
				holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
				holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			try {
				JSONObject js = response_1.getJSONObject(position);
				holder.name_tv.setText(js.getString("itemName"));
				// In work-injury results only the "律师费" and "诉讼费" items show a fee range, and an
				// item carrying "money" has that figure shown instead.
				if ("工伤案件".equals(caseTypeName)) {
					if ("律师费".equals(js.getString("itemName")) || "诉讼费".equals(js.getString("itemName"))) {
						// Equal bounds show one figure; otherwise "min～max", e.g. 800 and 1200
						// show the formatted 800, then "～", then the formatted 1200.
						if (js.getDouble("minFee") == js.getDouble("maxFee")) {
							holder.price_tv.setText(DitigalFormat.changeStr((long) js.getDouble("minFee") + ""));
						} else {
							holder.price_tv.setText(DitigalFormat.changeStr((long) js.getDouble("minFee") + "") + "～"
									+ DitigalFormat.changeStr((long) js.getDouble("maxFee") + ""));
						}
					}
					if (js.has("money")) {
						holder.price_tv.setText(DitigalFormat.changeStr((long) js.getDouble("money") + ""));
					}
				} else {

					if (js.getDouble("minFee") == js.getDouble("maxFee")) {
						holder.price_tv.setText(DitigalFormat.changeStr((long) js.getDouble("minFee") + ""));
					} else {
						holder.price_tv.setText(DitigalFormat.changeStr((long) js.getDouble("minFee") + "") + "～"
								+ DitigalFormat.changeStr((long) js.getDouble("maxFee") + ""));
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	private class Holder {
		TextView name_tv;
		TextView price_tv;
	}

	/**
	 * initData passes subTypeName and subTypeId in as caseTypeName and caseTypeId, and the main
	 * case name and id in as mainTypeName and mainTypeId, so the request keys follow these
	 * parameter names.
	 */
	public void getCountFee(Long pid, String caseTypeName, Long caseTypeId, double money, String mainTypeName, int mainTypeId) {
		try {
			MyAsyncHttpClient client = new MyAsyncHttpClient();

			client.json.put("pid", pid);
			client.json.put("caseTypeName", caseTypeName);
			client.json.put("caseTypeId", caseTypeId);
			client.json.put("money", money);
			client.json.put("mainTypeName", mainTypeName);
			client.json.put("mainTypeId", mainTypeId);
			// A progress dialog is created at call time and handed to the response handler.
			client.post(context, "getCountFee", new MyJsonHttpResponseHandler(context, CustomProgressDialog.show(context)) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
					super.onSuccess(statusCode, headers, data);
					try {
						JSONArray jsonArray = data.getJSONObject("data").getJSONArray("items");
						response_1 = jsonArray;

						// BigDecimal(double).longValue truncates toward zero, e.g. 1999.9 becomes
						// 1999.
						long min = new BigDecimal(data.getJSONObject("data").getDouble("minFee")).longValue();
						long max = new BigDecimal(data.getJSONObject("data").getDouble("maxFee")).longValue();

						if (max == min) {
							total_money_tv.setText(DitigalFormat.changeStr(max + ""));
						} else {
							total_money_tv.setText(DitigalFormat.changeStr(min + "") + "～" + DitigalFormat.changeStr(max + ""));
						}
						gridViewAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject data) {
					super.onFailure(statusCode, headers, throwable, data);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts to the same "getCountFee" endpoint, but sends sub-case names instead of type ids.
	 */
	public void getCountFeeByInjuryJob(Long pid, String mainTypeName, String caseTypeName, String subCaseTypeName, double money) {
		try {
			MyAsyncHttpClient client = new MyAsyncHttpClient();
			client.json.put("pid", pid);
			client.json.put("mainTypeName", mainTypeName);
			client.json.put("caseTypeName", caseTypeName);
			client.json.put("subCaseTypeName", subCaseTypeName);
			client.json.put("money", money);

			client.post(context, "getCountFee", new MyJsonHttpResponseHandler(context, CustomProgressDialog.show(context)) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
					super.onSuccess(statusCode, headers, data);
					try {
						// Starting at zero means a missing lawyer or litigation item adds nothing
						// to the total.
						long lvshi_min = 0, lvshi_max = 0;
						long susong_min = 0, susong_max = 0;
						JSONArray jsonArray = data.getJSONObject("data").getJSONArray("items");
						response_1 = jsonArray;
						// If an item name appears twice, the later item's bounds win.
						for (int i = 0; i < response_1.length(); i++) {
							JSONObject js = response_1.getJSONObject(i);
							if ("律师费".equals(js.getString("itemName"))) {
								lvshi_min = new BigDecimal(js.getDouble("minFee")).longValue();
								lvshi_max = new BigDecimal(js.getDouble("maxFee")).longValue();
							}
							if ("诉讼费".equals(js.getString("itemName"))) {
								susong_min = new BigDecimal(js.getDouble("minFee")).longValue();
								susong_max = new BigDecimal(js.getDouble("maxFee")).longValue();
							}

						}
						// Always shown as a range, even when the bounds match; e.g. lawyer
						// 3000–5000 plus litigation 50–50 gives 3050 and 5050.
						total_money_tv.setText(DitigalFormat.changeStr((lvshi_min + susong_min) + "") + "～" + DitigalFormat.changeStr((lvshi_max + susong_max) + ""));

						// The compensation figure is truncated to whole units, and the
						// compensation row becomes visible only on this path.
						money2_tv.setText(DitigalFormat.changeStr((long) data.getJSONObject("data").getDouble("money") + "") + "元");
						buchang_ll.setVisibility(View.VISIBLE);
						gridViewAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject data) {
					super.onFailure(statusCode, headers, throwable, data);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Applies the fee item adjusted in DetailPrice and recomputes the totals
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 0 is the value of Activity.RESULT_CANCELED, so DetailPrice's reply is applied
		// only when it returns with that code and non-null data.
		if (data != null && resultCode == 0) {
			Bundle bundle = data.getExtras();
			oldClickPosition = bundle.getInt("oldClickPosition");

			totalResultItem = bundle.getLong("totalResult");
			// "min" and "max" must be whole-number strings; parseLong throws on text such as
			// "1500.0".
			min = Long.parseLong(bundle.getString("min"));
			max = Long.parseLong(bundle.getString("max"));

			title = bundle.getString("title");

			// Reset so the compensation sum is rebuilt from every item on each result.
			totalResult = 0;
			long lvshi_min = 0, lvshi_max = 0;
			long susong_min = 0, susong_max = 0;
			for (int i = 0; i < response_1.length(); i++) {
				try {
					JSONObject js = response_1.getJSONObject(i);

					// Outside work-injury cases the matching item takes the new bounds, and the
					// lawyer and litigation totals are rebuilt; the text is rewritten on each
					// pass, so the last pass leaves the full sums.
					if (!"工伤案件".equals(caseTypeName)) {

						if (js.getString("itemName").equals(title)) {
							js.put("minFee", min);
							js.put("maxFee", max);
							gridViewAdapter.notifyDataSetChanged();
						}
						if ("律师费".equals(js.getString("itemName"))) {
							lvshi_min = new BigDecimal(js.getDouble("minFee")).longValue();
							lvshi_max = new BigDecimal(js.getDouble("maxFee")).longValue();
						}
						if ("诉讼费".equals(js.getString("itemName"))) {
							susong_min = new BigDecimal(js.getDouble("minFee")).longValue();
							susong_max = new BigDecimal(js.getDouble("maxFee")).longValue();
						}
						total_money_tv.setText(DitigalFormat.changeStr((lvshi_min + susong_min) + "") + "～" + DitigalFormat.changeStr((lvshi_max + susong_max) + ""));

					}

					// For items other than the two fee items, a non-zero returned total is stored
					// as that item's "money".
					if (title.equals(js.getString("itemName")) && !"律师费".equals(title) && !"诉讼费".equals(title)

					&& totalResultItem != 0L && !"".equals(totalResultItem)) {

						js.put("money", totalResultItem);
						gridViewAdapter.notifyDataSetChanged();

					}

					// The compound += casts back to long on each step, e.g. 1200.5 then 300 leaves
					// 1200 and then 1500.
					if (js.has("money")) {
						totalResult += js.getDouble("money");
					}

					// Rewritten on every pass; after the loop it shows the sum over all items that
					// have "money".
					money2_tv.setText(DitigalFormat.changeStr(totalResult + "") + "元");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
