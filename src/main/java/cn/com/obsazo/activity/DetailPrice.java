/*
 * Shows an itemised fee breakdown for one fee category and returns totals to the calling screen.
 * initData parses the caller's string extras and posts one of three server requests: work-injury
 * items when caseTypeName is 工伤案件, otherwise litigation or lawyer fee items chosen by the title.
 * Success handlers replace response or responseByNormal, set the law-file name and id, and refresh
 * whichever adapter is on the list. onActivityResult reloads litigation items or rescales one
 * injury item after a picker returns. Leaving through the back control or the back key sums the
 * rows, sets result code 0 and finishes, and finish clears the choose_alert_info preferences.
 */
package cn.com.obsazo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obsazo.R;
import cn.com.obsazo.dialog.ChooseAlert;
import cn.com.obsazo.dialog.ChooseHaiShiType;
import cn.com.obsazo.dialog.InjuryJob;
import cn.com.obsazo.util.CustomActivity;
import cn.com.obsazo.util.CustomProgressDialog;
import cn.com.obsazo.util.DitigalFormat;
import cn.com.obsazo.util.MyAsyncHttpClient;
import cn.com.obsazo.util.MyJsonHttpResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DetailPrice extends CustomActivity {
	String TAG = "DetailPrice";
	/**
	 * Parsed only for work-injury cases; a positive value makes initData send empty type names
	 * with the injury request.
	 */
	private Long fid;
	private Long provinId;
	private Long subTypeId;
	/** 工伤时返回*/
	public JSONArray response = new JSONArray();
	private ListView listView;
	private LinearLayout back_iv;
	private TextView charge_basis_tv;
	private TextView file_name_tv;
	private LinearLayout file_name_ll;

	private String bigTitle;
	private String caseTypeName;
	private String subTypeName;
	private String smallCaseType;
	/**
	 * Amount sent with every fee request and passed on to the ChooseHaiShiType picker as a string.
	 */
	private double money;
	/**
	 * Starts as the caller's number extra, is replaced by the clicked alert row's position, then
	 * serves as the JSON index rescaled in onActivityResult and as the number returned to the
	 * caller.
	 */
	private int number;
	private SharedPreferences sp;

	/**不按工伤时返回*/
	public JSONArray responseByNormal = new JSONArray();
	/**
	 * Static, so the latest values are shared by every instance of this activity; title is set
	 * only in onActivityResult, and fileName and fileId come from the latest successful fee
	 * response.
	 */
	private static String title;
	private static String fileId;
	private static String fileName;
	private TextView title_tv;
	private ListViewAdapterNormal adapterNormal;
	private int caseTypeId;
	private ListViewAdapterOther adapterOther;
	/**
	 * Read from the intent and replaced by each alert choice; money is scaled by choosePercent /
	 * defaultPercent.
	 */
	private double defaultPercent;
	private double choosePercent;
	private ListViewAdapter listViewAdapter;
	/**
	 * Title of the previous alert choice; while it is empty, the first-choice branch of
	 * onActivityResult runs.
	 */
	private String oldTitle = "";
	/**
	 * Sum of the injury rows' money, built on leaving and set back to 0 only in finish.
	 */
	private long totalResult;
	private Double oldMin, oldMax;
	/**
	 * Last nonzero chosen percent, used as the divisor when the same alert title is picked again;
	 * 0.0 means no earlier choice.
	 */
	private double oldChoosePercent = 0.0;
	private long min = 0,max = 0;
	private int oldClickPosition = 0;
	private int count = 1;
	private String name;
	/**
	 * Money of the alert row last clicked, truncated to a whole number; it is the base that
	 * onActivityResult scales.
	 */
	private double chooseItemMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailprice);
		// Same preferences file that getGongShangSubItems fills and finish() clears.
		sp = getSharedPreferences("choose_alert_info", MODE_PRIVATE);
		// initData posts the request before initView creates file_name_tv and the adapters, so the
		// success handlers that use them depend on running after onCreate returns.
		initData();
		initView();
	}
	private void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(bigTitle);
		charge_basis_tv = (TextView) findViewById(R.id.charge_basis_tv);
		// Injury items other than lawyer and litigation fees show compensation grounds instead of
		// the default charge-basis label.
		if("工伤案件".equals(caseTypeName) && !"律师费".equals(bigTitle) && !"诉讼费".equals(bigTitle)){
			charge_basis_tv.setText("赔偿依据");
		}
		file_name_tv = (TextView) findViewById(R.id.file_name_tv);
		file_name_ll = (LinearLayout) findViewById(R.id.file_name_ll);
		file_name_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ShowFileWebView.class);
				// fileName and fileId are null until a fee response arrives.
				intent.putExtra("fileName", fileName);
				intent.putExtra("fileId", fileId);
				intent.putExtra("subCaseType", bigTitle);
				startActivity(intent);
			}
		});
		back_iv = (LinearLayout) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// min and max are reset here, but totalResult is not; it keeps adding until finish
				// zeroes it.
				min = 0;max = 0;
				// Each item has its own try, so an item missing minFee or maxFee is skipped and
				// the rest are still summed. The compound += truncates after each step: 50.7 then
				// 30.6 gives 50, then 80.
				for (int i = 0; i < responseByNormal.length(); i++) {
					try {
						JSONObject js = responseByNormal.getJSONObject(i);
						min += js.getDouble("minFee");
						max += js.getDouble("maxFee");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// One try wraps the whole loop, so the first item lacking money stops the sum and
				// later items are left out.
				try {
					for (int i = 0; i < response.length(); i++) {
						JSONObject js = response.getJSONObject(i);
						totalResult += js.getDouble("money");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.putExtra("title",bigTitle);
				intent.putExtra("totalResult", totalResult);
				intent.putExtra("number", number);
				intent.putExtra("min", min+"");
				intent.putExtra("max", max+"");
				// Result code 0 with title, totalResult, number and min/max as strings; for
				// example, min 80 is sent as "80".
				setResult(0, intent);
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		// The adapter and click target follow the case type; an injury response for lawyer or
		// litigation fees later swaps in ListViewAdapterOther.
		if ("工伤案件".equals(caseTypeName)) {
			listViewAdapter = new ListViewAdapter();
			listView.setAdapter(listViewAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						// The position indexes response directly, matching the adapter that reads
						// the same array.
						JSONObject js = response.getJSONObject(position);
						String lawRemark = js.getString("lawRemark");
						Intent intent = new Intent(context,InjuryJob.class);
						intent.putExtra("lawRemark", lawRemark);
						intent.putExtra("itemName", js.getString("itemName"));
						intent.putExtra("title", bigTitle);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			adapterNormal = new ListViewAdapterNormal();
			listView.setAdapter(adapterNormal);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						JSONObject js = responseByNormal.getJSONObject(position);
						oldMin = 0.0;oldMax = 0.0;
						String lawRemark = js.getString("lawRemark");
						Intent intent = new Intent(context,InjuryJob.class);
						intent.putExtra("lawRemark", lawRemark);
						intent.putExtra("itemName", js.getString("itemName"));
						intent.putExtra("title", bigTitle);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void initData() {
		// 获得Intent对象
		Intent intent = getIntent();
		// Every numeric extra arrives as a string; a missing one makes parseDouble or parseLong
		// throw, and nothing here catches it.
		choosePercent = Double.parseDouble(intent.getStringExtra("choosePercent"));
		defaultPercent = Double.parseDouble(intent.getStringExtra("defaultPercent"));
		oldClickPosition = intent.getIntExtra("oldClickPosition", 0);
		number = Integer.parseInt(intent.getStringExtra("number"));
		name = intent.getStringExtra("name");
		caseTypeName = intent.getStringExtra("caseTypeName");
		subTypeName = intent.getStringExtra("subTypeName");
		smallCaseType = intent.getStringExtra("smallCaseType");
		provinId = Long.parseLong(intent.getStringExtra("provinId"));
		money = Double.parseDouble(intent.getStringExtra("money"));
		oldMin = Double.parseDouble(intent.getStringExtra("min"));
		oldMax = Double.parseDouble(intent.getStringExtra("max"));
		bigTitle = intent.getStringExtra("title");
		
		if ("工伤案件".equals(caseTypeName)) {
			fid = Long.parseLong(intent.getStringExtra("fid"));
			// Both branches post the same request; a positive fid only blanks the two type names
			// first, so empty strings are sent.
			if(fid > 0 ){
				subTypeName = "";
				smallCaseType = "";
				getGongShangSubItems(provinId, fid, money,subTypeName,smallCaseType);
			}else{
				getGongShangSubItems(provinId, fid, money,subTypeName,smallCaseType);
			}
		} else {
			caseTypeId = Integer.parseInt(intent.getStringExtra("caseTypeId"));
			subTypeId = Long.parseLong(intent.getStringExtra("subTypeId"));
			// Only the litigation and lawyer fee titles trigger a request; any other title leaves
			// responseByNormal empty and the list blank.
			if (bigTitle.equals("诉讼费")) {
				// The maritime administrative subtype sends haiShiType 1, all others 0;
				// onActivityResult can later resend with position + 1.
				if("海事行政案件".equals(subTypeName)){
					getSuSongFeeItems(1,provinId, subTypeId, money);
				}else{
					getSuSongFeeItems(0,provinId, subTypeId, money);
				}
			} else if (bigTitle.equals("律师费")) {
				getLawyerFeeItems(provinId, caseTypeId, subTypeId, money);
			}
		}
	}
	/**
	 * The caseTypeId argument is the subtype id from initData or onActivityResult, posted under
	 * the caseTypeId key.
	 */
	public void getSuSongFeeItems(int haiShiType, Long pid, Long caseTypeId,
			double money) {
		MyAsyncHttpClient client = new MyAsyncHttpClient();
		try {
			client.json.put("haiShiType", haiShiType);
			client.json.put("pid", pid);
			client.json.put("caseTypeId", caseTypeId);
			client.json.put("money", money);
			// The catch around the puts and post handles only setup failures; errors in the reply
			// are caught inside onSuccess.
			client.post(context, "getSuSongFeeItems",
					new MyJsonHttpResponseHandler(context,CustomProgressDialog.show(context)) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								JSONObject js = response.getJSONObject("data");
								// Replaces the whole list rather than appending, so a reload after
								// a picker choice discards the previous items.
								responseByNormal = js.getJSONArray("items");
								fileName = js.getString("fileName");
								file_name_tv.setText(fileName);
								fileId = js.getString("fileId");
								// adapterNormal comes from initView; this handler relies on the
								// non-injury branch having created it.
								adapterNormal.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject response) {
							super.onFailure(statusCode, headers, throwable, response);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getLawyerFeeItems(Long pid, int caseTypeId, Long subTypeId,
			double money) {
		MyAsyncHttpClient client = new MyAsyncHttpClient();
		try {
			client.json.put("pid", pid);
			// The case type id is posted under the mainTypeId key.
			client.json.put("mainTypeId", caseTypeId);
			client.json.put("subTypeId", subTypeId);
			client.json.put("money", money);
			client.post(context, "getLawyerFeeItems",
					new MyJsonHttpResponseHandler(context,CustomProgressDialog.show(context)) {
						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								JSONObject js = response.getJSONObject("data");
								responseByNormal = js.getJSONArray("items");
								fileName = js.getString("fileName");
								file_name_tv.setText(fileName);
								fileId = js.getString("fileId");
								adapterNormal.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, Throwable throwable,
								JSONObject response) {
							super.onFailure(statusCode, headers, throwable,
									response);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The subTypeName and smallCaseType values from initData arrive as caseTypeName and
	 * subCaseTypeName and are posted under those keys.
	 */
	public void getGongShangSubItems(Long pid, Long fid, double money,String caseTypeName,String subCaseTypeName) {
		MyAsyncHttpClient client = new MyAsyncHttpClient();
		try {
			client.json.put("pid", pid);
			client.json.put("fid", fid);
			client.json.put("money", money);
			client.json.put("caseTypeName", caseTypeName);
			client.json.put("subCaseTypeName", subCaseTypeName);
			client.post(context, "getGongShangSubItems",
					new MyJsonHttpResponseHandler(context,CustomProgressDialog.show(context)) {
						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								JSONObject js = response.getJSONObject("data");
								// The qualified name is needed because the response parameter
								// hides the field of the same name.
								DetailPrice.this.response = js.getJSONArray("items");
								fileName = js.getString("fileName");
								file_name_tv.setText(fileName);
								fileId = js.getString("fileId");
								// For every item with hasAlert, its unscaled money is stored under
								// index + "alertMoney", for example "2alertMoney" = "12000.0".
								// onActivityResult reads it back when a different alert title is
								// chosen.
								for (int i = 0; i < DetailPrice.this.response.length(); i++) {
									try {
										JSONObject js1 = DetailPrice.this.response.getJSONObject(i);
										if (js1.getBoolean("hasAlert")) {
											SharedPreferences.Editor edit = sp.edit();
											edit.putString(i+"alertMoney", js1.getDouble("money")+"");
											edit.commit();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Under an injury case, lawyer and litigation titles get a min/max
								// adapter and a new click listener in place of those set in
								// initView.
								if("律师费".equals(bigTitle) || "诉讼费".equals(bigTitle)){
									adapterOther = new ListViewAdapterOther();
							    	listView.setAdapter(adapterOther);
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
											try {
												JSONObject js = DetailPrice.this.response.getJSONObject(position);
												String lawRemark = js.getString("lawRemark");
												Intent intent = new Intent(context,InjuryJob.class);
												intent.putExtra("lawRemark", lawRemark);
												intent.putExtra("itemName", js.getString("itemName"));
												intent.putExtra("title", bigTitle);
												startActivity(intent);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								}else{
									// Otherwise the ListViewAdapter installed in initView is
									// refreshed; count is only incremented.
									listViewAdapter.notifyDataSetChanged();count++;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, Throwable throwable,
								JSONObject response) {
							super.onFailure(statusCode, headers, throwable,
									response);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode: 0 reloads litigation items, 1 rescales the
		// alert row at index number.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == 0) {
				Bundle bundle = data.getExtras();
				oldClickPosition = bundle.getInt("oldClickPosition");
				// The position extra is a string, parsed and shifted by one to form the
				// haiShiType.
				int position = Integer.parseInt(bundle.getString("position"));
				getSuSongFeeItems(position+1, provinId, subTypeId, money);
				// This redraws the current items at once; the reloaded ones are shown when
				// getSuSongFeeItems' handler notifies again.
				adapterNormal.notifyDataSetChanged();
			}
			if(resultCode == 1){
				Bundle bundle = data.getExtras();
				try {
					defaultPercent = Double.parseDouble(bundle.getString("defaultPercent"));
					choosePercent = Double.parseDouble(bundle.getString("choosePercent"));
					title = bundle.getString("title");
					long result = 0;
					// First choice: 10000 money with choosePercent 60 and defaultPercent 100 gives
					// 6000. The (int) cast truncates and caps at the int range.
					if("".equals(oldTitle)){
						result = (int) (chooseItemMoney * (choosePercent / defaultPercent));
						response.getJSONObject(number).put("money", result);
						listViewAdapter.notifyDataSetChanged();
						if (choosePercent != 0.0) {
							oldChoosePercent = choosePercent;
						}
					}
					// Same title again: the row's money already carries the old percent, so it is
					// rescaled by new / old. For example, 6000 * 80 / 60 = 8000. With no earlier
					// percent, defaultPercent is used instead.
					if(oldTitle.equals(title)){
						result = (int) (chooseItemMoney * choosePercent  / oldChoosePercent);
						if (oldChoosePercent == 0.0) {
							result = (int) (chooseItemMoney * (choosePercent / defaultPercent));
						}
						response.getJSONObject(number).put("money", result);
						listViewAdapter.notifyDataSetChanged();
						if (choosePercent != 0.0) {
							oldChoosePercent = choosePercent;
						}
					}
					// New title: the scale starts from the unscaled money saved by
					// getGongShangSubItems. That entry must exist, since parseDouble on the ""
					// default throws NumberFormatException, which the JSONException catch does not
					// handle.
					if (!"".equals(oldTitle) && !oldTitle.equals(title)) {
						Double oldMoney = Double.parseDouble(sp.getString(number+"alertMoney", ""));
						result = (int) (oldMoney * (choosePercent / defaultPercent));
						response.getJSONObject(number).put("money", result);
						listViewAdapter.notifyDataSetChanged();
						// Only nonzero choices become the next divisor, so choosing 0 never makes
						// a later division by zero.
						if (choosePercent != 0.0) {
							oldChoosePercent = choosePercent;
						}
					}
					// Stored after all three checks, so at most one of the later branches matches
					// per result.
					oldTitle = title;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 费用列表项的视图缓存
	 */
	private class Holder {
		/**
		 * Views of one list row, cached on the row through setTag so recycled rows skip
		 * findViewById.
		 */
		TextView payFrom_tv;
		TextView cost_name_tv;
		TextView cost_tv;
		ImageView right_icon;
		private LinearLayout choose_type_ll;
	}

	/**
	 * 不按工伤案件
	 */
	public class ListViewAdapterNormal extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the field on every call, so it follows the array replaced by the fee handlers.
			return responseByNormal.length();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.detailprice_item_bynormalcase, null);
				holder.cost_name_tv = (TextView) convertView.findViewById(R.id.cost_name_tv);
				holder.cost_tv = (TextView) convertView.findViewById(R.id.cost_tv);
				holder.payFrom_tv = (TextView) convertView.findViewById(R.id.payFrom_tv);
				holder.right_icon = (ImageView) convertView.findViewById(R.id.right_icon);
				holder.choose_type_ll = (LinearLayout) convertView.findViewById(R.id.choose_type_ll);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			try {
				final JSONObject js = responseByNormal.getJSONObject(position);
				holder.cost_name_tv.setText(js.getString("itemName"));
				// Equal bounds show one figure, otherwise a range; BigDecimal.longValue drops the
				// fraction, so 50.7 shows as 50.
				if (js.getDouble("minFee") == js.getDouble("maxFee")) {
					holder.cost_tv.setText(new BigDecimal(js.getDouble("minFee")).longValue() + "元");
				} else {
					holder.cost_tv.setText(new BigDecimal(js.getDouble("minFee")).longValue() + "～" + new BigDecimal(js.getDouble("maxFee")).longValue() + "元");
				}
				// Only the item named 申请费 shows the maritime-type picker; visibility is set in
				// both branches because rows are recycled.
				if(!"申请费".equals(js.getString("itemName"))){
					holder.choose_type_ll.setVisibility(View.GONE);
				}else{
					holder.choose_type_ll.setVisibility(View.VISIBLE);
				}
				holder.choose_type_ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ChooseHaiShiType.class);
						intent.putExtra("oldClickPosition", oldClickPosition);
						intent.putExtra("provinId", provinId + "");
						intent.putExtra("subTypeId", subTypeId + "");
						intent.putExtra("money", money+"");
						// Request code 0; the picker's result is handled in onActivityResult by
						// result code.
						startActivityForResult(intent, 0);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * 工伤案件
	 */
	public class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Counts the injury items array; the list is empty until getGongShangSubItems
			// succeeds.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.detailprice_item_byinjury, null);
				holder.cost_name_tv = (TextView) convertView.findViewById(R.id.cost_name_tv);
				holder.cost_tv = (TextView) convertView.findViewById(R.id.cost_tv);
				holder.payFrom_tv = (TextView) convertView.findViewById(R.id.payFrom_tv);
				holder.right_icon = (ImageView) convertView.findViewById(R.id.right_icon);
				holder.choose_type_ll = (LinearLayout) convertView.findViewById(R.id.choose_type_ll);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			try {
				final JSONObject js = response.getJSONObject(position);
				holder.cost_name_tv.setText(js.getString("itemName"));
				if ("工伤案件".equals(caseTypeName)) {
					// Tests the static title set by onActivityResult, not bigTitle; until an alert
					// choice returns it is null, so the payment-source branch runs.
					if("律师费".equals(title) || "诉讼费".equals(title)){
						holder.choose_type_ll.setVisibility(View.GONE);
						if (js.getDouble("minFee") == js.getDouble("maxFee")) {
							holder.cost_tv.setText(DitigalFormat.changeStr((long)js.getDouble("minFee")+"") + "元");
						} else {
							holder.cost_tv.setText(DitigalFormat.changeStr((long)js.getDouble("minFee")+"") + "～" +DitigalFormat.changeStr((long)js.getDouble("maxFee")+"") + "元");
						}
					}else{
						int payFrom = js.getInt("payFrom");//1:工伤保险基金，2:用人单位支付
						// Other payFrom values leave the text from a recycled row unchanged.
						if (payFrom == 1) {
							holder.payFrom_tv.setText("工伤保险基金");
						} else if (payFrom == 2) {
							holder.payFrom_tv.setText("用人单位支付");
						}
						holder.payFrom_tv.setVisibility(View.VISIBLE);
						holder.right_icon.setVisibility(View.VISIBLE);
						// Fractions are dropped by the long cast before formatting.
						holder.cost_tv.setText(DitigalFormat.changeStr((long)js.getDouble("money")+"") + "元");
					}
					if(js.getBoolean("hasAlert")){
						holder.choose_type_ll.setVisibility(View.VISIBLE);
						holder.choose_type_ll.setOnClickListener(new View.OnClickListener() {
							// One Intent per listener, reused on every click, so each click's
							// extras overwrite the previous ones.
							Intent intent = new Intent(context, ChooseAlert.class);
							@Override
							public void onClick(View v) {
								// Records which row to rescale when the alert picker returns.
								number = position;
								try {
									// A zero money keeps the previous chooseItemMoney, so a row
									// zeroed by a 0 percent still has a base to scale.
									if(js.getDouble("money")!=0){
										chooseItemMoney = (long)js.getDouble("money");
									}
									// Each alert item is copied into a map with only its text and
									// percent, as strings.
									JSONArray jsonArray = js.getJSONArray("alertItems");
									List<Map> data = new ArrayList<Map>();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject js = jsonArray.getJSONObject(i);
										Map<String, String> map = new HashMap<String, String>();
										map.put("text", js.getString("text"));
										map.put("percent", js.getString("percent"));
										data.add(map);
									}
									intent.putExtra("chooseItemMoney", chooseItemMoney);
									intent.putExtra("number", number);
									// Outside the loop, js again means the row, so the title comes
									// from the row object rather than an alert item.
									intent.putExtra("title", js.getString("title"));
									intent.putParcelableArrayListExtra("alertItems",(ArrayList) data);
									startActivityForResult(intent, 1);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}else{
						holder.choose_type_ll.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
	/**
	 * 工伤案件下的律师费、诉讼费
	 */
	public class ListViewAdapterOther extends BaseAdapter{

		@Override
		public int getCount() {
			// Shares the injury items array with ListViewAdapter; it is only installed for lawyer
			// and litigation titles.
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

		@SuppressLint("ViewHolder")
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.detailprice_item_bynormalcase, null);
				holder.cost_name_tv = (TextView) convertView.findViewById(R.id.cost_name_tv);
				holder.cost_tv = (TextView) convertView.findViewById(R.id.cost_tv);
				holder.payFrom_tv = (TextView) convertView.findViewById(R.id.payFrom_tv);
				holder.right_icon = (ImageView) convertView.findViewById(R.id.right_icon);
				holder.choose_type_ll = (LinearLayout) convertView.findViewById(R.id.choose_type_ll);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			try {
				JSONObject js = response.getJSONObject(position);
				// Always hidden here, because these rows have no picker.
				holder.choose_type_ll.setVisibility(View.GONE);
				holder.cost_name_tv.setText(js.getString("itemName"));
				// Same min/max display as the other adapters, formatted through
				// DitigalFormat.changeStr after the long cast.
				if (js.getDouble("minFee") == js.getDouble("maxFee")) {
					holder.cost_tv.setText(DitigalFormat.changeStr((long)js.getDouble("minFee")+"") + "元");
				} else {
					holder.cost_tv.setText(DitigalFormat.changeStr((long)js.getDouble("minFee")+"") + "～" +DitigalFormat.changeStr((long)js.getDouble("maxFee")+"") + "元");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press is handled; key repeats fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			min = 0;max = 0;
			// Same totals as the back control: min and max per item, money over the whole loop.
			for (int i = 0; i < responseByNormal.length(); i++) {
				try {
					JSONObject js = responseByNormal.getJSONObject(i);
					min += js.getDouble("minFee");
					max += js.getDouble("maxFee");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				for (int i = 0; i < response.length(); i++) {
					JSONObject js = response.getJSONObject(i);
					totalResult += js.getDouble("money");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.putExtra("title",bigTitle);
			intent.putExtra("totalResult", totalResult);
			intent.putExtra("number", number);
			intent.putExtra("min", min+"");
			intent.putExtra("max", max+"");
			setResult(0, intent);
			finish();
			// Returning true consumes the key, so the default back handling does not finish the
			// activity a second time.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void finish() {
		super.finish();
		// Clears totalResult, because the leave handlers add to it without resetting.
		totalResult = 0;
		SharedPreferences sp = getSharedPreferences("choose_alert_info", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Removes every alertMoney entry, so a later instance of this screen cannot read amounts
		// from this one.
		edit.clear();
		edit.commit();
	}
}
