/*
 * Collects feedback text and posts it to the "calculatorfeedBack" endpoint. initData reads the
 * calling intent's extras; the submit button then passes them, with the typed text, to
 * calculatorfeedBack. A non-empty "aboutpage" extra makes this general feedback: the title changes
 * and only the text and the phone model are sent. Otherwise the case name, money, province id and
 * optional sub-case are also sent. A reply code above zero shows a toast and closes the screen.
 */
package cn.com.obsazo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obsazo.R;
import cn.com.obsazo.util.CustomActivity;
import cn.com.obsazo.util.CustomProgressDialog;
import cn.com.obsazo.util.MyAsyncHttpClient;
import cn.com.obsazo.util.MyJsonHttpResponseHandler;
import cn.com.obsazo.util.MyToast;

import org.apache.http.Header;
import org.json.JSONObject;

public class ErrorFeedback extends CustomActivity{
	private LinearLayout back_iv;
	private Button submit;
	private EditText content_tv;
	private String content;
	String TAG = "ErrorFeedback";
	private String subTypeName;
	private String aboutpage;
	private String smallCaseType;
	private String mobileType;
	private double money;
	/**
	 * This defaults to 0 when the caller passes no "provinId"; money likewise defaults to 0.
	 */
	private Long provinId;
	private TextView title_tv; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_feedback);
		// This view is looked up before initData runs, because initData may set its text.
		title_tv = (TextView) findViewById(R.id.title_tv);
		initData();
		submit = (Button) findViewById(R.id.submit);
		content_tv = (EditText) findViewById(R.id.content_tv);
		submit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				content = content_tv.getText().toString();
				// An empty string stops the request and shows a toast instead, so the endpoint
				// never receives blank content.
				if(content != null && !"".equals(content)){
					calculatorfeedBack(subTypeName,money,content,mobileType,provinId,smallCaseType);
				}else{
					MyToast.show(context, "内容不能为空");
				}
			}
		});
		back_iv = (LinearLayout) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initData(){
		Intent intent = getIntent();
		subTypeName = intent.getStringExtra("subTypeName");
		aboutpage = intent.getStringExtra("aboutpage");
		smallCaseType = intent.getStringExtra("smallCaseType");
		// The model comes from the device via Build.MODEL, not from the caller.
		mobileType = Build.MODEL + "";
		money = intent.getDoubleExtra("money", 0);
		provinId = intent.getLongExtra("provinId", 0);
		if(aboutpage != null && !"".equals(aboutpage)){
			title_tv.setText("意见反馈");
		}
	}
	
	public void calculatorfeedBack(String caseName, Double money, String content,String mobileType,Long pid,String subCaseName) {
		MyAsyncHttpClient client = new MyAsyncHttpClient();

		try {
			// The aboutpage test is the same as in initData, so the title and the fields sent
			// always match.
			if(aboutpage != null && !"".equals(aboutpage)){
				client.json.put("content", content);
				client.json.put("mobileType", mobileType);
			}else{
				client.json.put("content", content);
				client.json.put("mobileType", mobileType);
				client.json.put("caseName", caseName);
				client.json.put("money", money);
				client.json.put("pid", pid);
				// The key is left out entirely when the caller passed no sub-case, rather than
				// being sent empty.
				if(subCaseName != null){
					client.json.put("subCaseName", subCaseName);
				}	
			}
			client.post(context, "calculatorfeedBack",
					new MyJsonHttpResponseHandler(context, CustomProgressDialog
							.show("提交中", context)) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject data) {
							super.onSuccess(statusCode, headers, data);
							try {
								// Any code of zero or below counts as a server error, and the
								// screen stays open so the user can retry.
								int code = data.getInt("code");
								if(code > 0){
									MyToast.show(context, "提交成功");
									finish();
								}else{
									MyToast.show(context, "服务器错误");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject response) {
							super.onFailure(statusCode, headers, throwable,
									response);
							// The failure toast appears only when the failed reply carried a JSON
							// body; otherwise only the base handler reacts.
							if(response != null){
								MyToast.show(context, "提交失败");
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
