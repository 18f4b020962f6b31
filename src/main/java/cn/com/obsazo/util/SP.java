/*
 * Returns the two private SharedPreferences stores named by Config.SHAREPRE_NAME and
 * Config.ALERT_INFO, so callers share one naming source.
 */
package cn.com.obsazo.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.obsazo.Config;

public class SP {
	public static SharedPreferences get(Context context) {
		return context.getSharedPreferences(Config.SHAREPRE_NAME,
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences getalertInfo(Context context) {
		return context.getSharedPreferences(Config.ALERT_INFO,
				Context.MODE_PRIVATE);
	}
}
