/*
 * Holds app-wide constants: a source type code, preference and alert key names, two API base URLs
 * each ending in an open method= query parameter, and two download links; VERSION_NAME and APP_KEY
 * are mutable statics that start empty.
 */
package cn.com.obsazo;

public class Config {
	public static final int FROM_TYPE=2;
	public static String SHAREPRE_NAME="Use_information";
	public static String ALERT_INFO="alert_info";
	public static final String API_URL = "http://app.calculator.example/api?method=";
	public static final String API_URL_LAWCHAT = "http://chat.calculator.example/api?method=";
	public static final String DOWNLOAD_LVXIN="http://app.qq.com/#id=detail&appid=YOUR_LVXIN_APP_ID";//下载地址
	public static final String DOWNLOAD_LVXIN_PUBLIC = "http://app.qq.com/#id=detail&appid=YOUR_LVXIN_PUBLIC_APP_ID";//下载地址
	public static String VERSION_NAME = "";//本地版本号
	public static String APP_KEY = "";
}
