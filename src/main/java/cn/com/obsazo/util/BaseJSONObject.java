/*
 * Builds a JSON object that already holds Config's FROM_TYPE, VERSION_NAME and APP_KEY, so every
 * request body starts with them.
 */
package cn.com.obsazo.util;

import cn.com.obsazo.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJSONObject extends JSONObject {

	public BaseJSONObject() {
		try {
			put("fromType", Config.FROM_TYPE);
			put("version", Config.VERSION_NAME);
			put("appkey", Config.APP_KEY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
