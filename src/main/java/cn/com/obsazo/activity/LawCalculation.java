/*
 * Serves as the calculator's main screen: it gathers a case type, a province and an optional
 * amount, then hands them to CaclutionResult. On start it records a download statistic and reads
 * the stored version name. Through initData it fills the local CacheDBHelper cache with four
 * asynchronous posts: main case types, the civil, criminal and administrative subtypes, and
 * province fee files. The cache is refetched when any of the four type tables is empty or when the
 * stored fetch date is more than seven days old. Selections come back from ChooseCaseType and
 * ChooseProvin through onActivityResult, which sets the fields the calculate button later
 * forwards.
 */
package cn.com.obsazo.activity;

import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lawcaclulator.bean.AdministrationCase;
import cn.com.lawcaclulator.bean.CivilCaseType;
import cn.com.lawcaclulator.bean.CriminalCaseType;
import cn.com.lawcaclulator.bean.MainCaseType;
import cn.com.lawcaclulator.bean.Provin;
import cn.com.obsazo.R;
import cn.com.obsazo.util.CacheDBHelper;
import cn.com.obsazo.util.CustomActivity;
import cn.com.obsazo.util.MyAsyncHttpClient;
import cn.com.obsazo.util.MyJsonHttpResponseHandler;
import cn.com.obsazo.util.MyToast;
import cn.com.obsazo.util.SP;
import cn.com.obsazo.util.StatisticalDown;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LawCalculation extends CustomActivity {
	private TextView type_tv,
			money_tv,
			casetype_tv, // 案件类型
			provin_tv,
			choose_type_or_injury_tv;
	private EditText money_et;
	private RelativeLayout case_type, provin_location;
	private Button calculation_btn;
	/**
	 * Selection state filled by onActivityResult and forwarded as intent extras by the calculate
	 * button; each stays null until its chooser returns a result.
	 */
	private String caseTypeName, caseTypeId, money, provin, provinId,
			subTypeName, subTypeId,smallCaseType;
	private Intent intent;
	private ImageView lvxin_iv;
	private LinearLayout about;
	/**
	 * Version string read from preferences in checkUpdate and passed to the About screen as an
	 * extra.
	 */
	private String versionName;
	/**
	 * Formats today's date in initData with the same day-only pattern daysBetween parses, so the
	 * stored date and today compare as whole days.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.law_calculation);
		StatisticalDown.execute(context);
		// checkUpdate runs before initView, so versionName is already set before the About click
		// handler can read it.
		checkUpdate();
		initView();
		initData();
	}

	public void initData() {
		// If any one of the four cached type lists is empty, all four are refetched along with the
		// province fee files, not just the empty one.
		if(CacheDBHelper.getInstance(context).getMainCaseType().size()==0||
				CacheDBHelper.getInstance(context).getCivilCaseType().size()==0||
				CacheDBHelper.getInstance(context).getCriminalCaseType().size()==0||
				CacheDBHelper.getInstance(context).getAdministrationCaseType().size()==0)
		{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		String date = formatter.format(curDate);
		// Today's date is stored before the requests start, so the seven-day check below measures
		// from the start of this fetch whether or not the posts succeed.
		CacheDBHelper.getInstance(context).addDate(date);
		getAllCaseType();
		// Ids 1, 2 and 3 select the civil, criminal and administrative subtype branches in
		// getSubTypeById's success handler.
		getSubTypeById(1);
		getSubTypeById(2);
		getSubTypeById(3);
		getLawyerFeeFile();
		}
		Date current = new Date(System.currentTimeMillis());
		String datecurrent = sdf.format(current);
		try {
			// Example: if the stored date is eight days before today, daysBetween returns 8 and
			// the cache is refreshed; at exactly seven days nothing happens. On a first run the
			// block above has just stored today, so this yields 0.
			if(daysBetween(CacheDBHelper.getInstance(context).getDate(),datecurrent)>7)
		{
			    // Runs before addDate, so the new fetch date is recorded only after the helper's
			    // update step.
			    CacheDBHelper.getInstance(context).onUpdate();
			    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
				String date = formatter.format(curDate);
				CacheDBHelper.getInstance(context).addDate(date);
				getAllCaseType();
				getSubTypeById(1);
				getSubTypeById(2);
				getSubTypeById(3);
				getLawyerFeeFile();
		}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		lvxin_iv = (ImageView) findViewById(R.id.lvxin_iv);
		lvxin_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the app's detail page through ACTION_VIEW with whichever app handles the
				// URI.
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://app.qq.com/#id=detail&appid=APP_ID_PLACEHOLDER"));
				startActivity(i);
			}
		});
		about = (LinearLayout) findViewById(R.id.about);
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, About.class);
				i.putExtra("versionName", versionName);
				startActivity(i);
			}
		});

		type_tv = (TextView) findViewById(R.id.type_tv);
		money_tv = (TextView) findViewById(R.id.money_tv);
		money_et = (EditText) findViewById(R.id.money);
		casetype_tv = (TextView) findViewById(R.id.casetype_tv);
		provin_tv = (TextView) findViewById(R.id.provin_tv);
		case_type = (RelativeLayout) findViewById(R.id.case_type);
		case_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request codes 0 and 1 start the two choosers, but onActivityResult branches on
				// the result code each chooser sets, not on these.
				intent = new Intent(context, ChooseCaseType.class);
				startActivityForResult(intent, 0);

			}
		});
		provin_location = (RelativeLayout) findViewById(R.id.city_location);
		provin_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(context, ChooseProvin.class);
				startActivityForResult(intent, 1);

			}
		});
		calculation_btn = (Button) findViewById(R.id.calculation_btn);
		calculation_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Calculation needs both a case type and a province shown on screen; the amount is
				// optional.
				if (!casetype_tv.getText().equals("") && !provin_tv.getText().equals("")) {
					
					
					intent = new Intent(context, CaclutionResult.class);
					intent.putExtra("caseTypeName", caseTypeName);
					intent.putExtra("caseTypeId", caseTypeId);
					intent.putExtra("provin", provin);
					intent.putExtra("provinId", provinId);
					intent.putExtra("subTypeName", subTypeName);
					intent.putExtra("subTypeId", subTypeId);
					intent.putExtra("smallCaseType", smallCaseType);
					// An empty amount is sent as "0", so the result screen never receives an empty
					// money extra.
					if(money_et.getText().length()<1)
					{
						intent.putExtra("money", "0");
					}
					else
					{
					intent.putExtra("money", money_et.getText().toString());
					}
					startActivity(intent);
					
				} else {
					// A missing case type is reported first; a missing province is reported only
					// once a case type is set.
					if (casetype_tv.getText().equals("")) {
						MyToast.show(context, "请选择案件类型");
					} else if (provin_tv.getText().equals("")) {
						MyToast.show(context, "请选择所在省市");
					
					}
					else if(money_et.getText().length()<1)
					{
						money_et.setText("0"); 
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent leaves the current selection unchanged.
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		// Result code 0 carries case-type fields and 1 carries province fields; any other code is
		// ignored.
		switch (resultCode) {
		case 0:
			smallCaseType=bundle.getString("smallCaseType");
			subTypeName = bundle.getString("subTypeName");
			subTypeId = bundle.getString("subTypeId");
			caseTypeName = bundle.getString("caseTypeName");
			caseTypeId = bundle.getString("caseTypeId");
			casetype_tv.setText(subTypeName);
			// For the work-injury main type the labels switch to disability grade and own monthly
			// wage; every other type shows case type and amount in dispute, with a hint that the
			// amount may be left blank.
			if ("工伤案件".equals(caseTypeName)) {
				type_tv.setText("伤残等级:");
				money_tv.setText("本人工资:");
				money_et.setHint("本人月工资");
			} else {
				type_tv.setText("案件类型:");
				money_tv.setText("涉案金额:");
				money_et.setHint("不涉及财产可以不填");
			}
			// A non-empty smallCaseType replaces the subtype name just shown, so the most specific
			// choice is displayed.
			if(!"".equals(smallCaseType)&&smallCaseType!=null)
			{
				casetype_tv.setText(smallCaseType);
			}
			break;
		case 1:
			provin = bundle.getString("provin");
			provinId = bundle.getString("provinId");
			provin_tv.setText(provin);
			break;

		default:
			break;
		}
	}

	// /////////////////////////////获取所有案件类型
	public void getAllCaseType() {
		// Each request uses a fresh client; results arrive asynchronously and are written to the
		// cache only on success, while failures go to the base handler.
		MyAsyncHttpClient client = new MyAsyncHttpClient();
		try {
			client.post(context, "getAllCaseType",new MyJsonHttpResponseHandler(
					context) {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject data) {
					super.onSuccess(statusCode, headers, data);
					try {
						JSONArray response=data.getJSONArray("data");
						List<MainCaseType> mainCaseTypes=new ArrayList<MainCaseType>();
						for (int i = 0; i < response.length(); i++) {
							JSONObject js  = response.getJSONObject(i);
							MainCaseType mainCaseType=new MainCaseType();
							mainCaseType.setMainName(js.getString("name"));
							// Server ids arrive as strings in the "id" field and are stored as
							// ints.
							mainCaseType.setMainId(Integer.parseInt(js.getString("id")));
							mainCaseTypes.add(mainCaseType);
						}
						CacheDBHelper.getInstance(context).saveMainCaseType(mainCaseTypes);
					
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
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	// /////////////////////////////根据案件id获取子类及相关信息
	public void getSubTypeById(final int id) {
		MyAsyncHttpClient client = new MyAsyncHttpClient();
		try {
			// The id goes into the client's JSON body and is also captured by the handler to
			// choose which table to fill.
			client.json.put("id",id);
			client.post(context, "getSubTypeById", new MyJsonHttpResponseHandler(
					context) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
					super.onSuccess(statusCode, headers, data);
					try {
						// All three branches read name and sid; ids other than 1, 2 or 3 parse
						// nothing and save nothing.
						if(id==1)
						{
							JSONArray response=data.getJSONArray("data");
							List<CivilCaseType> civilCaseTypes=new ArrayList<CivilCaseType>();
							for (int i = 0; i < response.length(); i++) {
								JSONObject js  = response.getJSONObject(i);
								CivilCaseType civilCaseType=new CivilCaseType();
								civilCaseType.setName(js.getString("name"));
								civilCaseType.setId(Integer.parseInt(js.getString("sid")));
								civilCaseTypes.add(civilCaseType);
							}
							CacheDBHelper.getInstance(context).saveCivilCase(civilCaseTypes);
						}
						else if(id==2)
						{
							JSONArray response=data.getJSONArray("data");
							List<CriminalCaseType> criminalCaseTypes=new ArrayList<CriminalCaseType>();
							for (int i = 0; i < response.length(); i++) {
								JSONObject js  = response.getJSONObject(i);
								CriminalCaseType criminalCaseType=new CriminalCaseType();
								criminalCaseType.setName(js.getString("name"));
								criminalCaseType.setId(Integer.parseInt(js.getString("sid")));
								criminalCaseTypes.add(criminalCaseType);
							}
							CacheDBHelper.getInstance(context).saveCriminalCaseType(criminalCaseTypes);
						}
						else if(id==3)
						{
							JSONArray response=data.getJSONArray("data");
							List<AdministrationCase> administrationCases=new ArrayList<AdministrationCase>();
							for (int i = 0; i < response.length(); i++) {
								JSONObject js  = response.getJSONObject(i);
								AdministrationCase administrationCase=new AdministrationCase();
								administrationCase.setName(js.getString("name"));
								administrationCase.setId(Integer.parseInt(js.getString("sid")));
								administrationCases.add(administrationCase);
							}
							CacheDBHelper.getInstance(context).saveAdministrationCaseType(administrationCases);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject response) {
					super.onFailure(statusCode, headers, throwable, response);
				}
			});
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getLawyerFeeFile()
	{
		MyAsyncHttpClient client = new MyAsyncHttpClient();
		try {
			// Unlike the subtype requests, no body fields are added before posting.
			client.post(context, "getLawyerFeeFile",new MyJsonHttpResponseHandler(context) {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject data) {
					try {
						JSONArray response=data.getJSONArray("data");
						List<Provin> provins=new ArrayList<Provin>();
						for (int i = 0; i < response.length(); i++) {
							JSONObject js  = response.getJSONObject(i);
							Provin provin=new Provin();
							provin.setPname(js.getString("pname"));
							provin.setTitle(js.getString("title"));
							// pid is parsed from a string to int while fid is read directly as a
							// long.
							provin.setPid(Integer.parseInt(js.getString("pid")));
							provin.setFid(js.getLong("fid"));
							provins.add(provin);
						}
						CacheDBHelper.getInstance(context).saveProvin(provins);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject response) {
					super.onFailure(statusCode, headers, throwable, response);
				}
			});
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*检测版本更新*/
	public void checkUpdate(){
		// Falls back to an empty string when no version has been stored under "upVesion".
		versionName = SP.get(this.context).getString("upVesion", "");
    	StatisticalDown.checkUpdateNoRemind(this.context, "");
	}
	/**
	 * @param smdate  日期1
	 * @param bdate  日期2
	 * @return 返回日期2 减  日期1 的天数  日期2 大于  日期1 时返回为正数，日期2 小于  日期1 时返回为负数。
	 * @throws ParseException
	 * @throws java.text.ParseException 
	 */
	public static int daysBetween(String smdate,String bdate) throws ParseException, java.text.ParseException
	{  
	    // A local formatter keeps this static method independent of the instance field.
	    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(sdf.parse(smdate));  
	    long time1 = cal.getTimeInMillis();               
	    cal.setTime(sdf.parse(bdate));  
	    long time2 = cal.getTimeInMillis();       
	    // One day is 86,400,000 milliseconds; the long difference is divided and truncated toward
	    // zero, so an eight-day gap gives 8, and the result is negative when bdate precedes
	    // smdate.
	    long between_days=(time2-time1)/(1000*3600*24);  
	          
	   return (int) between_days;           
	} 
	public static boolean isHaveNewUpdate = false;  //判断是否有新版本
}
