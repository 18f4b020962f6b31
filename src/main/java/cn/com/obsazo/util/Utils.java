/*
 * Static helpers; openWeb parses the URL and starts whatever activity handles ACTION_VIEW for it.
 */
package cn.com.obsazo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {
	/**
	 * 用浏览器打开网址
	 */
	public static void openWeb(String url, Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
