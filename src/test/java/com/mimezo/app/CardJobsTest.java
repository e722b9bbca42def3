package com.mimezo.app;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mimezo.app.activity.user.CardActivity;
import com.mimezo.app.activity.user.ExchangeCardDetailActivity;
import com.mimezo.app.activity.user.InternationalCardActivity;
import com.mimezo.app.activity.user.MyBeansActivity;
import com.mimezo.app.activity.user.MyCardActivity;
import com.mimezo.app.activity.user.MyCardConnectActivity;
import com.mimezo.app.activity.user.MyCardDetailActivity;
import com.mimezo.app.activity.user.MyNetCardActivity;
import com.mimezo.app.activity.user.ScoreLogActivity;
import com.mimezo.app.adapter.InternationalCardListAdapter;
import com.mimezo.app.adapter.UserCardListAdapter;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.util.constant.AppConstant;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.ExchangeCardBean;
import com.mimezo.app.util.user.PhoneInfoUtil;
import com.mimezo.app.util.user.UserCardBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static com.mimezo.app.UserJobsTest.app;
import static com.mimezo.app.UserJobsTest.click;
import static com.mimezo.app.UserJobsTest.dialogWith;
import static com.mimezo.app.UserJobsTest.open;
import static com.mimezo.app.UserJobsTest.prefs;
import static com.mimezo.app.UserJobsTest.registeredAndLoggedIn;
import static com.mimezo.app.UserJobsTest.text;
import static com.mimezo.app.UserJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E8-E10: the card shop, my cards, beans and the score log; and the card-expiry and sign rules. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

	/**
	 * Set by the tests that log in; buy() counts cards under this number.
	 */
	private String tel;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@After
	public void tearDown() throws Exception {
		StandIns.idle(500);
	}

	/** Buys a card through the app's own request, as the shop screens do. */
	private void buy(String cardType) throws Exception {
		int cards = StandIns.app.cardCount(tel);
		// Uses the saved session, or "" when none is saved; the result is read from the service's
		// card count, not from the callback.
		new HeimiGetDataUtil().exchangeCard(app(), prefs().getString("session_id", ""), cardType, new GetDataCallBack() {
		});
		assertTrue(StandIns.until(() -> StandIns.app.cardCount(tel) == cards + 1));
	}

	private static ListView list(android.app.Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static int rows(ListView lv) {
		// getCount includes header and footer rows, which are not cards.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static String clip() {
		ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	// ---- E8 ----

	@Test
	public void cardShopListsTheCardsAndADetail() throws Exception {
		CardActivity shop = open(CardActivity.class);
		ListView cmcc = (ListView) shop.findViewById(R.id.lv_cmcc);
		ListView chinanet = (ListView) shop.findViewById(R.id.lv_chinanet);
		assertTrue(StandIns.until(() -> cmcc.getAdapter() != null && chinanet.getAdapter() != null));
		assertEquals(2, cmcc.getAdapter().getCount());
		assertEquals(2, chinanet.getAdapter().getCount());
		View row = cmcc.getAdapter().getView(0, null, cmcc);
		assertEquals("中国移动WiFi 1小时卡", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("60银豆", ((TextView) row.findViewById(R.id.btn_exchange)).getText().toString());

		row.findViewById(R.id.layout_card).performClick();
		ExchangeCardDetailActivity detail = open(ExchangeCardDetailActivity.class, StartJobsTest.next(shop));
		assertTrue(StandIns.until(() -> "中国移动WiFi 1小时卡".equals(text(detail, R.id.card_title))));
		// The detail is fetched by the card type of the first row.
		assertEquals("1001", StandIns.app.lastParams("3/score/card_msg").get("card_type_id"));
		assertEquals("60银豆", text(detail, R.id.tv_bean));
		assertEquals("兑换后30天内有效", text(detail, R.id.tv_explain));

		InternationalCardActivity world = open(InternationalCardActivity.class);
		ListView worldList = list(world, R.id.listview);
		assertTrue(StandIns.until(() -> rows(worldList) == 1));
		// A sold-out card disables its button. Reusing that same view for a card in stock must
		// enable the button again, so the adapter has to set the state on every bind.
		ExchangeCardBean soldOut = new ExchangeCardBean();
		soldOut.setIs_empty(true);
		InternationalCardListAdapter cards = new InternationalCardListAdapter(world, Arrays.asList(soldOut, new ExchangeCardBean()));
		View recycled = cards.getView(0, null, worldList);
		assertFalse(recycled.findViewById(R.id.btn_get).isEnabled());
		assertTrue(cards.getView(1, recycled, worldList).findViewById(R.id.btn_get).isEnabled());
	}

	@Test
	public void buyingACardFromTheListAddsItAndTakesTheBeans() throws Exception {
		tel = registeredAndLoggedIn();
		CardActivity shop = open(CardActivity.class);
		ListView cmcc = (ListView) shop.findViewById(R.id.lv_cmcc);
		assertTrue(StandIns.until(() -> cmcc.getAdapter() != null));
		cmcc.getAdapter().getView(0, null, cmcc).findViewById(R.id.btn_exchange).performClick();
		dialogWith(R.id.btn_sure).findViewById(R.id.btn_sure).performClick();
		assertTrue(toast("兑换成功"));
		assertEquals(1, StandIns.app.cardCount(tel));
		// 440 is the service balance after the 60-bean card, and AppConstant.user_score has to
		// follow it.
		assertEquals(440, StandIns.app.score(tel));
		assertTrue(StandIns.until(() -> AppConstant.user_score == 440));
	}

	@Test
	public void tooFewBeansStopsTheBuyLocallyOrAtTheService() throws Exception {
		tel = registeredAndLoggedIn();
		ExchangeCardBean card = new ExchangeCardBean();
		card.setCard_type("1002");
		card.setBeans(200);
		ExchangeCardDetailActivity detail = open(ExchangeCardDetailActivity.class,
				new Intent(app(), ExchangeCardDetailActivity.class).putExtra("card", card));
		assertTrue(StandIns.until(() -> "中国移动WiFi 1天卡".equals(text(detail, R.id.card_title))));
		int buys = StandIns.app.count("3/score/buy_card");

		// The local balance of 100 is below the card's 200 beans, so the buy is refused without a
		// request. The toast is read at once because it appears synchronously.
		AppConstant.user_score = 100;
		click(detail, R.id.btn_exchange);
		dialogWith(R.id.btn_sure).findViewById(R.id.btn_sure).performClick();
		assertEquals("您的银豆不足，快去赚取吧", ShadowToast.getTextOfLatestToast());
		assertEquals(buys, StandIns.app.count("3/score/buy_card"));

		// Now the local balance says enough, but the service holds only 100 and refuses. Its toast
		// text lacks the local prefix, so the two refusals can be told apart.
		StandIns.app.setScore(tel, 100);
		AppConstant.user_score = 500;
		click(detail, R.id.btn_exchange);
		dialogWith(R.id.btn_sure).findViewById(R.id.btn_sure).performClick();
		assertTrue(toast("银豆不足，快去赚取吧"));
		assertEquals(0, StandIns.app.cardCount(tel));
		assertEquals(100, StandIns.app.score(tel));
	}

	// ---- E9 ----

	@Test
	public void myCardsListByKindAndTheDetailCopiesNumberAndPassword() throws Exception {
		tel = registeredAndLoggedIn();
		// 2000 beans cover both buys.
		StandIns.app.setScore(tel, 2000);
		buy("1001");
		buy("6001");
		// "netCard" lists the 1001 card, and "other_card" lists the 6001 card.
		MyCardActivity net = open(MyCardActivity.class,
				new Intent(app(), MyCardActivity.class).putExtra("card_type", "netCard"));
		assertEquals("我的上网卡", text(net, R.id.tv_title));
		ListView lv = list(net, R.id.my_card_listview);
		assertTrue(StandIns.until(() -> rows(lv) == 1));
		// The first card sits after the header rows.
		UserCardBean card = (UserCardBean) lv.getItemAtPosition(lv.getHeaderViewsCount());
		assertEquals("1001", card.getCard_type_id());

		MyCardActivity other = open(MyCardActivity.class,
				new Intent(app(), MyCardActivity.class).putExtra("card_type", "other_card"));
		ListView otherList = list(other, R.id.my_card_listview);
		assertTrue(StandIns.until(() -> rows(otherList) == 1));
		assertEquals("6001", ((UserCardBean) otherList.getItemAtPosition(otherList.getHeaderViewsCount())).getCard_type_id());
		MyNetCardActivity netCards = open(MyNetCardActivity.class);
		ListView netList = list(netCards, R.id.my_card_listview);
		assertTrue(StandIns.until(() -> rows(netList) == 1));

		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		MyCardDetailActivity detail = open(MyCardDetailActivity.class, StartJobsTest.next(net));
		assertTrue(StandIns.until(() -> "中国移动WiFi 1小时卡".equals(text(detail, R.id.card_title))));
		assertEquals("账号:" + card.getCard_number(), text(detail, R.id.tv_card_no));
		click(detail, R.id.copy_acc);
		assertEquals(card.getCard_number(), clip());
		click(detail, R.id.copy_pwd);
		assertEquals(card.getCard_password(), clip());
	}

	@Test
	public void myCardsShowNoneOfAnotherAccountsCards() throws Exception {
		tel = registeredAndLoggedIn();
		buy("1001");
		MyCardActivity first = open(MyCardActivity.class,
				new Intent(app(), MyCardActivity.class).putExtra("card_type", "netCard"));
		assertTrue(StandIns.until(() -> rows(list(first, R.id.my_card_listview)) == 1));

		// Logs in as a new account, replacing the saved session, so the second list must not show
		// the first account's card.
		registeredAndLoggedIn();
		MyCardActivity second = open(MyCardActivity.class,
				new Intent(app(), MyCardActivity.class).putExtra("card_type", "netCard"));
		// Counting waits for the refresh to finish, so an empty list is not an unfinished load.
		assertTrue(refreshed(second));
		assertEquals(0, rows(list(second, R.id.my_card_listview)));
		assertEquals(View.VISIBLE, second.findViewById(R.id.iv_no_card_lin).getVisibility());
	}

	/** Deletes the first listed card at the service only, as another phone would. */
	private void deleteAtTheService(ListView lv) throws Exception {
		UserCardBean card = (UserCardBean) lv.getItemAtPosition(lv.getHeaderViewsCount());
		// Posts with the current session directly, so the app does not see the deletion until it
		// asks again.
		UserJobsTest.post("/3/score/del_usercard/ahowie050001.json", "session_id", prefs().getString("session_id", ""),
				"card_id", card.getCard_id());
	}

	private static boolean refreshed(android.app.Activity a) throws InterruptedException {
		PullToRefreshListView refresh = (PullToRefreshListView) a.findViewById(R.id.my_card_listview);
		return StandIns.until(() -> !refresh.isRefreshing());
	}

	@Test
	public void myCardsDropACardTheServiceNoLongerLists() throws Exception {
		tel = registeredAndLoggedIn();
		buy("1001");
		Intent netCards = new Intent(app(), MyCardActivity.class).putExtra("card_type", "netCard");
		ListView lv = list(open(MyCardActivity.class, netCards), R.id.my_card_listview);
		assertTrue(StandIns.until(() -> rows(lv) == 1));
		deleteAtTheService(lv);
		// Opening the list again must query the service and drop the card it no longer lists.
		MyCardActivity mine = open(MyCardActivity.class, netCards);
		assertTrue(refreshed(mine));
		assertEquals(0, rows(list(mine, R.id.my_card_listview)));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_no_card_lin).getVisibility());

		buy("1001");
		ListView netList = list(open(MyNetCardActivity.class), R.id.my_card_listview);
		assertTrue(StandIns.until(() -> rows(netList) == 1));
		deleteAtTheService(netList);
		MyNetCardActivity net = open(MyNetCardActivity.class);
		assertTrue(refreshed(net));
		assertEquals(0, rows(list(net, R.id.my_card_listview)));
	}

	@Test
	public void longPressOnMyCardDeletesIt() throws Exception {
		tel = registeredAndLoggedIn();
		buy("1001");
		MyCardActivity mine = open(MyCardActivity.class,
				new Intent(app(), MyCardActivity.class).putExtra("card_type", "netCard"));
		ListView lv = list(mine, R.id.my_card_listview);
		assertTrue(StandIns.until(() -> rows(lv) == 1));
		int at = lv.getHeaderViewsCount();
		// The listener is called directly; it must return true to consume the long press and then
		// ask before deleting.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, at, at));
		Dialog ask = dialogWith(R.id.btn_delete);
		ask.findViewById(R.id.btn_delete).performClick();
		assertTrue(StandIns.until(() -> rows(lv) == 0));
		assertEquals(0, StandIns.app.cardCount(tel));
	}

	@Test
	public void aCardsConnectButtonShowsItAndSendsToTheWifiListWithoutWifi() throws Exception {
		tel = registeredAndLoggedIn();
		buy("1001");
		MyCardActivity mine = open(MyCardActivity.class,
				new Intent(app(), MyCardActivity.class).putExtra("card_type", "netCard"));
		ListView lv = list(mine, R.id.my_card_listview);
		assertTrue(StandIns.until(() -> rows(lv) == 1));
		int at = lv.getHeaderViewsCount();
		UserCardBean card = (UserCardBean) lv.getItemAtPosition(at);
		// The row view comes straight from the adapter, so its button works without a laid-out
		// list.
		lv.getAdapter().getView(at, null, lv).findViewById(R.id.btn_link).performClick();
		Intent next = StartJobsTest.next(mine);
		assertEquals(card.getCard_number(), next.getStringExtra("account"));

		MyCardConnectActivity connect = open(MyCardConnectActivity.class, next);
		assertEquals("账号：" + card.getCard_number(), text(connect, R.id.tv_card_account));
		assertEquals("密码：" + card.getCard_password(), text(connect, R.id.tv_card_pwd));
		click(connect, R.id.btn_card_connect);
		// Connecting copies the password. With no CMCC or ChinaNet Wi-Fi joined, it warns and
		// sends the user to the Wi-Fi list.
		assertEquals(card.getCard_password(), clip());
		assertEquals("请先连接CMCC或ChinaNet热点", ShadowToast.getTextOfLatestToast());
		assertEquals(WifiListFragmentActivity.class.getName(), UserJobsTest.nextName(connect));
	}

	// ---- E10 ----

	@Test
	public void myBeansShowsTheBalanceAndOpensTheScoreLog() throws Exception {
		tel = registeredAndLoggedIn();
		StandIns.app.setScore(tel, 321);
		MyBeansActivity beans = open(MyBeansActivity.class);
		assertTrue(StandIns.until(() -> "321".equals(text(beans, R.id.tv_my_beans))));
		click(beans, R.id.btn_score_log);
		ScoreLogActivity log = open(ScoreLogActivity.class, StartJobsTest.next(beans));
		ListView lv = list(log, R.id.score_log_listview);
		assertTrue(StandIns.until(() -> rows(lv) == 1));
		assertEquals(tel, StandIns.app.lastParams("3/score/get_scorelog").get("telephone"));
		assertEquals("1", StandIns.app.lastParams("3/score/get_scorelog").get("page"));
	}

	// ---- rules ----

	@Test
	public void anExpiredCardShowsTheMarkAndOnlyNetCardsOfCmccOrChinanetConnect() {
		// Expiry times are in seconds: card 1 expired 60 s ago, and cards 3 and 6 expire in an
		// hour.
		long now = System.currentTimeMillis() / 1000;
		List<UserCardBean> cards = Arrays.asList(card(1, now - 60), card(3, now + 3600), card(6, now + 3600));
		UserCardListAdapter adapter = new UserCardListAdapter(app());
		FrameLayout parent = new FrameLayout(app());
		// With the flag true, 2 of the 3 cards are listed, the expired one first. With false, one
		// card is listed, and it gets no connect button.
		adapter.updateData(cards, true);
		assertEquals(2, adapter.getCount());
		View expired = adapter.getView(0, null, parent);
		assertEquals(View.VISIBLE, expired.findViewById(R.id.icon_expire).getVisibility());
		assertEquals(View.GONE, expired.findViewById(R.id.btn_link).getVisibility());
		View valid = adapter.getView(1, null, parent);
		assertEquals(View.GONE, valid.findViewById(R.id.icon_expire).getVisibility());
		assertEquals(View.VISIBLE, valid.findViewById(R.id.btn_link).getVisibility());

		adapter.updateData(cards, false);
		assertEquals(1, adapter.getCount());
		assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.btn_link).getVisibility());
	}

	private static UserCardBean card(int provider, long expire) {
		UserCardBean card = new UserCardBean();
		card.setProvider(provider);
		card.setExpire_timestamp(expire);
		card.setTitle("卡" + provider);
		return card;
	}

	@Test
	public void theBuySignIsDesOfSessionCardTypePhoneIdAndTime() throws Exception {
		tel = registeredAndLoggedIn();
		long before = System.currentTimeMillis();
		buy("1001");
		// The sign is Base64 of DES/ECB/PKCS5 ciphertext; DESKeySpec uses the first 8 bytes of the
		// key string.
		byte[] sealed = Base64.decode(StandIns.app.lastParams("3/score/buy_card").get("sign"), Base64.DEFAULT);
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec("EXCHANGE_KEY_PLACEHOLDER".getBytes("UTF-8"))));
		// A limit of -1 keeps trailing empty fields, so all 7 fields are counted.
		String[] f = new String(des.doFinal(sealed), "UTF-8").split(",", -1);
		assertEquals(7, f.length);
		assertEquals(prefs().getString("session_id", ""), f[0]);
		assertEquals("1001", f[1]);
		assertEquals(PhoneInfoUtil.getPhoneId(app()), f[2]);
		// Fields 3 to 5 are sent empty.
		assertEquals("", f[3] + f[4] + f[5]);
		// The last field is the request time in milliseconds, between the start of the test and
		// now.
		assertTrue(Long.parseLong(f[6]) >= before && Long.parseLong(f[6]) <= System.currentTimeMillis());
	}
}
