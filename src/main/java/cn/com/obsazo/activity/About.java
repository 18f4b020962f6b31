/*
 * Shows an about screen with the version name passed in the launching Intent, two file counts
 * fetched from the server, and rows that open feedback, two download links, an update check and
 * the fee file screens. getsize and getFile both post a type to the getFeeFileList method through
 * MyAsyncHttpClient. getsize writes the length of the returned data array into lvshi_tv or
 * gonshang_tv, while getFile opens ShowFileWebView for the first entry's fileId. initView must run
 * after setContentView because it looks up every view and starts both count requests.
 */
package cn.com.obsazo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obsazo.Config;
import cn.com.obsazo.R;
import cn.com.obsazo.util.CustomActivity;
import cn.com.obsazo.util.MyAsyncHttpClient;
import cn.com.obsazo.util.MyJsonHttpResponseHandler;
import cn.com.obsazo.util.SP;
import cn.com.obsazo.util.StatisticalDown;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class About extends CustomActivity {
	private LinearLayout back_iv;

	private TextView version_tv;
	private TextView lvshi_tv;
	private TextView gonshang_tv;
	private RelativeLayout susongfiled_rl;
	private RelativeLayout download_lvxin,download_lvxinpublic;
	private RelativeLayout Feedback_rl;
	private RelativeLayout goshang_fee_rl;
	private RelativeLayout lvshi_fee_rl;
	private RelativeLayout localVersion_rl;
	private String versionName;
	/**
	 * Static, so it is shared by every About instance; each getsize response overwrites it before
	 * its text is set, so it holds only the count from the most recent response.
	 */
	private static int size;
	private Long fileId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		// Read before initView, which puts this value into version_tv; without the extra it is
		// null.
		versionName = getIntent().getStringExtra("versionName");

		initView();
	}

	private void initView() {
		lvshi_tv = (TextView) findViewById(R.id.lvshi_tv);
		gonshang_tv = (TextView) findViewById(R.id.gonshang_tv);
		version_tv = (TextView) findViewById(R.id.version_tv);
		version_tv.setText(versionName);
		// load the file counts shown for fee types 2 and 3
		getsize(2);
		// The two requests run asynchronously and may finish in either order, which is harmless
		// because each response updates only the TextView for its own type.
		getsize(3);

		back_iv = (LinearLayout) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				About.this.finish();
			}
		});

		Feedback_rl = (RelativeLayout) findViewById(R.id.Feedback_rl);
		Feedback_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, ErrorFeedback.class);
				i.putExtra("aboutpage", "aboutpage");
				startActivity(i);
			}
		});
		
		download_lvxinpublic = (RelativeLayout) findViewById(R.id.download_lvxinpublic);
		download_lvxinpublic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(Config.DOWNLOAD_LVXIN_PUBLIC));
						startActivity(i);
					}
				});
		
		download_lvxin = (RelativeLayout) findViewById(R.id.download_lvxin);
		download_lvxin.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(Config.DOWNLOAD_LVXIN));
						startActivity(i);
					}
				});
		
		// check for a newer version
		localVersion_rl = (RelativeLayout) findViewById(R.id.localVersion_rl);
		localVersion_rl.setOnClickListener(new View.OnClickListener() {
			// sp is fetched once when the listener is built, but upVesion is read on every click,
			// so a value stored after the screen opened is still passed to checkUpdate.
			SharedPreferences  sp = SP.get(context);
			@Override
			public void onClick(View v) {
				String upVesion = sp.getString("upVesion", "");
				StatisticalDown.checkUpdate(context, upVesion);
					}
				});
		
		susongfiled_rl = (RelativeLayout) findViewById(R.id.susongfiled_rl);
		susongfiled_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 opens the first file directly in a web view, unlike types 2 and 3, which
				// open the ShowFileName list.
				getFile(1);
			}
		});

		lvshi_fee_rl = (RelativeLayout) findViewById(R.id.lvshi_fee_rl);
		lvshi_fee_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(About.this, ShowFileName.class).putExtra("type", 2));
			}
		});

		goshang_fee_rl = (RelativeLayout) findViewById(R.id.goshang_fee_rl);
		goshang_fee_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(About.this, ShowFileName.class).putExtra("type", 3));
			}
		});
	}

	/**
	 * On success, starts ShowFileWebView with a type extra of 1 and the first data entry's fileId
	 * as a string; for example, a first entry with fileId 42 sends "42". An empty data array makes
	 * getJSONObject(0) throw JSONException, which is caught and printed, so nothing opens.
	 */
	public void getFile(final int type) {
		MyAsyncHttpClient client = new MyAsyncHttpClient();
		try {
			client.json.put("type", type);
			client.post(context, "getFeeFileList",
					new MyJsonHttpResponseHandler(context) {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								Intent i = new Intent(About.this,
										ShowFileWebView.class);
								i.putExtra("type", 1);
								JSONArray list = response.getJSONArray("data");
								i.putExtra("fileId", list.getJSONObject(0).getLong("fileId")+"");
								startActivity(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, org.json.JSONObject error) {
							// Only the parent handler reacts to a failure, so no screen is opened.
							super.onFailure(statusCode, headers, throwable,
									error);

						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On success, shows the length of the data array in lvshi_tv for type 2 or in gonshang_tv for
	 * type 3; for example, five entries with type 3 set gonshang_tv to "5". Any other type only
	 * updates size.
	 */
	public void getsize(final int type) {
		MyAsyncHttpClient client = new MyAsyncHttpClient();
		try {
			client.json.put("type", type);
			client.post(context, "getFeeFileList",
					new MyJsonHttpResponseHandler(context) {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								JSONArray array =response.getJSONArray("data");
								size = array.length();
								if(type==2){
									lvshi_tv.setText(size +"");
								}
								if(type==3){
									gonshang_tv.setText(size +"");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, org.json.JSONObject error) {
							super.onFailure(statusCode, headers, throwable,
									error);

						}

					});
		} catch (Exception e) {
			// Any exception while building or sending the request is printed and swallowed, so the
			// count text stays unchanged.
			e.printStackTrace();
		}
	}
	
}
