package com.mimezo.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mimezo.app.activity.tool.ADViewActivity;
import com.mimezo.app.activity.tool.AccelerateActivity;
import com.mimezo.app.activity.tool.DiscoveryWebActivity;
import com.mimezo.app.activity.tool.HelpActivity;
import com.mimezo.app.activity.tool.PosswordBoxActivity;
import com.mimezo.app.activity.tool.RefelectActivity;
import com.mimezo.app.activity.tool.SignalActivity;
import com.mimezo.app.activity.tool.WifiHotActivity;
import com.mimezo.app.activity.tool.XwHtmlActivity;
import com.mimezo.app.activity.user.AboutActivity;
import com.mimezo.app.fragment.FindFragment;
import com.mimezo.app.fragment.ToolsFragment;
import com.mimezo.app.fragment.WifiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F7-F9: help pages, the ads list, the bottom-tab home. */
@RunWith(RobolectricTestRunner.class)
public class BottomTabsJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// The service offers far more "find" ads than any list here shows; the row checks below
		// expect 4.
		StandIns.app.setAdCount("find", 99);
	}

	@After
	public void tearDown() throws Exception {
		StandIns.idle(500);
	}

	private static String started(Activity a) throws InterruptedException {
		return StartJobsTest.next(a).getComponent().getClassName();
	}

	private static ListView rows(final PullToRefreshListView list, final int count) throws InterruptedException {
		final ListView inner = list.getRefreshableView();
		// Header and footer rows that the pull-to-refresh list adds are not counted.
		StandIns.until(() -> inner.getAdapter() != null
				&& inner.getAdapter().getCount() - inner.getHeaderViewsCount() - inner.getFooterViewsCount() == count);
		// Asserted again after the wait, so a timeout fails with the real count.
		assertEquals(count, inner.getAdapter().getCount() - inner.getHeaderViewsCount() - inner.getFooterViewsCount());
		return inner;
	}

	/**
	 * Runs the list's refresh listener as a pull released past the header does (the pull itself
	 * needs a laid-out loading header, which Robolectric leaves at height 0).
	 */
	@SuppressWarnings("unchecked")
	private static void pull(PullToRefreshListView list) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) f.get(list)).onRefresh(list);
	}

	private static Fragment shown(New2MainActivity home) throws InterruptedException {
		// Lets the pending fragment transaction commit before the fragment in the container is
		// read.
		StandIns.idle(100);
		return home.getSupportFragmentManager().findFragmentById(R.id.framelayout);
	}

	// ---- F7 ----

	@Test
	public void helpEntriesOpenTheirAssetPagesInTheWebView() throws Exception {
		int[] ids = { R.id.login_help, R.id.wifi_signal_help, R.id.wifi_password_help, R.id.wifi_hide_help,
				R.id.pullBack_help, R.id.wifi_xindao_help, R.id.cengwang_help, R.id.hot_restore, R.id.wifi_login_help,
				R.id.hot_wifi_login, R.id.hot_login, R.id.hot_5, R.id.hot_pull_back };
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		for (int id : ids) {
			help.findViewById(id).performClick();
			// getNextStartedActivity takes the intent off the queue, so each click is checked
			// against its own page.
			String url = shadowOf(help).getNextStartedActivity().getStringExtra("url");
			// The asset path is the URL less its asset prefix; a first byte shows the page exists
			// and is not empty, and the URL names the failing entry.
			InputStream in = help.getAssets().open(url.substring("file:///android_asset/".length()));
			assertTrue(url, in.read() >= 0);
			in.close();
		}

		help.findViewById(R.id.wifi_signal_help).performClick();
		Intent page = StartJobsTest.next(help);
		assertEquals(DiscoveryWebActivity.class.getName(), page.getComponent().getClassName());

		DiscoveryWebActivity web = Robolectric.buildActivity(DiscoveryWebActivity.class, page).setup().get();
		assertEquals("wifi信号类问题", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("file:///android_asset/wifi_signal_help.html",
				shadowOf((WebView) web.findViewById(R.id.webhelp)).getLastLoadedUrl());
	}

	// ---- F8 ----

	@Test
	public void adsListRefreshesAndATapOpensTheAdAndLogsIt() throws Exception {
		ADViewActivity ads = Robolectric.buildActivity(ADViewActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) ads.findViewById(R.id.listview);
		ListView inner = rows(list, 4);
		assertEquals("find", StandIns.app.lastParams("3/ad/ad").get("tag"));

		// A final copy of the count is kept for the lambda.
		final int asked = StandIns.app.count("3/ad/ad");
		pull(list);
		assertTrue(StandIns.until(() -> StandIns.app.count("3/ad/ad") == asked + 1));
		// A refresh still leaves 4 rows, so the new answer replaces the old rows rather than
		// adding to them.
		inner = rows(list, 4);

		int logs = StandIns.app.count("3/ad/log");
		// List positions include the header rows, so the first ad sits at the header count.
		inner.performItemClick(null, inner.getHeaderViewsCount(), 0);
		Intent page = StartJobsTest.next(ads);
		assertEquals(DiscoveryWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(StandIns.app.base() + "/ad/page/101.html", page.getStringExtra("url"));
		assertEquals("热门应用推荐", page.getStringExtra("title"));
		// The ad log is sent after the page opens, so it is polled.
		assertTrue(StandIns.until(() -> StandIns.app.count("3/ad/log") == logs + 1));
		assertEquals("101", StandIns.app.lastParams("3/ad/log").get("ad_id"));
	}

	@Test
	public void anEmptyAdsAnswerLeavesTheListEmpty() throws Exception {
		StandIns.app.setAdCount("find", 0);
		final int asked = StandIns.app.count("3/ad/ad");
		ADViewActivity ads = Robolectric.buildActivity(ADViewActivity.class).setup().get();
		assertTrue(StandIns.until(() -> StandIns.app.count("3/ad/ad") == asked + 1));
		StandIns.idle(300);
		ListView inner = ((PullToRefreshListView) ads.findViewById(R.id.listview)).getRefreshableView();
		// Either no adapter was set or it holds only header and footer rows; either way the screen
		// stays open.
		assertTrue(inner.getAdapter() == null
				|| inner.getAdapter().getCount() == inner.getHeaderViewsCount() + inner.getFooterViewsCount());
		assertTrue(!ads.isFinishing());
	}

	// ---- F9 ----

	@Test
	public void homeSwitchesBetweenItsThreeTabs() throws Exception {
		New2MainActivity home = Robolectric.buildActivity(New2MainActivity.class).setup().get();
		Fragment wifi = shown(home);
		assertTrue(wifi instanceof WifiFragment);
		assertEquals("wifi未连接", ((TextView) wifi.getView().findViewById(R.id.tv_wifi_name)).getText().toString());

		home.findViewById(R.id.layout_wifi_tools).performClick();
		Fragment tools = shown(home);
		assertTrue(tools instanceof ToolsFragment);
		assertEquals("工具箱", ((TextView) tools.getView().findViewById(R.id.tv_title)).getText().toString());
		// the tab icons show their state as backgrounds, with nothing drawn over them
		int[] icons = { R.id.img_wifi, R.id.img_tools, R.id.img_find };
		// Expected backgrounds while the tools tab is selected, in the same order as the icons.
		int[] toolsShown = { R.drawable.button_wifiwxz, R.drawable.button_gongjuxz, R.drawable.button_faxianwxz };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) home.findViewById(icons[i]);
			// The state is shown by the background alone, so no image drawable may be set.
			assertNull(icon.getDrawable());
			assertEquals(toolsShown[i], shadowOf(icon.getBackground()).getCreatedFromResId());
		}

		home.findViewById(R.id.layout_others).performClick();
		Fragment find = shown(home);
		assertTrue(find instanceof FindFragment);
		rows((PullToRefreshListView) find.getView().findViewById(R.id.listview), 4);
	}

	@Test
	public void recreatedHomeShowsOneFragmentThatMatchesTheTabs() throws Exception {
		ActivityController<New2MainActivity> c = Robolectric.buildActivity(New2MainActivity.class).setup();
		c.get().findViewById(R.id.layout_wifi_tools).performClick();
		assertTrue(shown(c.get()) instanceof ToolsFragment);
		// recreated, as after a rotation, from the state the first instance saved
		Bundle state = new Bundle();
		// The first instance saves its state and is torn down before a second instance is built
		// from that state.
		c.saveInstanceState(state).pause().stop().destroy();
		New2MainActivity home = Robolectric.buildActivity(New2MainActivity.class).setup(state).get();
		// The recreated home shows the Wi-Fi tab again, and the container holds one child, so no
		// restored fragment stacks under a new one.
		assertTrue(shown(home) instanceof WifiFragment);
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.framelayout)).getChildCount());
		assertEquals(R.drawable.button_wifixz,
				shadowOf(home.findViewById(R.id.img_wifi).getBackground()).getCreatedFromResId());
	}

	@Test
	public void findTabLeftBeforeItsAnswerClosesItsDialog() throws Exception {
		New2MainActivity home = Robolectric.buildActivity(New2MainActivity.class).setup().get();
		final int asked = StandIns.app.count("3/ad/ad");
		home.findViewById(R.id.layout_others).performClick();
		// Each switch is committed before the next click, so the find tab is left while its ads
		// request is still pending.
		home.getSupportFragmentManager().executePendingTransactions();
		home.findViewById(R.id.layout_wifi_setting).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		assertTrue(StandIns.until(() -> StandIns.app.count("3/ad/ad") == asked + 1));
		StandIns.idle(500);
		// No dialog from the find tab may stay showing over the Wi-Fi tab.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shown(home) instanceof WifiFragment);
	}

	@Test
	public void wifiTabSideMenuOpensHelpFeedbackAboutAndShare() throws Exception {
		New2MainActivity home = Robolectric.buildActivity(New2MainActivity.class).setup().get();
		View wifi = shown(home).getView();
		// The back button opens the side menu, and tv_bg is shown while it is open; the second
		// click below closes it.
		wifi.findViewById(R.id.btn_back).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_bg).getVisibility());

		home.findViewById(R.id.rel_help).performClick();
		assertEquals(HelpActivity.class.getName(), started(home));
		home.findViewById(R.id.rel_feedback).performClick();
		assertEquals(RefelectActivity.class.getName(), started(home));
		home.findViewById(R.id.rel_about).performClick();
		assertEquals(AboutActivity.class.getName(), started(home));
		home.findViewById(R.id.rel_friends).performClick();
		Intent share = StartJobsTest.next(home);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The share goes through a chooser, and the send intent travels inside it as EXTRA_INTENT.
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("全民都在用WiFi管家"));

		wifi.findViewById(R.id.btn_back).performClick();
		assertEquals(View.GONE, home.findViewById(R.id.tv_bg).getVisibility());
		wifi.findViewById(R.id.layout_signal).performClick();
		assertEquals(SignalActivity.class.getName(), started(home));
		wifi.findViewById(R.id.layout_speed_up).performClick();
		assertEquals(AccelerateActivity.class.getName(), started(home));
	}

	@Test
	public void toolsTabRowsOpenHotspotPasswordBoxAndNews() throws Exception {
		New2MainActivity home = Robolectric.buildActivity(New2MainActivity.class).setup().get();
		home.findViewById(R.id.layout_wifi_tools).performClick();
		View tools = shown(home).getView();
		tools.findViewById(R.id.rl_wifiHot).performClick();
		assertEquals(WifiHotActivity.class.getName(), started(home));
		tools.findViewById(R.id.rl_password_box).performClick();
		assertEquals(PosswordBoxActivity.class.getName(), started(home));
		tools.findViewById(R.id.rl_xw_html).performClick();
		Intent news = StartJobsTest.next(home);
		assertEquals(XwHtmlActivity.class.getName(), news.getComponent().getClassName());

		XwHtmlActivity xw = Robolectric.buildActivity(XwHtmlActivity.class, news).setup().get();
		assertEquals("file:///android_asset/xw.html", shadowOf((WebView) xw.findViewById(R.id.xw_webview)).getLastLoadedUrl());
		assertNotNull(xw.getAssets().open("xw.html"));
	}
}
