/*
 * Shows the given text as a short toast on the given context.
 */
package cn.com.obsazo.util;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
	public static void show(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
}
