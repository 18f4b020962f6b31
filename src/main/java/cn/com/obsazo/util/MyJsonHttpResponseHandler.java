/*
 * Base response handler that dismisses an optional progress dialog when a request ends and shows a
 * toast for connection problems.
 */
package cn.com.obsazo.util;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {

	protected CustomProgressDialog progressDialog;
	private Context context;

	public MyJsonHttpResponseHandler(Context context) {
		this.context = context;
	}
	

	public MyJsonHttpResponseHandler(Context context,
			CustomProgressDialog progressDialog) {
		this.context = context;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		if (progressDialog != null) {
			progressDialog.dismiss(context, progressDialog);
		}

		// With no network it shows the connectivity message. With a network, status 0 shows the
		// timeout message, and any other failure status shows nothing.
		if (!NetStatus.isNetworkConnected(context)) {
			MyToast.show(context, "网络连接失败,请检查网络是否正常!");
		} else if (statusCode == 0) {
			MyToast.show(context, "连接服务器超时.");
		}
	}

	/**
	 * Overrides in StatisticalDown call this first, so the dialog closes before they read the
	 * response.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

		if (progressDialog != null) {
			progressDialog.dismiss(context, progressDialog);
		}
	}

}
