package com.mimezo.app;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.mimezo.app.activity.tool.WiFiXinDaoActivity;
import com.mimezo.app.bean.MacAddressFilterBean;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.db.RouterManagerDB;
import com.mimezo.app.util.constant.RouterJCGConstant;
import com.mimezo.app.util.html.RouterJCGHtmlToBean;
import com.mimezo.app.util.http.RouterDLinkUtil_DWL2000;
import com.mimezo.app.util.http.RouterJCGUtil;
import com.mimezo.app.util.inter.CheckRuleCallBack;
import com.mimezo.app.util.inter.ContextCallBack;
import com.mimezo.app.util.inter.RouterUtilInterface;
import com.mimezo.app.util.inter.UtilSupportListener;
import com.mimezo.app.util.inter.factory.RouterUtilFactory;
import com.mimezo.stub.RouterStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The router pages as RouterJCGHtmlToBean reads them, the login rule and the channel scoring. */
@RunWith(RobolectricTestRunner.class)
public class RouterParsingTest {

	private RouterUtilInterface util;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		RouterStub r = StandIns.router;
		synchronized (r) {
			r.macFilter.clear();
			r.filterOn = false;
			// Only the fields these cases read are reset.
			r.adminPassword = "admin";
		}
		AllRouterInfoBean.hasLogin = false;
		RouterJobsTest.wifi("192.168.1.100", RouterJobsTest.PHONE_MAC, "192.168.1.1", 24);
		util = new RouterUtilFactory(RuntimeEnvironment.getApplication()).getRouterUtil(null, null);
	}

	@After
	public void tearDown() throws Exception {
		StandIns.idle(300);
	}

	/** Runs one list request of the router util and waits for its answer. */
	static List<?> fetch(Consumer<ContextCallBack> call) throws Exception {
		// A separate done flag, because a null list is a valid answer (see the D-Link case).
		final List<?>[] got = new List<?>[1];
		final boolean[] done = new boolean[1];
		call.accept(new ContextCallBack() {
			@Override
			public void putData(List<?> list) {
				got[0] = list;
				done[0] = true;
			}
		});
		assertTrue(StandIns.until(() -> done[0]));
		return got[0];
	}

	/**
	 * Keeps the order of the list, so the cases also check the page order.
	 */
	static List<String> macs(List<?> list) {
		List<String> macs = new ArrayList<String>();
		for (Object o : list) {
			macs.add(o instanceof WifiUserBean ? ((WifiUserBean) o).getMacAddress()
					: ((MacAddressFilterBean) o).getMacAddress());
		}
		return macs;
	}

	@Test
	public void activeClientPageListsTheAssociatedClientsTheFilterLetsIn() throws Exception {
		assertEquals(Arrays.asList(RouterJobsTest.PHONE_MAC, RouterJobsTest.OTHER_MAC),
				macs(fetch(c -> util.getActiveUser(c))));
		// With the filter on and OTHER_MAC in it, the active list leaves that client out.
		StandIns.router.macFilter.add(RouterJobsTest.OTHER_MAC);
		StandIns.router.filterOn = true;
		assertEquals(Arrays.asList(RouterJobsTest.PHONE_MAC), macs(fetch(c -> util.getActiveUser(c))));
	}

	@Test
	public void dhcpPageGivesIpMacAndLeaseOfEveryClient() throws Exception {
		List<?> all = fetch(c -> util.getAllUser(c));
		assertEquals(3, all.size());
		// Clients come in page order; the third is the one at .102.
		WifiUserBean last = (WifiUserBean) all.get(2);
		assertEquals("192.168.1.102", last.getIpAddress());
		assertEquals("00:1a:11:c4:09:03", last.getMacAddress());
		assertEquals("86400", last.getValidTime());
		assertEquals("192.168.1.101", ((WifiUserBean) all.get(1)).getIpAddress());
	}

	@Test
	public void macFilterPageWithTheFilterOffListsTheMacsAndReportsTheRuleOff() throws Exception {
		assertEquals(0, fetch(c -> util.getAllUserMacInFilter(c)).size());
		StandIns.router.macFilter.add(RouterJobsTest.OTHER_MAC);
		StandIns.router.macFilter.add("00:1a:11:c4:09:03");
		assertEquals(Arrays.asList(RouterJobsTest.OTHER_MAC, "00:1a:11:c4:09:03"),
				macs(fetch(c -> util.getAllUserMacInFilter(c))));

		final Boolean[] on = new Boolean[1];
		CheckRuleCallBack rule = new CheckRuleCallBack() {
			@Override
			public void check(boolean filter, boolean user) {
				// True only when both the filter and the user rule are on.
				on[0] = filter && user;
			}
		};
		util.checkFilterAndRule(rule);
		assertTrue(StandIns.until(() -> on[0] != null));
		assertFalse(on[0]);
		StandIns.router.filterOn = true;
		// Cleared so that the wait below sees the second answer, not the first.
		on[0] = null;
		util.checkFilterAndRule(rule);
		assertTrue(StandIns.until(() -> on[0] != null));
		assertTrue(on[0]);
	}

	@Test
	public void wrongLoginFailsAndSavesNothing() throws Exception {
		assertFalse(RouterJobsTest.login("admin", "nope"));
		assertFalse(AllRouterInfoBean.hasLogin);
		// A failed login must leave no account saved, not even the one tried.
		assertNull(new RouterManagerDB(RuntimeEnvironment.getApplication()).getLuyouAccountAndPass());
		// with no account given or saved, the default admin/admin is tried, and saved once it works
		assertTrue(RouterJobsTest.login(null, null));
		assertEquals("admin", new RouterManagerDB(RuntimeEnvironment.getApplication()).getLuyouAccountAndPass()
				.getPassword());
	}

	@Test
	public void emptyTablesGiveEmptyListsAndTheWifiKeyKeepsItsSpaces() {
		RouterJCGHtmlToBean parser = new RouterJCGHtmlToBean();
		// A header row and the table end only, followed by each page's trailing markup; every
		// parser must stop at the table end and return an empty list.
		String head = "<tr class=\"tbl_head\"><td>MAC Address</td><td>Select</td></tr>\n</table>\n";
		assertEquals(0, parser.getDhcpUser(new ArrayList<WifiUserBean>(), head
				+ "<input type=\"hidden\" value=\"/dhcptbl.htm\" name=\"submit-url\">\n").size());
		assertEquals(0, parser.getAllMacAddressFilter(new ArrayList<MacAddressFilterBean>(), head
				+ "<script>\n  document.writeln(\"<input type='submit' class='button' value='\"+mBtnDel+\"' name='x'>\");\n")
				.size());
		assertEquals(0, ((List<?>) parser.getAllActiveUser(new HashMap<String, Object>(), head
				+ "<input type=\"hidden\" value=\"/wlstatbl.htm\" name=\"submit-url\">\n").get("list")).size());
		// The key is read whole between the quotes, spaces included, on a page with \r\n line
		// ends.
		assertEquals("my home 99", parser.getRouterSafeAndPasswordBean(
				"<script>\r\nvar wps_psk_old='my home 99';\r\nvar wps_psk_unmask_old=0;\r\n</script>").getPassword());
		// a parser with no web-management page keeps the default state
		assertNotNull(parser.getWebCheckResult("<html></html>"));
	}

	@Test
	public void routerHelpersAnswerWhenLoginFailsOrThePageIsForeign() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		RouterDLinkUtil_DWL2000 dlink = new RouterDLinkUtil_DWL2000(app,
				new RouterJCGConstant(StandIns.router.base()), "admin", "admin");
		// The answer is null, not an empty list.
		assertNull(fetch(c -> dlink.getAllActiveUser(c)));
		final Integer[] blocked = new Integer[1];
		dlink.stopUserByMacAddress(RouterJobsTest.OTHER_MAC, new UtilSupportListener() {
			@Override
			public void putData(int type) {
				blocked[0] = type;
			}
		});
		// Checked without waiting: the listener is expected to be called before
		// stopUserByMacAddress returns.
		assertEquals(Integer.valueOf(UtilSupportListener.NOSUPPORT), blocked[0]);

		// a page without the "var vendor" script gives the default name
		RouterJCGUtil jcg = new RouterJCGUtil(app, new RouterJCGConstant(StandIns.router.base()) {
			@Override
			public String getRouterInfo() {
				return StandIns.router.base() + "/dhcptbl.htm";
			}
		}, "admin", "admin");
		final String[] name = new String[1];
		jcg.getRouterDeviceName(new RouterUtilInterface.RouterNameCallBack() {
			@Override
			public void putName(String n) {
				name[0] = n;
			}
		});
		assertTrue(StandIns.until(() -> name[0] != null));
		assertEquals("捷稀路由器", name[0]);
	}

	/**
	 * Each neighbour is "ssid@frequency"; the phone's own network sits on channel 6.
	 */
	static String best(String... neighbours) throws Exception {
		List<android.net.wifi.ScanResult> scans = new ArrayList<android.net.wifi.ScanResult>();
		scans.add(RouterJobsTest.scan("JCG-8F2A", 6));
		for (String n : neighbours) {
			String[] p = n.split("@");
			// All neighbours get the channel-1 BSSID; only the frequency is changed.
			android.net.wifi.ScanResult s = RouterJobsTest.scan(p[0], 1);
			s.frequency = Integer.parseInt(p[1]);
			scans.add(s);
		}
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setScanResults(scans);
		final Activity a = Robolectric.buildActivity(WiFiXinDaoActivity.class).setup().get();
		final TextView best = (TextView) a.findViewById(R.id.channel_best);
		// The recommendation appears once scoring has run.
		assertTrue(StandIns.until(() -> best.getText().length() > 0));
		return best.getText().toString();
	}

	@Test
	public void channelScoringPicksTheLeastOverlappedChannelAndTheHighestOfATie() throws Exception {
		// nothing but the phone's own network: every channel scores 0, the highest (12) wins
		assertEquals("推荐信道:12", best());
		// neighbours on 6, 9, 11, 12 (and one on 5 GHz, which counts for nothing): 1-3 score 0
		assertEquals("推荐信道:3", best("a@2437", "b@2452", "c@2462", "d@2467", "e@5180"));
	}
}
