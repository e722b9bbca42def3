package com.mimezo.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mimezo.app.activity.wabao.ExchangeRecordsActivity;
import com.mimezo.app.activity.wabao.MyBackpackActivity;
import com.mimezo.app.activity.wabao.WaBaoActivity;
import com.mimezo.app.activity.wabao.WaBaoSetAddressActivity;
import com.mimezo.app.activity.wabao.WabaoDetailsActivity;
import com.mimezo.app.activity.wabao.WabaoObjectActivity;
import com.mimezo.app.activity.wabao.WabaoRechargeCardActivity;
import com.mimezo.app.activity.wabao.WabaoShoppingActivity;
import com.mimezo.app.bean.pag.ExchangeRecordBean;
import com.mimezo.app.common.view.wabaodialog.WaBaoChanceDialog;
import com.mimezo.app.common.view.wabaodialog.WabaoBaseDialog;
import com.mimezo.app.common.view.wabaodialog.WabaoReceiveNumDialog;
import com.mimezo.app.util.UserUtil;
import com.mimezo.app.util.allowwabao.CheckWaBaoState;
import com.mimezo.app.util.user.UserBean;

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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Random;

import static com.mimezo.app.UserJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** F1-F4: the chance popup, digging, the backpack and its claims, the exchange records. */
@RunWith(RobolectricTestRunner.class)
public class TreasureJobsTest {

