/*
 * Posts the JSON held in its json field as a UTF-8 body. The URL is the api.url system property,
 * or a built-in default, with the API method name appended.
 */
package cn.com.obsazo.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class MyAsyncHttpClient extends AsyncHttpClient {
	String TAG = "MyAsyncHttpClient";
	/**
	 * Starts with BaseJSONObject's Config fields; callers put their request fields here before
	 * calling post.
	 */
	public BaseJSONObject json = new BaseJSONObject();

	private StringEntity stringEntity;

	private String contentType = "application/json";
	private String api = System.getProperty("api.url", "https://api.lawcalc.example/api?method=");
	public boolean showNetConnectError = true;

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Returns null instead of a request handle if encoding the body fails.
	 */
	public RequestHandle post(Context context, String method, MyJsonHttpResponseHandler responseHandler) {
		try {
			stringEntity = new StringEntity(json.toString(), "utf-8");
			return super.post(context, api + method, stringEntity, contentType,
					responseHandler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} finally {
			stringEntity = null;
		}
		return null;
	}

}
