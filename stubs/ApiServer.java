/*
 * Stand-in for the app's JSON API, which can't be had here. Plain JDK, run as
 *     java stubs/ApiServer.java PORT
 * and point the app at it with the system property api.url=http://127.0.0.1:PORT/api?method=
 * It answers POST /api?method=NAME with a UTF-8 JSON body that it computes from the request and
 * its own small tables: litigation fees by the 诉讼费用交纳办法 (art. 13 and 14), lawyer fees from a
 * province's base range plus a share of the amount, and work-injury compensation by the
 * 工伤保险条例. The latest version it reports comes from the system properties latest.version,
 * latest.desc and latest.url; without latest.version it reports none.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
	static final String[] MAIN_TYPES = { "民事案件", "刑事案件", "行政案件", "工伤案件" };
	/** sid, main type id, name */
	static final Object[][] SUB_TYPES = { { 101, 1, "财产案件" }, { 102, 1, "离婚案件" }, { 103, 1, "人格权案件" },
			{ 104, 1, "劳动争议案件" }, { 105, 1, "其他非财产案件" }, { 201, 2, "侦查阶段" }, { 202, 2, "审查起诉阶段" },
			{ 203, 2, "一审阶段" }, { 301, 3, "一般行政案件" }, { 302, 3, "海事行政案件" } };
	/** pid, name, last year's average monthly wage, base lawyer fee min and max */
	static final Object[][] PROVINCES = { { 11, "北京市", 11297, 3000, 10000 }, { 31, "上海市", 12183, 3000, 12000 },
			{ 44, "广东省", 9060, 2000, 8000 } };
	static final int SUSONG_FILE = 1, LAWYER_FILE = 1000, INJURY_FILE = 2000;
	static final String SUSONG_FILE_NAME = "诉讼费用交纳办法";
	/** national urban per-capita disposable income of the last year */
	static final long NATIONAL_INCOME = 51821;
	static final double MAX = Double.MAX_VALUE;
	/** 申请费 by haiShiType 1-5, in the order of the app's choice list */
	static final long[][] APPLICATIONS = { { 1000, 10000 }, { 1000, 5000 }, { 1000, 5000 }, { 1000, 1000 },
			{ 1000, 1000 } };
	static final String GRADES = "一二三四五六七八九十";
	static final int[] SUBSIDY_MONTHS = { 27, 25, 23, 21, 18, 16, 13, 11, 9, 7 };
	static final int[] ALLOWANCE_PERCENT = { 90, 85, 80, 75, 70, 60 };

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("ApiServer listening on port " + args[0]);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api", ApiServer::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String method = query == null ? "" : query.replaceFirst(".*method=([^&]*).*", "$1");
		Map<String, Object> request = parse(new String(exchange.getRequestBody().readAllBytes(),
				StandardCharsets.UTF_8));
		Map<String, Object> answer;
		try {
			answer = answer(method, request);
		} catch (RuntimeException e) {
			answer = map("code", 0, "msg", String.valueOf(e));
		}
		byte[] body = json(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, Object> answer(String method, Map<String, Object> q) {
		Object data;
		switch (method) {
		case "getAllCaseType": {
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < MAIN_TYPES.length; i++) {
				list.add(map("name", MAIN_TYPES[i], "id", i + 1));
			}
			data = list;
			break;
		}
		case "getSubTypeById": {
			List<Object> list = new ArrayList<>();
			for (Object[] sub : SUB_TYPES) {
				if (sub[1].equals(integer(q, "id"))) {
					list.add(map("name", sub[2], "sid", sub[0]));
				}
			}
			data = list;
			break;
		}
		case "getLawyerFeeFile": {
			List<Object> list = new ArrayList<>();
			for (Object[] p : PROVINCES) {
				list.add(map("pname", p[1], "title", lawyerFileName(p), "pid", p[0], "fid", LAWYER_FILE + (int) p[0]));
			}
			data = list;
			break;
		}
		case "getFeeFileList":
			data = feeFiles(integer(q, "type"));
			break;
		case "getCountFee":
			data = "工伤案件".equals(q.get("mainTypeName")) ? countInjury(q) : countFee(q);
			break;
		case "getSuSongFeeItems":
			data = fileItems(SUSONG_FILE_NAME, SUSONG_FILE,
					susongRows(subTypeName(q.get("caseTypeId"), null), integer(q, "haiShiType"), number(q, "money")));
			break;
		case "getLawyerFeeItems": {
			Object[] p = province(q);
			data = fileItems(lawyerFileName(p), LAWYER_FILE + (int) p[0], lawyerRows(p, number(q, "money")));
			break;
		}
		case "getGongShangSubItems":
			data = gongShangItems(q);
			break;
		case "calculatorfeedBack": {
			String content = String.valueOf(q.get("content"));
			if (content.trim().isEmpty()) {
				return map("code", 0, "msg", "内容不能为空");
			}
			System.out.println("feedback: " + content + " " + q);
			return map("code", 1);
		}
		case "getLatestVersion": {
			String version = System.getProperty("latest.version");
			data = version == null ? map()
					: map("version", version, "versionDesc", System.getProperty("latest.desc", ""), "downloadUrl",
							System.getProperty("latest.url", ""));
			break;
		}
		case "statisticalDown":
			System.out.println("install reported: " + q);
			return map("code", 1);
		default:
			return map("code", 0, "msg", "unknown method " + method);
		}
		return map("code", 1, "data", data);
	}

	static List<Object> feeFiles(int type) {
		List<Object> list = new ArrayList<>();
		if (type == 1) {
			list.add(map("fileId", SUSONG_FILE, "pname", "全国", "fileName", SUSONG_FILE_NAME));
		}
		for (Object[] p : PROVINCES) {
			if (type == 2) {
				list.add(map("fileId", LAWYER_FILE + (int) p[0], "pname", p[1], "fileName", lawyerFileName(p)));
			} else if (type == 3) {
				list.add(map("fileId", INJURY_FILE + (int) p[0], "pname", p[1], "fileName", injuryFileName(p)));
			}
		}
		return list;
	}

	/** An ordinary case: each item is the sum of the rows that its detail screen shows. */
	static Map<String, Object> countFee(Map<String, Object> q) {
		String sub = subTypeName(q.get("caseTypeId"), (String) q.get("caseTypeName"));
		double money = number(q, "money");
		Map<String, Object> lawyer = sum("律师费", lawyerRows(province(q), money));
		Map<String, Object> susong = sum("诉讼费", susongRows(sub, "海事行政案件".equals(sub) ? 1 : 0, money));
		return map("minFee", (long) lawyer.get("minFee") + (long) susong.get("minFee"), "maxFee",
				(long) lawyer.get("maxFee") + (long) susong.get("maxFee"), "items", Arrays.asList(lawyer, susong));
	}

	static Map<String, Object> countInjury(Map<String, Object> q) {
		Object[] p = province(q);
		Map<String, Object> lawyer = sum("律师费", lawyerRows(p, 0));
		lawyer.put("fid", LAWYER_FILE + (int) p[0]);
		Map<String, Object> susong = sum("诉讼费", labourRows());
		susong.put("fid", SUSONG_FILE);
		long total = 0;
		for (Map<String, Object> row : compensationRows(q, p)) {
			total += (long) row.get("money");
		}
		return map("money", total, "items",
				Arrays.asList(lawyer, susong, map("itemName", "工伤赔偿", "money", total, "fid", 0)));
	}

	static Map<String, Object> gongShangItems(Map<String, Object> q) {
		Object[] p = province(q);
		int fid = integer(q, "fid");
		if (fid == SUSONG_FILE) {
			return fileItems(SUSONG_FILE_NAME, SUSONG_FILE, labourRows());
		}
		if (fid > 0) {
			return fileItems(lawyerFileName(p), LAWYER_FILE + (int) p[0], lawyerRows(p, 0));
		}
		return fileItems(injuryFileName(p), INJURY_FILE + (int) p[0], compensationRows(q, p));
	}

	static List<Map<String, Object>> susongRows(String sub, int haiShiType, double money) {
		long min, max;
		if ("财产案件".equals(sub)) {
			min = max = Math.round(50 + tiered(money,
					new double[] { 1e4, 1e5, 2e5, 5e5, 1e6, 2e6, 5e6, 1e7, 2e7, MAX },
					new double[] { .025, .02, .015, .01, .009, .008, .007, .006, .005 }));
		} else if ("离婚案件".equals(sub)) {
			long property = Math.round(tiered(money, new double[] { 2e5, MAX }, new double[] { .005 }));
			min = 50 + property;
			max = 300 + property;
		} else if ("人格权案件".equals(sub)) {
			min = 100;
			max = 500;
		} else if ("劳动争议案件".equals(sub)) {
			return labourRows();
		} else if ("其他非财产案件".equals(sub)) {
			min = 50;
			max = 100;
		} else if ("一般行政案件".equals(sub)) {
			min = max = 50;
		} else if ("海事行政案件".equals(sub)) {
			min = max = 100;
		} else {
			min = max = 0;
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		rows.add(feeRow("案件受理费", min, max, min == 0 ? "刑事案件不交纳诉讼费用" : "《诉讼费用交纳办法》第十三条"));
		if (haiShiType >= 1 && haiShiType <= APPLICATIONS.length) {
			long[] fee = APPLICATIONS[haiShiType - 1];
			rows.add(feeRow("申请费", fee[0], fee[1], "《诉讼费用交纳办法》第十四条"));
		}
		return rows;
	}

	static List<Map<String, Object>> labourRows() {
		return List.of(feeRow("案件受理费", 10, 10, "《诉讼费用交纳办法》第十三条，劳动争议案件每件交纳10元"));
	}

	static List<Map<String, Object>> lawyerRows(Object[] p, double money) {
		List<Map<String, Object>> rows = new ArrayList<>();
		rows.add(feeRow("基础收费", (int) p[3], (int) p[4], p[1] + "律师服务收费标准：基础收费"));
		if (money > 1e5) {
			double[] bounds = { 1e5, 1e6, 1e7, MAX };
			rows.add(feeRow("按标的额比例收费", Math.round(tiered(money, bounds, new double[] { .03, .01, .005 })),
					Math.round(tiered(money, bounds, new double[] { .05, .03, .01 })),
					"超过10万元部分：至100万元3%-5%，至1000万元1%-3%，其上0.5%-1%"));
		}
		return rows;
	}

	static List<Map<String, Object>> compensationRows(Map<String, Object> q, Object[] p) {
		String caseType = String.valueOf(q.get("caseTypeName"));
		String sub = String.valueOf(q.get("subCaseTypeName"));
		double wage = number(q, "money");
		int average = (int) p[2];
		long deathLumpSum = 20 * NATIONAL_INCOME;
		List<Map<String, Object>> rows = new ArrayList<>();
		if ("工亡".equals(caseType) || ("下落不明".equals(caseType) && "已宣告死亡".equals(sub))) {
			rows.add(compensation("丧葬补助金", 6 * average, 1, "《工伤保险条例》第三十九条：6个月的统筹地区上年度职工月平均工资"));
			rows.add(compensation("一次性工亡补助金", deathLumpSum, 1, "《工伤保险条例》第三十九条：上一年度全国城镇居民人均可支配收入的20倍"));
			rows.add(pension(wage));
		} else if ("下落不明".equals(caseType)) {
			rows.add(compensation("下落不明期间工资", Math.round(3 * wage), 2, "《工伤保险条例》第四十一条：3个月内照发工资"));
			rows.add(pension(wage));
			rows.add(compensation("一次性工亡补助金（先行支付50%）", deathLumpSum / 2, 1, "《工伤保险条例》第四十一条"));
		} else {
			int grade = GRADES.indexOf(caseType.charAt(0));
			rows.add(compensation("一次性伤残补助金", Math.round(SUBSIDY_MONTHS[grade] * wage), 1,
					"《工伤保险条例》第三十五至三十七条：" + SUBSIDY_MONTHS[grade] + "个月的本人工资"));
			if (grade < ALLOWANCE_PERCENT.length) {
				rows.add(compensation("伤残津贴（每月）", Math.round(ALLOWANCE_PERCENT[grade] * wage / 100), grade < 4 ? 1 : 2,
						"《工伤保险条例》第三十五、三十六条：本人工资的" + ALLOWANCE_PERCENT[grade] + "%"));
			}
			if (grade < 4) {
				Map<String, Object> care = compensation("生活护理费（每月）", Math.round(average * 0.5), 1,
						"《工伤保险条例》第三十四条：统筹地区上年度职工月平均工资的50%、40%或30%");
				choices(care, "生活自理障碍程度", "完全不能自理", "50", "大部分不能自理", "40", "部分不能自理", "30");
				rows.add(care);
			}
		}
		return rows;
	}

	static Map<String, Object> pension(double wage) {
		Map<String, Object> row = compensation("供养亲属抚恤金（每月）", Math.round(wage * 0.4), 1,
				"《工伤保险条例》第三十九条：配偶每月40%，其他亲属每人每月30%");
		choices(row, "供养亲属", "配偶", "40", "其他亲属", "30");
		return row;
	}

	static Map<String, Object> compensation(String name, long money, int payFrom, String lawRemark) {
		return map("itemName", name, "money", money, "payFrom", payFrom, "hasAlert", false, "lawRemark", lawRemark);
	}

	/** The first percent is the one the row's money was computed at. */
	static void choices(Map<String, Object> row, String title, String... textAndPercent) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < textAndPercent.length; i += 2) {
			items.add(map("text", textAndPercent[i], "percent", textAndPercent[i + 1]));
		}
		row.put("hasAlert", true);
		row.put("title", title);
		row.put("alertItems", items);
	}

	static Map<String, Object> feeRow(String name, long min, long max, String lawRemark) {
		return map("itemName", name, "minFee", min, "maxFee", max, "hasAlert", false, "lawRemark", lawRemark);
	}

	static Map<String, Object> sum(String name, List<Map<String, Object>> rows) {
		long min = 0, max = 0;
		for (Map<String, Object> row : rows) {
			min += (long) row.get("minFee");
			max += (long) row.get("maxFee");
		}
		return map("itemName", name, "minFee", min, "maxFee", max);
	}

	static Map<String, Object> fileItems(String fileName, int fileId, List<Map<String, Object>> rows) {
		return map("fileName", fileName, "fileId", fileId, "items", rows);
	}

	/** Cumulative rates: rates[i] applies to the part of money between bounds[i] and bounds[i + 1]. */
	static double tiered(double money, double[] bounds, double[] rates) {
		double fee = 0;
		for (int i = 0; i < rates.length; i++) {
			fee += Math.max(0, Math.min(money, bounds[i + 1]) - bounds[i]) * rates[i];
		}
		return fee;
	}

	static String subTypeName(Object sid, String fallback) {
		for (Object[] sub : SUB_TYPES) {
			if (sid != null && sub[0].equals((int) Double.parseDouble(sid.toString()))) {
				return (String) sub[2];
			}
		}
		return fallback;
	}

	static Object[] province(Map<String, Object> q) {
		for (Object[] p : PROVINCES) {
			if (p[0].equals(integer(q, "pid"))) {
				return p;
			}
		}
		throw new IllegalArgumentException("unknown pid " + q.get("pid"));
	}

	static String lawyerFileName(Object[] p) {
		return p[1] + "律师服务收费标准";
	}

	static String injuryFileName(Object[] p) {
		return p[1] + "工伤保险待遇标准";
	}

	static double number(Map<String, Object> q, String key) {
		Object value = q.get(key);
		return value == null || "".equals(value) ? 0 : Double.parseDouble(value.toString());
	}

	static int integer(Map<String, Object> q, String key) {
		return (int) number(q, key);
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** Reads the flat request object: string, number, true, false and null values. */
	static Map<String, Object> parse(String text) {
		Map<String, Object> map = new LinkedHashMap<>();
		int[] at = { text.indexOf('{') + 1 };
		while (at[0] > 0 && at[0] < text.length()) {
			skip(text, at, " \t\r\n,");
			if (at[0] >= text.length() || text.charAt(at[0]) == '}') {
				break;
			}
			String key = string(text, at);
			skip(text, at, " \t\r\n:");
			Object value;
			if (text.charAt(at[0]) == '"') {
				value = string(text, at);
			} else {
				int start = at[0];
				while (at[0] < text.length() && ",} \t\r\n".indexOf(text.charAt(at[0])) < 0) {
					at[0]++;
				}
				String word = text.substring(start, at[0]);
				value = "null".equals(word) ? null : "true".equals(word) || "false".equals(word) ? (Object) Boolean.valueOf(word) : word;
			}
			map.put(key, value);
		}
		return map;
	}

	static void skip(String text, int[] at, String chars) {
		while (at[0] < text.length() && chars.indexOf(text.charAt(at[0])) >= 0) {
			at[0]++;
		}
	}

	static String string(String text, int[] at) {
		StringBuilder sb = new StringBuilder();
		for (at[0]++; text.charAt(at[0]) != '"'; at[0]++) {
			char c = text.charAt(at[0]);
			if (c == '\\') {
				c = text.charAt(++at[0]);
				if (c == 'u') {
					c = (char) Integer.parseInt(text.substring(at[0] + 1, at[0] + 5), 16);
					at[0] += 4;
				} else {
					c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
				}
			}
			sb.append(c);
		}
		at[0]++;
		return sb.toString();
	}

	static String json(Object value) {
		if (value instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (value instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object item : (List<?>) value) {
				sb.append(sb.length() > 1 ? "," : "").append(json(item));
			}
			return sb.append(']').toString();
		}
		if (value instanceof String) {
			StringBuilder sb = new StringBuilder("\"");
			for (char c : ((String) value).toCharArray()) {
				sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			return sb.append('"').toString();
		}
		return String.valueOf(value);
	}
}
