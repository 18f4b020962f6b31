/*
 * Shortens a number string by putting 万 before its last four characters and 亿 before its last
 * eight, and drops a tail that is all zeros.
 */
package cn.com.obsazo.util;

/**
 * 金额的字符串转换
 */
public class DitigalFormat {
	static String TAG = "DitigalFormat";
	public static String changeStr(String str) { 
		int length = str.length();
		// Positions count from the end, and strings under five characters come back unchanged. For
		// example, 50000 gives 5万, 12345 gives 1万2345, 123456789 gives 1亿2345万6789, and 120000000
		// gives 1亿2000万.
		if (length < 5) { 
		} else if (length >= 5 && length < 9) {
			StringBuffer sb = new StringBuffer(str);
			String endStr = sb.substring(length - 4, length);
			if ("0000".equals(endStr)) {
				sb.delete(length - 4, length);
				int deleteAfterLength = sb.length();
				sb.insert(deleteAfterLength, "万");

			} else {
				sb.insert(length - 4, "万");
			}

			str = sb.toString();

		} else if (length >= 9) {
			StringBuffer sb = new StringBuffer(str);
			String endStr = sb.substring(length - 8, length);

			if ("00000000".equals(endStr)) {
				sb.delete(length - 8, length);
				int deleteAfterLength = sb.length();
				sb.insert(deleteAfterLength, "亿");

			} else {
				sb.insert(length - 8, "亿");

				// 将前面的做转化为字符展示
				int deleteAfterLength = sb.length();
				endStr = sb.substring(deleteAfterLength - 4, deleteAfterLength);
				if ("0000".equals(endStr)) {
					sb.delete(deleteAfterLength - 4, deleteAfterLength);
					deleteAfterLength = sb.length();
					sb.insert(deleteAfterLength, "万");

				} else {
					sb.insert(deleteAfterLength - 4, "万");
				}
			}

			str = sb.toString();

		}
		return str;
	}
}
