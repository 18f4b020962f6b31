package cn.com.obsazo.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the screens. context is this activity, set at the start of onCreate.
 */
public class CustomActivity extends Activity {
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}
}
