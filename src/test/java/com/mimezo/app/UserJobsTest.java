package com.mimezo.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.mimezo.app.activity.tool.DiscoveryWebActivity;
import com.mimezo.app.activity.user.EarnBeansActivity;
import com.mimezo.app.activity.user.EditInfoActivity;
import com.mimezo.app.activity.user.ForgetPwdActivity;
import com.mimezo.app.activity.user.LoginActivity;
import com.mimezo.app.activity.user.MyBeansActivity;
import com.mimezo.app.activity.user.RegisterActivity;
import com.mimezo.app.activity.user.RegisterCodeActivity;
import com.mimezo.app.activity.wabao.MyBackpackActivity;
import com.mimezo.app.fragment.UserFragmentActivity;
import com.mimezo.app.util.UserUtil;
import com.mimezo.app.util.constant.AppConstant;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.SuccessCallBack;
import com.mimezo.app.util.user.EarnBean;
import com.mimezo.app.util.user.JumpUtils;
import com.mimezo.app.util.user.UserBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1-E7: the profile tab, login, register, reset, the profile, sign-in and the earn list; and the session rules. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

	static final String PWD = "123456";
	private static final Random RANDOM = new Random();
	private String tel;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		tel = newTel();
	}

	@After
	public void tearDown() throws Exception {
		StandIns.idle(500);
	}

	// ---- helpers, shared with the other job tests ----

	static String newTel() {
		// Builds an 11-digit number: nextInt(89999999) gives 0..89999998, so the tail is
		// 10000000..99999998, e.g. 0 gives "13810000000". Repeats across tests are possible but
		// rare.
		return "138" + (10000000 + RANDOM.nextInt(89999999));
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		// The preferences file the app keeps the session in; the tests read "session_id", "pwd",
		// "login_time" and "account" from it.
		return prefs("wifi_manager_user_config");
	}

	static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static UserBean user() {
		return new UserUtil(app()).getUser();
	}

	static <T extends Activity> T open(Class<T> type) {
		// setup() runs create, start and resume, so views and listeners exist before the caller
		// touches them.
		return Robolectric.buildActivity(type).setup().get();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static String nextName(Activity a) throws InterruptedException {
		return StartJobsTest.next(a).getComponent().getClassName();
	}

	static boolean toast(String text) throws InterruptedException {
		// Only the latest toast counts, so a matching toast followed by any other one makes this
		// return false.
		return StandIns.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for a showing dialog that holds the given view. */
	static Dialog dialogWith(int id) throws InterruptedException {
		// The result of until is not checked here, so on timeout the latest dialog is still
		// returned, possibly null or without the view, and the caller fails on findViewById.
		StandIns.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Posts a form straight to the app-service stand-in. */
	static void post(String path, String... kv) throws Exception {
		// kv holds key, value pairs; only values are URL-encoded, and an odd count throws on kv[i
		// + 1]. Example: ("telephone", "138...", "password", "ab") gives
		// "telephone=138...&password=ab".
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// path is appended to base() as is, so it must start with "/".
		HttpURLConnection c = (HttpURLConnection) new URL(StandIns.app.base() + path).openConnection();
		// Writing a body turns the request into a POST.
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// Opening the input stream sends the request and throws on an HTTP error status, so a
		// refused post fails the caller.
		c.getInputStream().close();
	}

	static String sha256(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))) {
			// Two lowercase hex digits per byte; SHA-256 gives 32 bytes, so 64 characters, the
			// form the login request and the stored "pwd" are compared against.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/** Logs in through the login screen and waits for the user and the score it loads. */
	static LoginActivity logIn(String tel, String pwd) throws Exception {
		// user_score is static and survives earlier tests; resetting it makes the wait below see a
		// score loaded by this login.
		AppConstant.user_score = -1;
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_accout, tel);
		type(login, R.id.et_pwd, pwd);
		click(login, R.id.btn_login);
		// Waiting on both the screen finishing and the score means a refused login fails here, not
		// in a later check.
		assertTrue(StandIns.until(() -> login.isFinishing() && AppConstant.user_score >= 0));
		return login;
	}

	/**
	 * Adds the user through StandIns.app directly, skipping the register screens.
	 */
	static String registeredAndLoggedIn() throws Exception {
		String tel = newTel();
		StandIns.app.addUser(tel, PWD);
		logIn(tel, PWD);
		return tel;
	}

	// ---- E1 ----

	@Test
	public void profileTabOpensLoginThenShowsTheUserItsRowsAndJoinsVip() throws Exception {
		ActivityController<UserFragmentActivity> c = Robolectric.buildActivity(UserFragmentActivity.class).setup();
		UserFragmentActivity tab = c.get();
		// Before login the name row shows the login prompt, and tapping it opens LoginActivity.
		assertEquals("点击登录", text(tab, R.id.my_user_name));
		click(tab, R.id.user_info_item);
		assertEquals(LoginActivity.class.getName(), nextName(tab));

		StandIns.app.addUser(tel, PWD);
		logIn(tel, PWD);
		// The tab was built before login; pausing and resuming makes it read the newly stored
		// user.
		c.pause().resume();
		// The default name is "用户" plus the last four digits, e.g. "13812345678" shows "用户5678".
		assertEquals("用户" + tel.substring(7), text(tab, R.id.my_user_name));
		assertEquals("已验证", text(tab, R.id.my_user_isconfirm));
		assertEquals(R.drawable.woman, shadowOf(tab.findViewById(R.id.sex_image).getBackground()).getCreatedFromResId());
		click(tab, R.id.user_info_item);
		assertEquals(EditInfoActivity.class.getName(), nextName(tab));
		((ListView) tab.findViewById(R.id.myown_listview)).performItemClick(null, 1, 1);
		assertEquals(MyBeansActivity.class.getName(), nextName(tab));
		((ListView) tab.findViewById(R.id.common_tools_listview)).performItemClick(null, 1, 1);
		assertEquals(MyBackpackActivity.class.getName(), nextName(tab));

		View join = tab.findViewById(R.id.join_vip);
		assertEquals(View.VISIBLE, join.getVisibility());
		// Counting before the click checks for exactly one more membership call, whatever earlier
		// tests sent.
		int vips = StandIns.app.count("3/user/membership");
		join.performClick();
		assertTrue(StandIns.until(() -> join.getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.my_user_isvip).getVisibility());
		assertEquals(2, user().getVip());
		assertEquals(vips + 1, StandIns.app.count("3/user/membership"));
	}

	// ---- E2 ----

	@Test
	public void loginStoresTheSessionTheUserAndTheScore() throws Exception {
		StandIns.app.addUser(tel, PWD);
		logIn(tel, PWD);
		// The login request carries the SHA-256 hex of the password, never the typed text.
		assertEquals(sha256(PWD), StandIns.app.lastParams("3/user/login").get("password"));
		assertEquals("only the hash login sends is kept", sha256(PWD), prefs().getString("pwd", ""));
		assertTrue(prefs().getString("session_id", "").length() > 0);
		assertEquals(tel, user().getTelephone());
		// A new user starts with 500; E6 expects 505 after one sign-in.
		assertEquals(500, AppConstant.user_score);
	}

	@Test
	public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
		StandIns.app.addUser(tel, PWD);
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_accout, tel);
		int sent = StandIns.app.count("3/user/login");
		// With the password empty the toast appears at once and no login request is sent, hence no
		// wait and an unchanged count.
		click(login, R.id.btn_login);
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, StandIns.app.count("3/user/login"));

		type(login, R.id.et_pwd, "654321");
		click(login, R.id.btn_login);
		assertTrue(toast("账号或密码错误"));
		// A refused login keeps the screen open and stores neither a session nor a user.
		assertFalse(login.isFinishing());
		assertEquals("", prefs().getString("session_id", ""));
		assertNull(user());
	}

	// ---- E3 ----

	@Test
	public void registerWithTheSmsCodeLogsTheNewUserIn() throws Exception {
		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.et_mobile, tel);
		type(register, R.id.et_pwd, PWD);
		click(register, R.id.btn_register);
		// The register screen passes the number and password on in this intent, which is reused to
		// open the code screen.
		Intent next = StartJobsTest.next(register);
		assertEquals(RegisterCodeActivity.class.getName(), next.getComponent().getClassName());

		RegisterCodeActivity code = open(RegisterCodeActivity.class, next);
		assertEquals(tel, text(code, R.id.tv_phone));
		type(code, R.id.et_code, StandIns.app.lastCode(tel));
		click(code, R.id.btn_finish);
		assertTrue(StandIns.until(code::isFinishing));
		assertTrue(StandIns.app.hasUser(tel));
		assertEquals(tel, user().getTelephone());
		// Registering with the SMS code marks the user verified (1); the skip button below leaves
		// it at 0.
		assertEquals(1, user().getIs_verified());
		assertEquals(sha256(PWD), prefs().getString("pwd", ""));
	}

	@Test
	public void registerCodeSkipButtonRegistersWithoutACode() throws Exception {
		Intent intent = new Intent(app(), RegisterCodeActivity.class).putExtra("mobile", tel).putExtra("pwd", PWD);
		RegisterCodeActivity code = open(RegisterCodeActivity.class, intent);
		assertEquals("跳过", text(code, R.id.tv_right));
		click(code, R.id.tv_right);
		assertTrue(StandIns.until(code::isFinishing));
		assertEquals(tel, user().getTelephone());
		assertEquals(0, user().getIs_verified());
		assertEquals(sha256(PWD), prefs().getString("pwd", ""));
	}

	// ---- E4 ----

	@Test
	public void resetPasswordWithTheSmsCodeLetsTheNewPasswordLogIn() throws Exception {
		StandIns.app.addUser(tel, PWD);
		ForgetPwdActivity reset = open(ForgetPwdActivity.class);
		type(reset, R.id.et_mobile, tel);
		click(reset, R.id.btn_get_code);
		assertTrue(toast("获取成功请继续"));
		type(reset, R.id.et_code, StandIns.app.lastCode(tel));
		type(reset, R.id.et_new_pwd, "654321");
		click(reset, R.id.btn_finish);
		assertTrue(StandIns.until(reset::isFinishing));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		logIn(tel, "654321");
	}

	// ---- E5 ----

	@Test
	public void editProfileSavesNameAndGenderAndVerifiesThePhone() throws Exception {
		// Registering without a code leaves the user unverified, the state checked before the
		// verify dialog.
		post("/3/user/register_novalidate/ahowie050001.json", "telephone", tel, "password", sha256(PWD));
		logIn(tel, PWD);
		EditInfoActivity edit = open(EditInfoActivity.class);
		assertEquals(tel, text(edit, R.id.tv_user_mobile));
		assertTrue(((CheckedTextView) edit.findViewById(R.id.ctv_female)).isChecked());

		type(edit, R.id.tv_user_name, "小明");
		click(edit, R.id.llayout_male);
		click(edit, R.id.edit_info_save);
		assertTrue(StandIns.until(() -> "小明".equals(user().getName()) && user().getGender() == 1));
		// A new tab is opened so it reads the saved gender on creation.
		UserFragmentActivity tab = open(UserFragmentActivity.class);
		assertEquals(R.drawable.man, shadowOf(tab.findViewById(R.id.sex_image).getBackground()).getCreatedFromResId());

		assertEquals(0, user().getIs_verified());
		click(edit, R.id.btn_send_verify);
		Dialog codeDialog = dialogWith(R.id.et_code);
		((EditText) codeDialog.findViewById(R.id.et_code)).setText(StandIns.app.lastCode(tel));
		codeDialog.findViewById(R.id.btn_submit).performClick();
		assertTrue(StandIns.until(() -> user().getIs_verified() == 1));
		assertEquals(edit.getString(R.string.text_edit_info_verified), text(edit, R.id.tv_verified));
		// A correct code closes the dialog as well as updating the user.
		assertFalse(codeDialog.isShowing());
	}

	// ---- E6 ----

	@Test
	public void dailySignInAddsTheDaysBeans() throws Exception {
		tel = registeredAndLoggedIn();
		EarnBeansActivity earn = open(EarnBeansActivity.class);
		click(earn, R.id.btn_right);
		Dialog signDialog = dialogWith(R.id.btn_sign);
		Button sign = (Button) signDialog.findViewById(R.id.btn_sign);
		assertEquals("我要签到", sign.getText().toString());
		sign.performClick();
		assertTrue(StandIns.until(() -> "已签到".equals(sign.getText().toString())));
		assertFalse(sign.isEnabled());
		// One sign-in adds 5 beans to the starting 500.
		assertEquals(505, StandIns.app.score(tel));
	}

	// ---- E7 ----

	@Test
	public void earnListAndBannerLoadAndARowOpensItsPage() throws Exception {
		StandIns.app.setAdCount("", 5);
		StandIns.app.setAdCount("banner_box_beans", 3);
		EarnBeansActivity earn = open(EarnBeansActivity.class);
		ListView list = ((PullToRefreshListView) earn.findViewById(R.id.earn_listview)).getRefreshableView();
		// The pull-to-refresh list adds its own header and footer, so they are subtracted to count
		// only the five ad rows.
		assertTrue(StandIns.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 5));
		assertTrue(StandIns.until(() -> earn.findViewById(R.id.fl_card_banner).getVisibility() == View.VISIBLE));
		// Each loaded row is also stored in the database.
		assertEquals(5, DbUtils.create(earn).findAll(EarnBean.class).size());

		// Position getHeaderViewsCount() is the first data row, the ad whose page is 1.html.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent next = StartJobsTest.next(earn);
		assertEquals(DiscoveryWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(StandIns.app.base() + "/ad/page/1.html", next.getStringExtra("url"));
	}

	// ---- rules ----

	@Test
	public void anOverdueSessionLogsInAgainAndARefusedOneClearsTheUser() throws Exception {
		tel = registeredAndLoggedIn();
		// 8 * 3600 * 1000 = 28,800,000 ms, a login eight hours old; opening a screen that needs
		// the session must log in again with the stored hash.
		prefs().edit().putString("session_id", "old")
				.putLong("login_time", System.currentTimeMillis() - 8 * 3600 * 1000L).commit();
		open(MyBeansActivity.class);
		assertTrue(StandIns.until(() -> !"old".equals(prefs().getString("session_id", "old"))));
		// The new login also renews login_time, so it lies within the last minute.
		assertTrue(System.currentTimeMillis() - prefs().getLong("login_time", 0) < 60000);

		// The stored hash no longer matches and login_time 0 is overdue, so the forced login is
		// refused and the stored user is dropped.
		prefs().edit().putString("pwd", sha256("654321")).putLong("login_time", 0).commit();
		open(MyBeansActivity.class);
		assertTrue(StandIns.until(() -> !prefs().contains("account")));
		assertEquals("", prefs().getString("session_id", ""));
	}

	@Test
	public void aRewriteLinkCarriesTheStoredSession() throws Exception {
		tel = registeredAndLoggedIn();
		EarnBeansActivity earn = open(EarnBeansActivity.class);
		// The "-session-" marker in the link is expected to become the stored session id, with the
		// host replaced by base().
		JumpUtils.jumpUrlAnalysis(earn, "rewrite://inapp/http://svc-one.example/task.html?s=-session-", user(), new Bundle());
		Intent next = StartJobsTest.next(earn);
		assertEquals(DiscoveryWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(StandIns.app.base() + "/task.html?s=" + prefs().getString("session_id", ""), next.getStringExtra("url"));
	}

	@Test
	public void aRefusedScoreRequestFailsQuietlyAndARefusedEditShowsTheReason() throws Exception {
		// Array slots let the anonymous callback record what ran: [0] for callBack, [1] for
		// doFailure.
		final String[] got = new String[2];
		new HeimiGetDataUtil().getUserScore("stale", new SuccessCallBack() {
			public void doStart() {
			}

			public void callBack(String content) {
				got[0] = "callBack " + content;
			}

			public void doFailure() {
				got[1] = "failure";
			}
		});
		assertTrue(StandIns.until(() -> got[1] != null));
		// A refused score request ends in doFailure only; callBack never runs.
		assertNull(got[0]);

		tel = registeredAndLoggedIn();
		// login_time stays fresh, so no new login happens and the edit goes out with the refused
		// session.
		prefs().edit().putString("session_id", "stale").commit();
		EditInfoActivity edit = open(EditInfoActivity.class);
		type(edit, R.id.tv_user_name, "小红");
		click(edit, R.id.edit_info_save);
		assertTrue(toast("登录已失效，请重新登录"));
		// The refused edit leaves the stored name at its default.
		assertEquals("用户" + tel.substring(7), user().getName());
	}

	@Test
	public void aMalformedAnswerLeavesTheLoginScreenUnchanged() throws Exception {
		// Port 0 lets the system pick a free port.
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", ex -> {
			byte[] body = "<html>502 Bad Gateway</html>".getBytes("UTF-8");
			// Status 200 with an HTML body, so the login fails on reading the answer, not on the
			// HTTP status.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		bad.start();
		// Points the app at this server; the finally block restores the usual base even when an
		// assertion fails, so later tests are unaffected.
		System.setProperty("mimezo.server", "http://127.0.0.1:" + bad.getAddress().getPort());
		try {
			StandIns.app.addUser(tel, PWD);
			LoginActivity login = open(LoginActivity.class);
			type(login, R.id.et_accout, tel);
			type(login, R.id.et_pwd, PWD);
			click(login, R.id.btn_login);
			assertTrue(toast(""));
			assertFalse(login.isFinishing());
			assertEquals("", prefs().getString("session_id", ""));
		} finally {
			System.setProperty("mimezo.server", StandIns.app.base());
			bad.stop(0);
		}
	}
}
