/*
 * Asks the server for the latest app version and reports this install, using MyAsyncHttpClient
 * with appType 2. checkUpdate shows a progress dialog and tells the user whether an update exists.
 * checkUpdateNoRemind stays silent unless the server version differs from the local one. Both open
 * showUpdateDialog. execute sends device details and stores the reported version in
 * SharedPreferences once the server accepts it, so later calls for the same version skip the
 * request.
 */
package cn.com.obsazo.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.com.obsazo.Config;
import cn.com.obsazo.dialog.MyDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticalDown {
	private static String TAG = "StatisticalDown";

	/**
	 * A code of 1 leads to a dialog, and any other code gives a failure toast. An empty data
	 * object counts as up to date. Parse errors are only printed, after super.onSuccess has
	 * already closed the progress dialog.
	 */
	public static void checkUpdate(final Context context,
			final String localVersion) {

		MyAsyncHttpClient client = new MyAsyncHttpClient();

		try {
			client.json.put("appType", 2);
			client.post(context, "getLatestVersion",
					new MyJsonHttpResponseHandler(context,
							CustomProgressDialog.show("检查中...", context)) {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							if (response != null) {

								try {
									if (response.getInt("code") == 1) {
										String title = "";
										String content = "";
										String downloadUrl = "";

										JSONObject data = response
												.getJSONObject("data");
										String version = "";
										if (data.length() > 0) {
										   version = data
												.getString("version");

										// Any difference counts as an update: with local 1.2 and
										// server 1.1 the download dialog still appears.
										if (!localVersion.equals(version)) {
											title = "有最新版本：" + version;
											content = data
													.getString("versionDesc");
											downloadUrl = data
													.getString("downloadUrl");
										} else {
											title = "已是最新版本";
											content = "无需更新";
										}
										} else {
											title = "已是最新版本";
											content = "无需更新";
										}

										showUpdateDialog(context, title,
												content, downloadUrl);
									} else {
										MyToast.show(context, "检查版本失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a dialog only when the code is 1 and the versions differ. Other codes, an empty data
	 * object (getString throws) and parse errors end with no message.
	 */
	public static void checkUpdateNoRemind(final Context context,
			final String localVersion) {

		MyAsyncHttpClient client = new MyAsyncHttpClient();

		try {
			client.json.put("appType", 2);
			client.post(context, "getLatestVersion",
					new MyJsonHttpResponseHandler(context) {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							if (response != null) {

								try {
									if (response.getInt("code") == 1) {
										JSONObject data = response
												.getJSONObject("data");
										String version = data
												.getString("version");

										if (!localVersion.equals(version)) {
											String title = "有最新版本：" + version;
											String content = data
													.getString("versionDesc");
											String downloadUrl = data
													.getString("downloadUrl");

											showUpdateDialog(context, title,
													content, downloadUrl);
										}
									}
								} catch (JSONException e) {
								}

							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The update button is added only for a non-empty downloadUrl, so an up-to-date result shows
	 * just the cancel button. The update button opens the URL through Utils.openWeb and closes the
	 * dialog.
	 */
	public static void showUpdateDialog(final Context context, final String title,
			final String content, final String downloadUrl) {
		final MyDialog dialog = new MyDialog(context);
		dialog.setTitle(title);
		dialog.setContent(content);
		
		if (!TextUtils.isEmpty(downloadUrl)) {
			dialog.setPositiveButton("立即更新", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Utils.openWeb(downloadUrl, context);
					dialog.dismiss();
				}
			});
		}
		
		dialog.setNegativeButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * The context must be an Activity because of the cast used to read the screen size. Returns
	 * early when the stored upVesion equals the installed version name, so each version is
	 * reported only until the server accepts it.
	 */
	public static void execute(final Context context) {
		final SharedPreferences sp = SP.get(context);
		String upVesion = sp.getString("upVesion", "");
		final String localVersion = getLocalVersion(context);
		// Set before the client is built so that BaseJSONObject copies the current version into
		// the request.
		Config.VERSION_NAME = localVersion;

		if(upVesion.equals(localVersion)){
			return;
		}

		MyAsyncHttpClient client = new MyAsyncHttpClient();
		try {
			client.json.put("fromType", Config.FROM_TYPE);
			String UMENG_CHANNEL = "0";
			client.json.put("downChannel", UMENG_CHANNEL);
			client.json.put("versionId", context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
			client.json.put("SDKVersion", Build.VERSION.SDK);
			// mobileParam joins manufacturer, model and display width*height, giving a value
			// shaped like maker,model,1080*1920.
			StringBuilder mobileParamSB = new StringBuilder();
			mobileParamSB.append(Build.MANUFACTURER).append(",");
			mobileParamSB.append(Build.MODEL).append(",");
			WindowManager wm = ((Activity) context).getWindowManager();
			mobileParamSB.append(wm.getDefaultDisplay().getWidth()).append("*")
					.append(wm.getDefaultDisplay().getHeight());
			client.json.put("mobileParam", mobileParamSB.toString());
			client.json.put("appType", 2);

			client.post(context, "statisticalDown",
					new MyJsonHttpResponseHandler(context) {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								// Only a code of 1 stores the version, so a rejected report is
								// sent again on the next call.
								if (response.getInt("code") == 1) {
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("upVesion", localVersion);
									editor.commit();
									editor.clear();

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// This empty override replaces the base handler, so a failed report shows
						// no toast.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject response) {
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 获取app当前版本
	 */
	public static String getLocalVersion(final Context context) {
		// Stays empty if the package lookup fails. In execute an empty version then equals
		// upVesion's empty default, so nothing is reported.
		String localVersion = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			localVersion = pi.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return localVersion;
	}
}
