// A plain stand-in for the app's sign-in, ad and shop back end (and the treasure hunt, the collect
// posts, the connectivity-check page and the speed-test download), run in-process by tests and the
// start. It does not rebuild those services: it answers the paths the app calls in the JSON shapes
// the app parses ({"code","detail","data":[...]}, 200 = ok), computed from the request and from a
// small in-memory state (users, sessions, verify codes, score and its log, sign-in days, cards,
// the treasure bag and exchange records), so that flows hold together.
package com.mimezo.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class AppServiceStub {

	/** The key literals HeimiGetDataUtil encrypts its "sign" parameters with. */
	private static final String EXCHANGE_KEY = "EXCHANGE_KEY_PLACEHOLDER";
	private static final String SCORE_KEY = "SCORE_KEY_PLACEHOLDER";
	private static final String CARD_KEY = "CARD_KEY_PLACEHOLDER";
	/** The salt WaBaoGetDataUtil.getFragment appends to the session before md5. */
	private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

	private static final int START_SCORE = 500;
	private static final int START_CHANCES = 3;

	/** A registered user and everything the service keeps for it. */
	private static class User {
		String id, telephone, password, name;
		int gender, vip = 1, verified, score = START_SCORE;
		int signTimes;
		String lastSignDay = "";
		int chances = START_CHANCES, digs;
		final List<JSONObject> cards = new ArrayList<JSONObject>();
		final List<JSONObject> scoreLog = new ArrayList<JSONObject>();
		final Map<String, Integer> bag = new HashMap<String, Integer>();
		final List<JSONObject> records = new ArrayList<JSONObject>();
	}

	/** Card types on sale: id, provider, tag, title, sub title, beans, Wi-Fi name. */
	private static final String[][] CARD_TYPES = {
			{ "1001", "1", "card_vip", "中国移动WiFi 1小时卡", "CMCC热点通用，1小时", "60", "CMCC" },
			{ "1002", "1", "card_vip", "中国移动WiFi 1天卡", "CMCC热点通用，24小时", "200", "CMCC" },
			{ "3001", "3", "card_vip", "中国电信WiFi 1小时卡", "ChinaNet热点通用，1小时", "60", "ChinaNet" },
			{ "3002", "3", "card_vip", "中国电信WiFi 1天卡", "ChinaNet热点通用，24小时", "200", "ChinaNet" },
			{ "1101", "11", "card_internationalWiFi", "国际WiFi 1天卡", "海外热点通用，24小时", "800", "iPass" },
			{ "6001", "6", "card_phone", "10元话费卡", "全国通用话费充值卡", "1000", "" } };

	/** Treasure prizes: id, title, explain, receive_type, fragments needed. */
	private static final String[][] PRIZES = {
			{ "1", "10个Q币", "集齐1个碎片可兑换10个Q币", "1", "1" },
			{ "2", "移动电源", "集齐3个碎片可兑换移动电源一个", "2", "3" },
			{ "3", "10元购物券", "集齐1个碎片可兑换10元购物券", "3", "1" } };

	/** Ads per tag ("" = no tag, the earn-beans list). */
	private static final String[][] ADS = {
			{ "", "下载应用赚银豆", "每日分享赚银豆", "关注公众号赚银豆", "邀请好友赚银豆", "完善资料赚银豆" },
			{ "find", "热门应用推荐", "免费WiFi攻略", "手机加速神器", "流量省钱宝" },
			{ "optimize_wifi", "WiFi信号增强器" },
			{ "optimize_router", "路由器安全卫士" },
			{ "check_pass", "WiFi密码查看助手", "一键ROOT工具" },
			{ "open", "开机推荐" },
			{ "root", "一键ROOT（刷机精灵）", "ROOT权限管理" },
			{ "banner_box_beans", "签到领银豆", "兑换上网卡", "挖宝赢大奖" } };

	private HttpServer server;
	private String base;
	private final Random random = new Random();

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
	private final Map<String, Map<String, String>> lastParams = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, Integer> adLimits = new HashMap<String, Integer>();
	private final java.util.Set<String> emptyAdTags = new java.util.HashSet<String>();
	private int nextUserId = 10001, nextCardId = 1, versionCode = 1, checkStatus = 200;
	private boolean forceUpdate;

	public static AppServiceStub start() {
		final AppServiceStub stub = new AppServiceStub();
		try {
			stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		stub.server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					stub.handle(ex);
				} catch (RuntimeException e) {
					e.printStackTrace();
					stub.send(ex, 500, "text/plain", "error".getBytes("UTF-8"));
				}
			}
		});
		ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "app-service-stub");
				t.setDaemon(true);
				return t;
			}
		});
		stub.server.setExecutor(executor);
		stub.server.start();
		stub.base = "http://127.0.0.1:" + stub.server.getAddress().getPort();
		return stub;
	}

	public String base() {
		return base;
	}

	// ---- hooks for tests ----

	/** The last SMS verify code sent to this telephone, or null. */
	public synchronized String lastCode(String telephone) {
		return codes.get(telephone);
	}

	/** Registers a verified user with a plain password (hashed as the app hashes it). */
	public synchronized void addUser(String telephone, String password) {
		User u = newUser(telephone, sha256(password));
		u.verified = 1;
	}

	public synchronized boolean hasUser(String telephone) {
		return users.containsKey(telephone);
	}

	/** Sets a user's score (beans) without a log entry. */
	public synchronized void setScore(String telephone, int score) {
		users.get(telephone).score = score;
	}

	public synchronized int score(String telephone) {
		return users.get(telephone).score;
	}

	/** Number of cards the user holds. */
	public synchronized int cardCount(String telephone) {
		return users.get(telephone).cards.size();
	}

	/** Treasure digs left for the user. */
	public synchronized void setChances(String telephone, int chances) {
		users.get(telephone).chances = chances;
	}

	/** Puts fragments of a prize ("1" Q币 type 1, "2" 移动电源 type 2, "3" 购物券 type 3) in the bag. */
	public synchronized void addFragments(String telephone, String prizeId, int num) {
		Map<String, Integer> bag = users.get(telephone).bag;
		bag.put(prizeId, fragments(bag, prizeId) + num);
	}

	public synchronized int exchangeRecordCount(String telephone) {
		return users.get(telephone).records.size();
	}

	/** The version offered by 3/upgrade/app; 1 (the app's own versionCode) means no update. */
	public synchronized void setVersion(int versionCode, boolean force) {
		this.versionCode = versionCode;
		this.forceUpdate = force;
	}

	/**
	 * Status of the connectivity-check page: 200 (online, the default), 302 (a login portal,
	 * "需要登录") or any other code ("上不了网").
	 */
	public synchronized void setCheckPageStatus(int status) {
		checkStatus = status;
	}

	/** Limits how many ads a tag ("" = untagged) answers; 0 makes it answer an empty list. */
	public synchronized void setAdCount(String tag, int count) {
		adLimits.put(tag, count);
	}

	/** Makes the ad list of a tag answer an empty body (200 with no JSON), or the list again. */
	public synchronized void setAdBodyEmpty(String tag, boolean empty) {
		if (empty) {
			emptyAdTags.add(tag);
		} else {
			emptyAdTags.remove(tag);
		}
	}

	/** Requests so far whose path contains the given part, e.g. count("3/ad/log"). */
	public synchronized int count(String pathPart) {
		int n = 0;
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			if (e.getKey().contains(pathPart)) {
				n += e.getValue();
			}
		}
		return n;
	}

	/** Parameters of the latest request whose path contains the given part, or null. */
	public synchronized Map<String, String> lastParams(String pathPart) {
		Map<String, String> found = null;
		for (Map.Entry<String, Map<String, String>> e : lastParams.entrySet()) {
			if (e.getKey().contains(pathPart)) {
				found = e.getValue();
			}
		}
		return found;
	}

	// ---- request handling ----

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex);
		synchronized (this) {
			Integer n = counts.get(path);
			counts.put(path, n == null ? 1 : n + 1);
			lastParams.remove(path);
			lastParams.put(path, p);
		}
		String[] seg = path.split("/");
		if (path.startsWith("/qqfile/")) {
			AppServiceFiles.serveSpeed(ex);
		} else if (path.startsWith("/pic/")) {
			send(ex, 200, "image/png", AppServiceFiles.png(path));
		} else if (path.startsWith("/download/")) {
			send(ex, 200, "application/vnd.android.package-archive", AppServiceFiles.apk(versionCode));
		} else if (path.equals("/search/error.html")) {
			checkPage(ex);
		} else if (path.equals("/portal.html")) {
			page(ex, "WiFi登录", "请输入账号和密码登录后上网。");
		} else if (path.startsWith("/ad/page/")) {
			page(ex, "推荐", "这是一条推荐内容。");
		} else if (path.startsWith("/card/")) {
			page(ex, "卡券说明", "在热点覆盖区域打开WiFi，连接对应热点后输入卡号和密码即可上网。");
		} else if (path.startsWith("/3/ad/turn/")) {
			page(ex, "一键ROOT", "请下载刷机精灵获取ROOT权限。");
		} else if (path.startsWith("/3/ad/ad/") && emptyAd(p.get("tag"))) {
			send(ex, 200, "application/json; charset=utf-8", new byte[0]);
		} else if (seg.length > 3 && seg[1].equals("3")) {
			JSONObject answer;
			synchronized (this) {
				answer = service(seg[2], seg[3], p);
			}
			json(ex, answer);
		} else if (seg.length > 2 && (seg[1].equals("explore") || seg[1].equals("bag") || seg[1].equals("receive"))) {
			JSONObject answer;
			synchronized (this) {
				answer = treasure(seg[1] + "/" + seg[2], p);
			}
			json(ex, answer);
		} else if (seg.length > 2 && seg[seg.length - 1].equals("awiwigo")) {
			// the collect posts: Summary/collect, errorcollect, butlercollect, linkslist, ...
			json(ex, ok(new JSONObject()));
		} else {
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}

	private synchronized boolean emptyAd(String tag) {
		return emptyAdTags.contains(tag == null ? "" : tag);
	}

	/** One group of /3/<group>/<op>/ahowie050001.json paths. */
	private JSONObject service(String group, String op, Map<String, String> p) {
		if (group.equals("user")) {
			return user(op, p);
		} else if (group.equals("score")) {
			return score(op, p);
		} else if (group.equals("ad")) {
			return ad(op, p);
		} else if (group.equals("upgrade")) {
			return ok(row("version_code", versionCode, "version", "1." + (versionCode - 1), "desc",
					versionCode > 1 ? "修复已知问题，提升连接速度" : "当前版本", "url", base + "/download/mimezo-" + versionCode + ".apk",
					"force", forceUpdate));
		} else if (group.equals("getcard")) {
			return freeCard(p);
		} else if (group.equals("blacklist")) {
			return list(new JSONArray());
		}
		// editcard, mail, lottery and the other unused paths
		return ok(new JSONObject());
	}

	// ---- 3/user ----

	private JSONObject user(String op, Map<String, String> p) {
		String tel = p.get("telephone");
		if (op.equals("get_code")) {
			boolean register = "1".equals(p.get("reset"));
			if (tel == null || tel.length() == 0) {
				return fail(400, "请输入手机号");
			}
			if (register && users.containsKey(tel)) {
				return fail(400, "该手机号已注册");
			}
			if (!register && !users.containsKey(tel)) {
				return fail(404, "该手机号未注册");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(tel, code);
			System.out.println("verify code for " + tel + ": " + code);
			return ok(row("telephone", tel));
		} else if (op.equals("register") || op.equals("register_novalidate")) {
			if (users.containsKey(tel)) {
				return fail(400, "该手机号已注册");
			}
			boolean validate = op.equals("register");
			if (validate && !checkCode(tel, p.get("verify_code"))) {
				return fail(403, "验证码错误");
			}
			User u = newUser(tel, p.get("password"));
			u.verified = validate ? 1 : 0;
			return ok(row("session_id", newSession(u)));
		} else if (op.equals("login")) {
			User u = users.get(tel);
			if (u == null) {
				return fail(404, "该手机号未注册");
			}
			if (p.get("password") == null || !p.get("password").equalsIgnoreCase(u.password)) {
				return fail(401, "账号或密码错误");
			}
			return ok(row("session_id", newSession(u)));
		} else if (op.equals("reset_password")) {
			User u = users.get(tel);
			if (u == null) {
				return fail(404, "该手机号未注册");
			}
			if (!checkCode(tel, p.get("verify_code"))) {
				return fail(403, "验证码错误");
			}
			u.password = p.get("password");
			return ok(row("telephone", tel));
		} else if (op.equals("verify_code")) {
			return checkCode(tel, p.get("verify_code")) ? ok(row("telephone", tel)) : fail(403, "验证码错误");
		}
		User u = session(p);
		if (u == null) {
			return fail(401, "登录已失效，请重新登录");
		}
		if (op.equals("validate")) {
			if (!checkCode(u.telephone, p.get("verify_code"))) {
				return fail(403, "验证码错误");
			}
			u.verified = 1;
		} else if (op.equals("modify")) {
			if (p.get("name") != null) {
				u.name = p.get("name");
			}
			if (p.get("gender") != null) {
				u.gender = Integer.parseInt(p.get("gender"));
			}
		} else if (op.equals("membership")) {
			if (u.vip != 1) {
				return fail(400, "您已经是会员了");
			}
			u.vip = 2;
		} else if (op.equals("logout")) {
			sessions.remove(p.get("session_id"));
		}
		// details, and the answer of the changes above
		return ok(row("id", u.id, "telephone", u.telephone, "name", u.name, "gender", u.gender, "is_verified", u.verified,
				"vip", u.vip));
	}

	private User newUser(String tel, String password) {
		User u = new User();
		u.id = String.valueOf(nextUserId++);
		u.telephone = tel;
		u.password = password;
		u.name = "用户" + (tel.length() > 4 ? tel.substring(tel.length() - 4) : tel);
		users.put(tel, u);
		log(u, START_SCORE);
		return u;
	}

	private String newSession(User u) {
		String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
		sessions.put(id, u.telephone);
		return id;
	}

	private User session(Map<String, String> p) {
		String tel = sessions.get(p.get("session_id"));
		return tel == null ? null : users.get(tel);
	}

	private boolean checkCode(String tel, String code) {
		if (code == null || !code.equals(codes.get(tel))) {
			return false;
		}
		codes.remove(tel);
		return true;
	}

	// ---- 3/score ----

	private JSONObject score(String op, Map<String, String> p) {
		if (op.equals("card_list") || op.equals("card_store")) {
			JSONArray list = new JSONArray();
			String tag = p.get("tag");
			for (String[] t : CARD_TYPES) {
				boolean international = "card_internationalWiFi".equals(tag);
				if (tag == null || (international ? t[2].equals(tag) : t[2].equals(tag) && t[1].equals(p.get("provider")))) {
					list.add(cardType(t));
				}
			}
			return list(list);
		} else if (op.equals("card_msg")) {
			String[] t = cardType(p.get("card_type_id"));
			if (t == null) {
				return fail(404, "卡券不存在");
			}
			JSONArray operate = new JSONArray();
			if (t[6].length() > 0) {
				operate.add("打开WiFi，连接" + t[6] + "热点");
				operate.add("在登录页输入卡号和密码");
			} else {
				operate.add("拨打运营商充值热线，输入卡号和密码");
			}
			return ok(row("provider", Integer.parseInt(t[1]), "title", t[3], "sub_title", t[4], "beans",
					Integer.parseInt(t[5]), "explain_name", "兑换后" + (t[1].equals("6") ? "请在有效期内充值" : "30天内有效"),
					"content_url", base + "/card/" + t[0] + ".html", "help_url", "in" + base + "/card/help.html",
					"question_url", "in" + base + "/card/question.html", "operate_name", operate));
		} else if (op.equals("get_scorelog")) {
			User u = users.get(p.get("telephone"));
			if (u == null) {
				return fail(404, "该手机号未注册");
			}
			int page = intParam(p, "page", 1), count = intParam(p, "count", 20);
			JSONArray list = new JSONArray();
			for (int i = u.scoreLog.size() - 1 - (page - 1) * count; i >= 0 && list.size() < count; i--) {
				list.add(u.scoreLog.get(i));
			}
			return list(list);
		} else if (op.equals("score_rank")) {
			JSONArray list = new JSONArray();
			for (User u : ranked()) {
				list.add(row("name", u.name, "telephone", u.telephone, "score", u.score));
			}
			return list(list);
		} else if (op.equals("exchange_score")) {
			return exchangeScore(p);
		} else if (op.equals("buy_card")) {
			return buyCard(p);
		}
		User u = session(p);
		if (u == null) {
			return fail(401, "登录已失效，请重新登录");
		}
		if (op.equals("user_account")) {
			return ok(row("telephone", u.telephone, "score", u.score));
		} else if (op.equals("self_rank")) {
			return ok(row("rank", ranked().indexOf(u) + 1, "score", u.score));
		} else if (op.equals("serial_day")) {
			return ok(signDays(u));
		} else if (op.equals("serial_sign")) {
			String today = day(0);
			if (today.equals(u.lastSignDay)) {
				return fail(400, "今天已经签到过了");
			}
			u.signTimes = day(-1).equals(u.lastSignDay) ? u.signTimes + 1 : 1;
			u.lastSignDay = today;
			int award = signScore(u.signTimes);
			u.score += award;
			log(u, award);
			return ok(row("times", u.signTimes, "score", award));
		} else if (op.equals("user_card")) {
			JSONArray list = new JSONArray();
			list.addAll(u.cards);
			return ok(row("card_total", u.cards.size(), "card_list", list));
		} else if (op.equals("del_usercard")) {
			for (JSONObject card : u.cards) {
				if (card.getString("card_id").equals(p.get("card_id"))) {
					u.cards.remove(card);
					return ok(row("card_id", p.get("card_id")));
				}
			}
			return fail(404, "卡券不存在");
		}
		return ok(new JSONObject());
	}

	private JSONObject cardType(String[] t) {
		return row("card_type", t[0], "provider", Integer.parseInt(t[1]), "title", t[3], "sub_title", t[4], "img",
				base + "/pic/card_" + t[0] + ".png", "img_url", base + "/pic/card_big_" + t[0] + ".png", "beans",
				Integer.parseInt(t[5]), "showpic", true, "is_empty", false, "discount", false, "small_title", "",
				"original_score", t[5], "tag", "", "operate_name", new JSONArray());
	}

	private static String[] cardType(String id) {
		for (String[] t : CARD_TYPES) {
			if (t[0].equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** sign = Base64(DES("session,card_type,phone id,,,,time")) */
	private JSONObject buyCard(Map<String, String> p) {
		String plain = des(p.get("sign"), EXCHANGE_KEY);
		if (plain == null) {
			return fail(403, "签名错误");
		}
		String[] f = plain.split(",", -1);
		User u = session(one("session_id", f[0]));
		if (u == null) {
			return fail(401, "登录已失效，请重新登录");
		}
		String[] t = f.length > 1 ? cardType(f[1]) : null;
		if (t == null) {
			return fail(404, "卡券不存在");
		}
		int beans = Integer.parseInt(t[5]);
		if (u.score < beans) {
			return fail(400, "银豆不足，快去赚取吧");
		}
		u.score -= beans;
		log(u, -beans);
		long now = System.currentTimeMillis();
		long expire = now / 1000 + 30L * 24 * 3600;
		JSONObject card = row("card_id", String.valueOf(nextCardId++), "card_type_id", t[0], "provider",
				Integer.parseInt(t[1]), "title", t[3], "card_desc", t[4], "card_number", t[1] + digits(11),
				"card_password", digits(8), "exchange_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)),
				"expire_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(expire * 1000)), "expire_timestamp", expire);
		u.cards.add(card);
		return ok(card);
	}

	/** sign = Base64(DES("Base64(DES("score,time")),session,source,,phone id,")) */
	private JSONObject exchangeScore(Map<String, String> p) {
		String plain = des(p.get("sign"), SCORE_KEY);
		String[] f = plain == null ? new String[0] : plain.split(",", -1);
		String inner = f.length > 1 ? des(f[0], SCORE_KEY) : null;
		if (inner == null) {
			return fail(403, "签名错误");
		}
		User u = session(one("session_id", f[1]));
		if (u == null) {
			return fail(401, "登录已失效，请重新登录");
		}
		int add;
		try {
			add = Integer.parseInt(inner.split(",")[0].trim());
		} catch (NumberFormatException e) {
			return fail(403, "签名错误");
		}
		u.score += add;
		log(u, add);
		return ok(row("score", u.score));
	}

	/** 3/getcard: sign = Base64(DES("session,type,exchange")) -> a free card. */
	private JSONObject freeCard(Map<String, String> p) {
		String plain = des(p.get("sign"), CARD_KEY);
		if (plain == null) {
			return fail(403, "签名错误");
		}
		if (session(one("session_id", plain.split(",")[0])) == null) {
			return fail(401, "登录已失效，请重新登录");
		}
		return ok(row("card_number", "1" + digits(11), "card_password", digits(8)));
	}

	private JSONObject signDays(User u) {
		int times = u.lastSignDay.equals(day(0)) || u.lastSignDay.equals(day(-1)) ? u.signTimes : 0;
		JSONArray config = new JSONArray();
		for (int d = 1; d <= Math.max(30, times + 8); d++) {
			config.add(row("day", d, "score", signScore(d)));
		}
		return row("times", times, "issign", u.lastSignDay.equals(day(0)) ? 0 : 1, "sign_config", config);
	}

	private static int signScore(int day) {
		return 5 + 5 * ((day - 1) % 7);
	}

	private List<User> ranked() {
		List<User> list = new ArrayList<User>(users.values());
		for (int i = 1; i < list.size(); i++) {
			for (int j = i; j > 0 && list.get(j).score > list.get(j - 1).score; j--) {
				list.add(j - 1, list.remove(j));
			}
		}
		return list;
	}

	private void log(User u, int incr) {
		u.scoreLog.add(row("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "incr", incr,
				"score", u.score, "os", "android"));
	}

	// ---- 3/ad ----

	private JSONObject ad(String op, Map<String, String> p) {
		if (!op.equals("ad")) {
			// 3/ad/log (request 200) and 3/ad/tongji: counted by handle()
			return ok(row("ad_id", p.get("ad_id")));
		}
		String tag = p.get("tag") == null ? "" : p.get("tag");
		JSONArray list = new JSONArray();
		for (int i = 0; i < ADS.length; i++) {
			if (!ADS[i][0].equals(tag)) {
				continue;
			}
			int limit = Math.min(adLimits.containsKey(tag) ? adLimits.get(tag) : 99, intParam(p, "count", 99));
			for (int j = 1; j < ADS[i].length && list.size() < limit; j++) {
				String id = String.valueOf(i * 100 + j);
				list.add(row("id", id, "name", ADS[i][j], "title", ADS[i][j], "content", ADS[i][j] + "，点击查看详情",
						"pic", base + "/pic/ad_" + id + ".png", "url", "in" + base + "/ad/page/" + id + ".html"));
			}
		}
		return list(list);
	}

	// ---- treasure: explore/apply, explore/hunt, bag/index, receive/apply, receive/index ----

	private JSONObject treasure(String op, Map<String, String> p) {
		User u = session(p);
		if (u == null) {
			return fail(401, "登录已失效，请重新登录");
		}
		if (op.equals("explore/apply")) {
			return u.chances > 0 ? ok("恭喜你获得一次挖宝机会", row("chance", "1", "times", u.chances))
					: ok("今天的挖宝机会已用完，明天再来吧", row("chance", "0", "times", 0));
		} else if (op.equals("explore/hunt")) {
			if (!md5(p.get("session_id") + SIGN_SALT).equals(p.get("sign"))) {
				return fail(403, "签名错误");
			}
			if (u.chances <= 0) {
				return ok("今天的挖宝机会已用完，明天再来吧", row("fragment", "0", "prize", ""));
			}
			u.chances--;
			String[] prize = PRIZES[u.digs++ % PRIZES.length];
			u.bag.put(prize[0], fragments(u.bag, prize[0]) + 1);
			return ok("恭喜你挖到了【" + prize[1] + "】碎片一枚", row("fragment", "1", "prize", prize[1], "id", prize[0]));
		} else if (op.equals("bag/index")) {
			JSONArray list = new JSONArray();
			for (String[] prize : PRIZES) {
				list.add(row("id", prize[0], "title", prize[1], "explain", prize[2], "pic", base + "/pic/prize_" + prize[0]
						+ ".png", "num", fragments(u.bag, prize[0]), "exchange_num", Integer.parseInt(prize[4]),
						"receive_type", Integer.parseInt(prize[3])));
			}
			return list(list);
		} else if (op.equals("receive/index")) {
			JSONArray list = new JSONArray();
			for (int i = u.records.size() - 1; i >= 0; i--) {
				list.add(u.records.get(i));
			}
			return list(list);
		} else if (op.equals("receive/apply")) {
			String[] prize = null;
			for (String[] pr : PRIZES) {
				if (pr[0].equals(p.get("id"))) {
					prize = pr;
				}
			}
			if (prize == null) {
				return fail(404, "奖品不存在");
			}
			int need = Integer.parseInt(prize[4]), type = Integer.parseInt(prize[3]);
			if (fragments(u.bag, prize[0]) < need) {
				return ok("碎片数量不足，继续挖宝吧", row("exchange", "0"));
			}
			if (type == 1 && empty(p.get("rec_num"))) {
				return ok("请填写兑换号码", row("exchange", "0"));
			}
			if (type == 2 && (empty(p.get("rec_name")) || empty(p.get("rec_addr")) || empty(p.get("rec_telephone")))) {
				return ok("请填写完整的收货信息", row("exchange", "0"));
			}
			u.bag.put(prize[0], fragments(u.bag, prize[0]) - need);
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			String expire = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 90L * 24 * 3600 * 1000));
			u.records.add(row("prize", prize[1], "pic", base + "/pic/prize_" + prize[0] + ".png", "created_at", now,
					"receive_type", type, "status", type == 3 ? 1 : 0, "rec_num", str(p.get("rec_num")), "rec_name",
					str(p.get("rec_name")), "rec_telephone", str(p.get("rec_telephone")), "rec_addr", str(p.get("rec_addr")),
					"comment", type == 3 ? "" : "预计3个工作日内" + (type == 1 ? "到账" : "发货"), "coupon_code",
					type == 3 ? digits(12) : "", "coupon_code_pwd", type == 3 ? digits(6) : "", "coupon_expire",
					type == 3 ? expire : ""));
			return ok(type == 3 ? "兑换成功" : "兑换成功，我们将尽快为您处理", row("exchange", "1"));
		}
		return ok(new JSONObject());
	}

	private static int fragments(Map<String, Integer> bag, String id) {
		Integer n = bag.get(id);
		return n == null ? 0 : n;
	}

	// ---- helpers ----

	private JSONObject ok(JSONObject data) {
		return ok("成功", data);
	}

	private JSONObject ok(String detail, JSONObject data) {
		JSONArray list = new JSONArray();
		list.add(data);
		return row("code", 200, "detail", detail, "data", list);
	}

	/** An ok answer whose data is a list (possibly empty). */
	private JSONObject list(JSONArray list) {
		return row("code", 200, "detail", "成功", "data", list);
	}

	private JSONObject fail(int code, String detail) {
		return row("code", code, "detail", detail, "data", new JSONArray());
	}

	private static JSONObject row(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static Map<String, String> one(String key, String value) {
		Map<String, String> m = new HashMap<String, String>();
		m.put(key, value);
		return m;
	}

	private static int intParam(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(p.get(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** yyyyMMdd of today plus the given days. */
	private static String day(int offset) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + offset * 24L * 3600 * 1000));
	}

	/** Reverses Base64(DES(text, key)) as util.user.DESUtil and android.util.Base64 make it; null if it does not decode. */
	private static String des(String base64, String key) {
		if (base64 == null) {
			return null;
		}
		try {
			byte[] data = Base64.getMimeDecoder().decode(base64.trim());
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
			return new String(c.doFinal(data), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static String md5(String s) {
		return hex("MD5", s).toLowerCase();
	}

	private static String sha256(String s) {
		return hex("SHA-256", s);
	}

	private static String hex(String algorithm, String s) {
		try {
			byte[] d = MessageDigest.getInstance(algorithm).digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Query string and url-encoded form body, UTF-8. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			body.write(buf, 0, n);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.size() > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
			parse(body.toString("UTF-8"), p);
		}
		return p;
	}

	private static void parse(String s, Map<String, String> p) throws IOException {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Non-ASCII text goes out as unicode escapes, so the app reads it whatever charset it decodes with. */
	private void json(HttpExchange ex, JSONObject answer) throws IOException {
		String text = JSON.toJSONString(answer, SerializerFeature.BrowserCompatible);
		send(ex, 200, "application/json; charset=utf-8", text.getBytes("UTF-8"));
	}

	private void checkPage(HttpExchange ex) throws IOException {
		int status;
		synchronized (this) {
			status = checkStatus;
		}
		if (status >= 300 && status < 400) {
			ex.getResponseHeaders().set("Location", base + "/portal.html");
			send(ex, status, "text/html; charset=utf-8", AppServiceFiles.html("登录", "请登录后上网").getBytes("UTF-8"));
		} else {
			send(ex, status, "text/html; charset=utf-8", AppServiceFiles.html("网络连接正常", "OK").getBytes("UTF-8"));
		}
	}

	private void page(HttpExchange ex, String title, String body) throws IOException {
		send(ex, 200, "text/html; charset=utf-8", AppServiceFiles.html(title, body).getBytes("UTF-8"));
	}

	private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