	private String tel;
	private String session;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// nextInt(89999999) gives 0..89999998, so the number runs from 13910000000 to 13999999998:
		// always 11 digits.
		tel = "139" + (10000000 + new Random().nextInt(89999999));
		StandIns.app.addUser(tel, "123456");
	}

	@After
	public void tearDown() throws Exception {
		StandIns.idle(500);
	}

	// ---- helpers ----

	/** POSTs a form to the app-service stand-in and returns its JSON answer. */
	static JSONObject post(String path, String... kv) throws Exception {
		// kv holds key, value pairs, so an odd length throws ArrayIndexOutOfBoundsException.
		// Values are URL-encoded as UTF-8; keys are sent as given.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// path is appended as is, so it must start with "/".
		HttpURLConnection c = (HttpURLConnection) new URL(StandIns.app.base() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = c.getOutputStream();
		os.write(body.toString().getBytes("UTF-8"));
		os.close();
		// HttpURLConnection throws IOException here on a 4xx or 5xx answer, so this helper suits
		// only accepted requests.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return JSON.parseObject(out.toString("UTF-8"));
	}

	/** Logs the user in at the stand-in and stores the session and user as the app does after login. */
	private void login() throws Exception {
		// The password goes out as the lowercase hex SHA-256 of "123456", which is 64 characters.
		byte[] d = MessageDigest.getInstance("SHA-256").digest("123456".getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : d) {
			// The mask and %02x keep two digits per byte. For example, 0x0a becomes "0a", not "a".
			hex.append(String.format("%02x", b & 0xff));
		}
		session = post("/3/user/login/ahowie050001.json", "telephone", tel, "password", hex.toString())
				.getJSONArray("data").getJSONObject(0).getString("session_id");
		Context app = RuntimeEnvironment.getApplication();
		UserBean user = new UserBean();
		user.setId("1");
		user.setTelephone(tel);
		new UserUtil(app).parseUserToSharepreference(user);
		// commit rather than apply, so the session is written before any activity built next reads
		// it.
		app.getSharedPreferences("wifi_manager_user_config", Context.MODE_PRIVATE).edit()
				.putString("session_id", session).putLong("login_time", System.currentTimeMillis()).commit();
	}

	/** Claims a prize straight at the stand-in, to have an exchange record. */
	private void claim(String id, String... kv) throws Exception {
		// Prize "2" needs 3 fragments and the others need 1, as the backpack thresholds show. This
		// way the claim is never refused for too few.
		StandIns.app.addFragments(tel, id, id.equals("2") ? 3 : 1);
		// The layout is session_id, the session, id, the id, then the caller's pairs.
		String[] p = new String[kv.length + 4];
		p[0] = "session_id";
		p[1] = session;
		p[2] = "id";
		p[3] = id;
		System.arraycopy(kv, 0, p, 4, kv.length);
		post("/receive/apply/index", p);
	}

	/** Waits for a dialog of the given type other than the one shown before. */
	@SuppressWarnings("unchecked")
	static <T extends Dialog> T dialog(final Class<T> type, final Dialog before) throws InterruptedException {
		// The dialog must be showing and must differ from before, so a dialog just answered or
		// already dismissed never counts.
		StandIns.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null on timeout instead of throwing; callers assert on it.
		return type.isInstance(d) && d != before ? (T) d : null;
	}

	/** Taps the clickable span of a text (the app's in-text links). */
	static void tapLink(TextView text) {
		// Takes the first clickable span. A text without one throws
		// ArrayIndexOutOfBoundsException.
		ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
		spans[0].onClick(text);
	}

	private ListView backpackList(MyBackpackActivity pack) throws InterruptedException {
		final ListView list = (ListView) pack.findViewById(R.id.listView_mybackpack);
		// The backpack lists three prizes, rows 0 to 2, which the tests use for ids "1" to "3".
		// getChildCount counts only rows already laid out.
		assertTrue(StandIns.until(() -> list.getChildCount() == 3));
		return list;
	}

	private static Button claimButton(ListView list, int row) {
		// The row is a child position, which matches the item position only while all three rows
		// are on screen.
		return (Button) list.getChildAt(row).findViewById(R.id.mybackpack_getbutton);
	}

	// ---- F1 ----

	@Test
	public void eligibleScreenOffersAChanceWhoseButtonOpensTheDig() throws Exception {
		login();
		WaBaoBaseActivity screen = Robolectric.buildActivity(WaBaoBaseActivity.class).setup().get();
		WaBaoChanceDialog chance = dialog(WaBaoChanceDialog.class, null);
		assertNotNull(chance);
		assertEquals(session, StandIns.app.lastParams("explore/apply").get("session_id"));
		chance.findViewById(R.id.wabao_chance_go).performClick();
		assertEquals(WaBaoActivity.class.getName(), StartJobsTest.next(screen).getComponent().getClassName());
	}

	@Test
	public void chanceIsAskedOnlyWhenLoggedInWithTheToggleOnAndShownOnlyWithAChance() throws Exception {
		// Taken before logging in. Nothing may reach explore/apply until the last step.
		int asked = StandIns.app.count("explore/apply");
		Robolectric.buildActivity(WaBaoBaseActivity.class).setup();
		StandIns.idle(1500);
		assertEquals("not logged in", asked, StandIns.app.count("explore/apply"));

		login();
		new CheckWaBaoState(RuntimeEnvironment.getApplication()).setCanNotWabao();
		Robolectric.buildActivity(WaBaoBaseActivity.class).setup();
		StandIns.idle(1500);
		assertEquals("toggle off", asked, StandIns.app.count("explore/apply"));

		new CheckWaBaoState(RuntimeEnvironment.getApplication()).setCanWabao();
		// With zero chances the service is still asked, but no chance dialog may follow.
		StandIns.app.setChances(tel, 0);
		Robolectric.buildActivity(WaBaoBaseActivity.class).setup();
		assertTrue(StandIns.until(() -> StandIns.app.count("explore/apply") == asked + 1));
		// Gives a wrongly shown dialog time to appear before asserting its absence.
		StandIns.idle(300);
		assertFalse(ShadowDialog.getLatestDialog() instanceof WaBaoChanceDialog);
	}

	@Test
	public void screensLeftWithinTheirDelayAskTheServiceNothing() throws Exception {
		login();
		int asked = StandIns.app.count("explore/apply");
		int hunts = StandIns.app.count("explore/hunt");
		ActivityController<WaBaoBaseActivity> chance = Robolectric.buildActivity(WaBaoBaseActivity.class).setup();
		// Both screens are finished and destroyed at once. The 3000 ms idle below outlasts their
		// delays, so any request still sent would show in the counts.
		chance.get().finish();
		chance.pause().stop().destroy();
		ActivityController<WaBaoActivity> dig = Robolectric.buildActivity(WaBaoActivity.class).setup();
		dig.get().finish();
		dig.pause().stop().destroy();
		StandIns.idle(3000);
		assertEquals(asked, StandIns.app.count("explore/apply"));
		assertEquals(hunts, StandIns.app.count("explore/hunt"));
	}

	// ---- F2 ----

	@Test
	public void digFindsAFragmentAndLinksToTheBackpack() throws Exception {
		login();
		WaBaoActivity dig = Robolectric.buildActivity(WaBaoActivity.class).setup().get();
		WabaoBaseDialog found = dialog(WabaoBaseDialog.class, null);
		assertNotNull(found);
		assertEquals("挖宝成功", text(dig, R.id.box_text));
		assertEquals(View.VISIBLE, dig.findViewById(R.id.box_open).getVisibility());
		assertTrue(((TextView) found.findViewById(R.id.wabao_base_text)).getText().toString().contains("碎片"));
		tapLink(found.getTextBtn());
		assertEquals(MyBackpackActivity.class.getName(), StartJobsTest.next(dig).getComponent().getClassName());
	}

	@Test
	public void digFailsWithoutChancesAndOnANon200Answer() throws Exception {
		login();
		StandIns.app.setChances(tel, 0);
		final WaBaoActivity none = Robolectric.buildActivity(WaBaoActivity.class).setup().get();
		assertTrue(StandIns.until(() -> "挖宝失败".equals(text(none, R.id.box_text))));
		assertEquals(View.VISIBLE, none.findViewById(R.id.box).getVisibility());

		// an unknown session is answered 401
		RuntimeEnvironment.getApplication().getSharedPreferences("wifi_manager_user_config", Context.MODE_PRIVATE)
				.edit().putString("session_id", "gone").commit();
		// Chances are restored, so this failure comes from the refused session and not from an
		// empty balance.
		StandIns.app.setChances(tel, 3);
		final WaBaoActivity refused = Robolectric.buildActivity(WaBaoActivity.class).setup().get();
		assertTrue(StandIns.until(() -> "挖宝失败".equals(text(refused, R.id.box_text))));
		assertFalse(ShadowDialog.getLatestDialog() instanceof WabaoBaseDialog);
	}

	// ---- F3 ----

	@Test
	public void backpackClaimsANumberPrize() throws Exception {
		login();
		// One fragment meets prize "1"'s threshold, so row 0 shows its claim button.
		StandIns.app.addFragments(tel, "1", 1);
		MyBackpackActivity pack = Robolectric.buildActivity(MyBackpackActivity.class).setup().get();
		claimButton(backpackList(pack), 0).performClick();
		WabaoReceiveNumDialog ask = dialog(WabaoReceiveNumDialog.class, null);
		((EditText) ask.findViewById(R.id.wabao_rec_num_et)).setText("10001");
		ask.findViewById(R.id.wabao_rec_num_ok).performClick();
		// ask is passed as before, so the number dialog itself can never be taken for the result.
		WabaoBaseDialog done = dialog(WabaoBaseDialog.class, ask);
		assertNotNull(done);
		assertTrue(((TextView) done.findViewById(R.id.wabao_base_text)).getText().toString().contains("兑换成功"));
		assertEquals(1, StandIns.app.exchangeRecordCount(tel));
		// lastParams shows what the app sent, which proves the typed number reached the service.
		assertEquals("10001", StandIns.app.lastParams("receive/apply").get("rec_num"));
	}

	@Test
	public void backpackClaimsAGoodsPrizeThroughTheAddressScreen() throws Exception {
		login();
		// Three fragments meet prize "2"'s threshold, so row 1 shows its claim button.
		StandIns.app.addFragments(tel, "2", 3);
		MyBackpackActivity pack = Robolectric.buildActivity(MyBackpackActivity.class).setup().get();
		claimButton(backpackList(pack), 1).performClick();
		Intent next = StartJobsTest.next(pack);
		assertEquals(WaBaoSetAddressActivity.class.getName(), next.getComponent().getClassName());

		WaBaoSetAddressActivity address = Robolectric.buildActivity(WaBaoSetAddressActivity.class, next).setup().get();
		((EditText) address.findViewById(R.id.et_consigneename)).setText("张三");
		((EditText) address.findViewById(R.id.et_consigneeTel)).setText("13900000000");
		((EditText) address.findViewById(R.id.et_consigneeaddress)).setText("北京市海淀区1号");
		address.findViewById(R.id.btn_consigneecommit).performClick();
		WabaoBaseDialog done = dialog(WabaoBaseDialog.class, null);
		assertNotNull(done);
		assertEquals("提交完成，我们会尽快邮寄给您！", ((TextView) done.findViewById(R.id.wabao_base_text)).getText().toString());
		assertEquals(1, StandIns.app.exchangeRecordCount(tel));
		assertEquals("北京市海淀区1号", StandIns.app.lastParams("receive/apply").get("rec_addr"));
	}

	@Test
	public void backpackClaimsACouponAtOnceAndLinksToTheRecords() throws Exception {
		login();
		StandIns.app.addFragments(tel, "3", 1);
		MyBackpackActivity pack = Robolectric.buildActivity(MyBackpackActivity.class).setup().get();
		claimButton(backpackList(pack), 2).performClick();
		WabaoBaseDialog done = dialog(WabaoBaseDialog.class, null);
		assertNotNull(done);
		assertEquals(1, StandIns.app.exchangeRecordCount(tel));
		tapLink(done.getTextBtn());
		assertEquals(ExchangeRecordsActivity.class.getName(), StartJobsTest.next(pack).getComponent().getClassName());
	}

	@Test
	public void claimButtonShowsFromTheThresholdAndEmptyInputIsRefused() throws Exception {
		login();
		StandIns.app.addFragments(tel, "1", 1);
		// Two of three fragments is below the threshold, so row 1 must hide its button.
		StandIns.app.addFragments(tel, "2", 2);
		MyBackpackActivity pack = Robolectric.buildActivity(MyBackpackActivity.class).setup().get();
		ListView list = backpackList(pack);
		assertEquals(View.VISIBLE, claimButton(list, 0).getVisibility());
		assertEquals("已收集完所有碎片，请点击领取！",
				((TextView) list.getChildAt(0).findViewById(R.id.mybackpack_info)).getText().toString());
		assertEquals("2 of 3", View.GONE, claimButton(list, 1).getVisibility());
		assertEquals("集齐3个碎片可兑换移动电源一个",
				((TextView) list.getChildAt(1).findViewById(R.id.mybackpack_info)).getText().toString());
		assertEquals("0 of 1", View.GONE, claimButton(list, 2).getVisibility());

		// Baseline for checking that neither refused input below reaches receive/apply.
		int applies = StandIns.app.count("receive/apply");
		claimButton(list, 0).performClick();
		WabaoReceiveNumDialog ask = dialog(WabaoReceiveNumDialog.class, null);
		// The number field is left empty.
		ask.findViewById(R.id.wabao_rec_num_ok).performClick();
		assertEquals("请输入兑换号码！", ShadowToast.getTextOfLatestToast());
		assertTrue(ask.isShowing());

		// The address screen is opened directly with these extras, so it does not depend on the
		// backpack.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaBaoSetAddressActivity.class)
				.putExtra("Id", "2").putExtra("type", 2);
		WaBaoSetAddressActivity address = Robolectric.buildActivity(WaBaoSetAddressActivity.class, intent).setup().get();
		((EditText) address.findViewById(R.id.et_consigneename)).setText("张三");
		// Only the name is filled, which must be refused as incomplete.
		address.findViewById(R.id.btn_consigneecommit).performClick();
		assertEquals("请填写完整资料！", ShadowToast.getTextOfLatestToast());
		assertTrue(address.findViewById(R.id.btn_consigneecommit).isEnabled());
		// Lets any stray request arrive before the count is compared.
		StandIns.idle(300);
		assertEquals(applies, StandIns.app.count("receive/apply"));
	}

	// ---- F4 ----

	@Test
	public void recordsListTheClaimsAndOpenTheirDetails() throws Exception {
		login();
		claim("3");
		ExchangeRecordsActivity records = Robolectric.buildActivity(ExchangeRecordsActivity.class).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.lv_change_details);
		assertTrue(StandIns.until(() -> list.getChildCount() == 1));
		assertEquals("10元购物券", ((TextView) list.getChildAt(0).findViewById(R.id.tv_hava_get)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = StartJobsTest.next(records);
		assertEquals(WabaoDetailsActivity.class.getName(), next.getComponent().getClassName());

		WabaoDetailsActivity details = Robolectric.buildActivity(WabaoDetailsActivity.class, next).setup().get();
		assertEquals("10元购物券", text(details, R.id.tv_hava_get_qqdetail11));
		assertEquals(View.VISIBLE, details.findViewById(R.id.linear_shopping11).getVisibility());
		assertEquals(12, text(details, R.id.tv_series_num11).length());
		assertEquals("已领取", text(details, R.id.btn_wabao_qqlabel11));
	}

	@Test
	public void detailsShowEachReceiveTypeAndHideMissingCouponFields() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ExchangeRecordBean number = record(1, 0);
		number.setRec_num("10001");
		WabaoDetailsActivity one = Robolectric.buildActivity(WabaoDetailsActivity.class,
				new Intent(app, WabaoDetailsActivity.class).putExtra("bean", number)).setup().get();
		assertEquals(View.VISIBLE, one.findViewById(R.id.linear_QQ11).getVisibility());
		assertEquals(View.GONE, one.findViewById(R.id.linear_object11).getVisibility());
		assertEquals("10001", text(one, R.id.tv_qq_num));
		assertEquals("未充值", text(one, R.id.btn_wabao_qqlabel11));

		ExchangeRecordBean goods = record(2, 1);
		goods.setRec_addr("北京市海淀区1号");
		WabaoDetailsActivity two = Robolectric.buildActivity(WabaoDetailsActivity.class,
				new Intent(app, WabaoDetailsActivity.class).putExtra("bean", goods)).setup().get();
		assertEquals(View.VISIBLE, two.findViewById(R.id.linear_object11).getVisibility());
		assertEquals("北京市海淀区1号", text(two, R.id.tv_receive_address11));
		assertEquals("已发货", text(two, R.id.btn_wabao_qqlabel11));

		// a coupon record whose coupon_* fields never came (JSON without them)
		ExchangeRecordBean bare = JSON.parseObject("{\"prize\":\"券\",\"receive_type\":3,\"status\":0}",
				ExchangeRecordBean.class);
		WabaoDetailsActivity three = Robolectric.buildActivity(WabaoDetailsActivity.class,
				new Intent(app, WabaoDetailsActivity.class).putExtra("bean", bare)).setup().get();
		assertEquals(View.GONE, three.findViewById(R.id.linear_series_num11).getVisibility());
		assertEquals(View.GONE, three.findViewById(R.id.linear_pwd11).getVisibility());
		assertEquals("未领取", text(three, R.id.btn_wabao_qqlabel11));
	}

	@Test
	public void objectRechargeAndShoppingScreensShowTheRecordTheyAreGiven() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ExchangeRecordBean goods = record(2, 0);
		goods.setRec_name("张三");
		WabaoObjectActivity object = Robolectric.buildActivity(WabaoObjectActivity.class,
				new Intent(app, WabaoObjectActivity.class).putExtra("bean", goods)).setup().get();
		assertEquals("张三", text(object, R.id.tv_get_money_person));
		assertEquals("未发货", text(object, R.id.btn_wabao_object_label));

		ExchangeRecordBean number = record(1, 1);
		number.setRec_num("10001");
		WabaoRechargeCardActivity recharge = Robolectric.buildActivity(WabaoRechargeCardActivity.class,
				new Intent(app, WabaoRechargeCardActivity.class).putExtra("bean", number)).setup().get();
		assertEquals("10001", text(recharge, R.id.tv_recharge_phone_num));
		assertEquals("已充值", text(recharge, R.id.btn_wabao_label));

		ExchangeRecordBean coupon = record(3, 1);
		coupon.setCoupon_code("123456789012");
		WabaoShoppingActivity shopping = Robolectric.buildActivity(WabaoShoppingActivity.class,
				new Intent(app, WabaoShoppingActivity.class).putExtra("bean", coupon)).setup().get();
		assertEquals("123456789012", text(shopping, R.id.tv_series_num));
		assertEquals(View.GONE, shopping.findViewById(R.id.linear_pwd).getVisibility());
		assertEquals("已领取", text(shopping, R.id.btn_wabao_shopping_label));
	}

	/**
	 * Prize and date are fixed; only receive type and status vary between the screens tested.
	 */
	private static ExchangeRecordBean record(int type, int status) {
		ExchangeRecordBean bean = new ExchangeRecordBean();
		bean.setPrize("奖品");
		bean.setCreated_at("2024-01-01 10:00:00");
		bean.setReceive_type(type);
		bean.setStatus(status);
		return bean;
	}
}
