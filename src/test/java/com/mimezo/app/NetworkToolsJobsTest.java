package com.mimezo.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mimezo.app.activity.tool.CarryOutActivity;
import com.mimezo.app.activity.tool.ExaminationActivity;
import com.mimezo.app.activity.tool.ExaminationingActivity;
import com.mimezo.app.activity.tool.NewNetTestActivity;
import com.mimezo.app.activity.tool.PosswordBoxActivity;
import com.mimezo.app.activity.tool.SafeActivity;
import com.mimezo.app.activity.tool.SafeCompleteActivity;
import com.mimezo.app.activity.tool.SignalActivity;
import com.mimezo.app.activity.tool.SpeedActivity;
import com.mimezo.app.activity.tool.WifiHotActivity;
import com.mimezo.app.bean.Traffic3GBean;
import com.mimezo.app.bean.TrafficAppInfo;
import com.mimezo.app.common.db.TrafficManagerDB;
import com.mimezo.app.common.view.CircleProgressBar;
import com.mimezo.app.common.view.dialog.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.mimezo.app.DashboardJobsTest.info;
import static com.mimezo.app.DashboardJobsTest.network;
import static com.mimezo.app.UserJobsTest.prefs;
import static com.mimezo.app.UserJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1-C4: the speed test, the check-up and its three runs, the completion pages, signal and stability. */
@RunWith(RobolectricTestRunner.class)
public class NetworkToolsJobsTest {

	/**
	 * Every screen made through build is listed here, so tearDown can destroy it.
	 */
	private final List<ActivityController<?>> built = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// Storage is reported mounted in every test, for the code paths that check it first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() throws Exception {
		// the speed tests run on timers: destroying their screens stops them
		for (ActivityController<?> c : built) {
			// Skips screens a test already destroyed itself.
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		StandIns.idle(500);
	}

	private <T extends Activity> T build(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		built.add(c);
		return c.get();
	}

	/** The showing dialog that holds view id, or null. */
	static Dialog dialogWith(int id) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Keeps the last match in shown order. Returns null when no showing dialog holds the
			// id.
			if (d.isShowing() && d.findViewById(id) != null) {
				found = d;
			}
		}
		return found;
	}

	/** The intent inside the share chooser that the screen started last. */
	static Intent shared(Activity a) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share must be an ACTION_SEND wrapped in a chooser. A bare send fails the first
		// assertion.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	// ---- C1 ----

	@Test
	public void speedTestShowsLiveSpeedThenTheResultDialogWhichShares() throws Exception {
		network(true, false, "MimezoNet");
		final NewNetTestActivity test = build(NewNetTestActivity.class, null);
		assertEquals("WiFi", text(test, R.id.wifi_cesu_con_text));
		int downloads = StandIns.app.count("/qqfile/");
		test.findViewById(R.id.btn_start).performClick();
		assertTrue(StandIns.until(() -> !"0".equals(text(test, R.id.net_test_now_speed))));

		assertTrue(StandIns.until(() -> dialogWith(R.id.tv_speed) != null));
		Dialog result = dialogWith(R.id.tv_speed);
		String speed = text(result.findViewById(R.id.tv_speed).getRootView(), R.id.tv_speed);
		// A whole number with no leading zero, at least 1, in Kb/s.
		assertTrue(speed, speed.matches("[1-9][0-9]*Kb/s"));
		assertFalse(text(result.findViewById(R.id.result_title).getRootView(), R.id.result_title).isEmpty());
		// Once the result dialog appears, the button is back to its start label.
		assertEquals("开始测速", text(test, R.id.btn_start));
		// one request for the size, then the five ranges
		assertEquals(downloads + 6, StandIns.app.count("/qqfile/"));

		result.findViewById(R.id.btn_share).performClick();
		// Sharing closes the result dialog.
		assertFalse(result.isShowing());
		assertTrue(shared(test).getStringExtra(Intent.EXTRA_TEXT).startsWith("我用WiFi管家测网速达到了"));
	}

	@Test
	public void speedTestOnMobileDataAsksFirst() throws Exception {
		network(false, true, "");
		NewNetTestActivity test = build(NewNetTestActivity.class, null);
		assertEquals("2G/3G", text(test, R.id.wifi_cesu_con_text));
		test.findViewById(R.id.btn_start).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof CommonDialog && ask.isShowing());
		assertEquals("流量测速", text(ask.findViewById(R.id.common_dialog_title).getRootView(),
				R.id.common_dialog_title));
		// While the dialog asks, the button keeps its start label. Only the yes button flips it to
		// the stop label.
		assertEquals("开始测速", text(test, R.id.btn_start));
		ask.findViewById(R.id.common_dialog_yes).performClick();
		assertFalse(ask.isShowing());
		assertEquals("停止测速", text(test, R.id.btn_start));
		assertTrue(StandIns.until(() -> StandIns.app.count("/qqfile/") > 0));
	}

	/** The dial's bands and the result's tiers, and the average that leaves out three warm-up samples. */
	@Test
	public void speedRulesDialTiersAndAverage() throws Exception {
		network(true, false, "MimezoNet");
		final NewNetTestActivity test = build(NewNetTestActivity.class, null);
		// Each pair is a speed and a dial angle. From 256 to 512, and again from 512 to 1024, the
		// angle rises 45 degrees. Past 10240 it barely grows, so 20000 reaches only 274.
		float[][] dial = { { 0, 0 }, { 256, 90 }, { 384, 112.5f }, { 512, 135 }, { 1024, 180 }, { 3072, 202.5f },
				{ 5120, 225 }, { 7680, 247.5f }, { 10240, 270 }, { 20000, 274 } };
		for (float[] d : dial) {
			// Private methods and fields are reached by name, so renaming them breaks this test
			// only when it runs.
			float angle = (Float) ReflectionHelpers.callInstanceMethod(test, "speed2Degrees",
					ClassParameter.from(float.class, d[0]));
			assertEquals("speed " + d[0], d[1], angle, 0.01f);
		}
		// The tier edges are 128, 256, 512 and 1024. 127 falls in the lowest tier.
		String[][] tiers = { { "127", "当前网速比较慢" }, { "128", "当前网速比较给力" }, { "256", "哎哟，网速不错哦！" },
				{ "512", "哇塞，网速很棒哦！" }, { "1024", "哇，网速堪比火箭！" } };
		for (String[] t : tiers) {
			assertEquals(t[1], ReflectionHelpers.callInstanceMethod(test, "netResultTitle",
					ClassParameter.from(long.class, Long.parseLong(t[0]))));
		}

		// three samples or fewer give no average and no dialog
		for (long s : new long[] { 100, 200, 300 }) {
			test.loading(s, s);
			// Idles after each sample so it is handled before the next one arrives.
			StandIns.idle(10);
		}
		test.over(false);
		StandIns.idle(10);
		assertTrue(dialogWith(R.id.tv_speed) == null);

		// after the warm-up, 400 and 500 average to 450 (a tier of 256..511)
		NewNetTestActivity next = build(NewNetTestActivity.class, null);
		for (long s : new long[] { 100, 200, 300, 400, 500 }) {
			next.loading(s, s);
			StandIns.idle(10);
		}
		next.over(false);
		StandIns.idle(10);
		Dialog result = dialogWith(R.id.tv_speed);
		View root = result.findViewById(R.id.tv_speed).getRootView();
		assertEquals("450Kb/s", text(root, R.id.tv_speed));
		assertEquals("哎哟，网速不错哦！", text(root, R.id.result_title));
		// These two labels belong to the 256..511 tier.
		assertEquals("流畅", text(root, R.id.tv_third_label));
		assertEquals("较卡", text(root, R.id.tv_four_label));

		// the ring's sweep stops at a target with a fraction of a degree, a step past it at most
		ReflectionHelpers.setField(test, "mOldDirection", 0f);
		ReflectionHelpers.setField(test, "mTargetDirection", 10.5f);
		ReflectionHelpers.callInstanceMethod(test, "progressUpdata");
		// With the sweep started from 0 towards 10.5, waits until it reaches at least 10.
		assertTrue(StandIns.until(() -> (Float) ReflectionHelpers.getField(test, "mOldd") >= 10));
		// Sleeps 600 ms in real time. The sweep must then still be under 12, so it has not run on
		// past the target.
		Thread.sleep(600);
		assertTrue((Float) ReflectionHelpers.getField(test, "mOldd") < 12);
	}

	// ---- C2 ----

	@Test
	public void checkUpShowsScoreAndRingsAndOpensItsThreeRuns() throws Exception {
		network(true, false, "MimezoNet");
		// Safety 100 and speed 0 must give a score from 80 to 89.
		prefs("test").edit().putInt("intSafe", 100).putLong("intSpeed", 0).commit();
		ExaminationActivity exam = build(ExaminationActivity.class, null);
		assertEquals("MimezoNet", text(exam, R.id.tv_wifi_name));
		int score = Integer.parseInt(text(exam, R.id.tv_score));
		assertTrue(score >= 80 && score < 90);
		// Waits for the rings to fill. Safety 100 gives a ring progress of 320, and speed 0 leaves
		// the ring at 0.
		StandIns.idle(4500);
		assertEquals(320, (int) (Integer) ReflectionHelpers.getField(exam.findViewById(R.id.safe_pb), "progress"));
		assertEquals(0, (int) (Integer) ReflectionHelpers.getField(exam.findViewById(R.id.speed_pb), "progress"));

		ShadowActivity shadow = shadowOf(exam);
		exam.findViewById(R.id.rel_qmtj).performClick();
		assertEquals(ExaminationingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		exam.findViewById(R.id.safe_pb).performClick();
		assertEquals(SafeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		exam.findViewById(R.id.speed_pb).performClick();
		assertEquals(SpeedActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fullCheckStoresSafetyAndSpeedThenOpensItsCompletionPage() throws Exception {
		network(true, false, "MimezoNet");
		prefs("test").edit().clear().commit();
		ExaminationingActivity run = build(ExaminationingActivity.class, null);
		int safe = prefs("test").getInt("intSafe", 0);
		// The safety score is stored on create, before any idling, and lies between 91 and 100.
		assertTrue(safe >= 91 && safe <= 100);
		// Idles long enough for the whole run to end and start its completion page.
		StandIns.idle(23000);
		Intent next = StartJobsTest.next(run);
		assertEquals(SafeCompleteActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(run.isFinishing());
		assertTrue(prefs("test").getLong("intSpeed", 0) > 0);

		SafeCompleteActivity done = build(SafeCompleteActivity.class, next);
		assertEquals("全面体检", text(done, R.id.tv_title));
		assertEquals("已全面优化，请放心使用", text(done, R.id.img_safe));
	}

	@Test
	public void safetyCheckStoresItsScoreThenOpensItsCompletionPage() throws Exception {
		prefs("test").edit().clear().commit();
		SafeActivity run = build(SafeActivity.class, null);
		int safe = prefs("test").getInt("intSafe", 0);
		assertTrue(safe >= 91 && safe <= 100);
		StandIns.idle(15000);
		Intent next = StartJobsTest.next(run);
		assertEquals(SafeCompleteActivity.class.getName(), next.getComponent().getClassName());

		SafeCompleteActivity done = build(SafeCompleteActivity.class, next);
		assertEquals("安全检测已完成", text(done, R.id.tv_hint));
		assertEquals("网络状态健康，请放心使用", text(done, R.id.img_safe));
	}

	@Test
	public void speedRunHandsItsSpeedToTheResultPageWithATier() throws Exception {
		network(true, false, "MimezoNet");
		prefs("test").edit().putLong("intSpeed", 300).commit();
		SpeedActivity run = build(SpeedActivity.class, null);
		StandIns.idle(4800);
		Intent next = StartJobsTest.next(run);
		assertEquals(CarryOutActivity.class.getName(), next.getComponent().getClassName());
		// this run's average, not the 300 stored by the last run
		long speed = next.getLongExtra("speed", 300);
		assertTrue(speed != 300);

		CarryOutActivity done = build(CarryOutActivity.class, next);
		assertEquals("网络测速", text(done, R.id.tv_title));
		// This page shows KB/s, while the speed test dialog shows Kb/s.
		assertEquals(speed + "KB/s", text(done, R.id.tv_speed));
	}

	/** CarryOut's tiers: below 128 browsing, 128..511 video, 512 and up games. */
	@Test
	public void speedResultTiers() throws Exception {
		// Each boundary of CarryOut's tiers is checked from both sides: 127/128 and 511/512.
		long[] speeds = { 0, 127, 128, 511, 512, 4096 };
		String[] hints = { "适合刷微博网上购物", "适合刷微博网上购物", "在线看视频畅通无阻！", "在线看视频畅通无阻！", "游戏激战畅快淋漓",
				"游戏激战畅快淋漓" };
		for (int i = 0; i < speeds.length; i++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarryOutActivity.class);
			// The speed goes in as a long, because getLongExtra returns its default for an int
			// extra.
			intent.putExtra("speed", speeds[i]);
			assertEquals("speed " + speeds[i], hints[i], text(build(CarryOutActivity.class, intent), R.id.tv_hint));
		}
	}

	/** The check-up ring draws its progress in the progress colour, from where the ring starts. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void circleProgressBarDrawsItsProgressAlongTheRing() throws Exception {
		CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication());
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// Laid out by hand, since the bar is never attached to a window and would otherwise have
		// no size.
		bar.layout(0, 0, dm.widthPixels, dm.heightPixels);
		bar.setProgress(50);
		Bitmap shot = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(shot));
		// 50 of 100 sweeps 110 to 260 degrees: the ring's left point, at 180, is progress
		int r = dm.widthPixels / 6;
		assertEquals(Color.parseColor("#aee4f6"), shot.getPixel(dm.widthPixels / 4 - r, r + (int) (40 * dm.density)));
	}

	// ---- C3 ----

	@Test
	public void completionPagesOpenHotspotAndPasswordBoxAndShareAScreenshot() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarryOutActivity.class);
		// A long again, as the screen reads speed with getLongExtra.
		intent.putExtra("speed", 600L).putExtra("title", "网络测速");
		CarryOutActivity done = build(CarryOutActivity.class, intent);
		ShadowActivity shadow = shadowOf(done);
		done.findViewById(R.id.layout_redian).performClick();
		assertEquals(WifiHotActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		done.findViewById(R.id.layout_password).performClick();
		assertEquals(PosswordBoxActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// Runs pending work before sharing, which sends a screenshot of the page.
		StandIns.idle(100);
		done.findViewById(R.id.btn_share).performClick();
		Intent send = shared(done);
		assertEquals("image/*", send.getType());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("全民都在用WiFi管家"));

		Intent safeIntent = new Intent(RuntimeEnvironment.getApplication(), SafeCompleteActivity.class);
		safeIntent.putExtra("title", "安全检测");
		SafeCompleteActivity safe = build(SafeCompleteActivity.class, safeIntent);
		StandIns.idle(100);
		safe.findViewById(R.id.btn_share).performClick();
		assertEquals("image/*", shared(safe).getType());
	}

	// ---- C4 ----

	@Test
	public void signalLevelAndStableChannelAreSavedAndShownAgain() throws Exception {
		// Cleared so the bar starts from its default of 5 and no channel is chosen.
		prefs("signal").edit().clear().commit();
		prefs("radioButton").edit().clear().commit();
		SignalActivity signal = build(SignalActivity.class, null);
		SeekBar bar = (SeekBar) signal.findViewById(R.id.seekBar);
		assertEquals(5, bar.getProgress());
		bar.setProgress(40);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// Releasing at 40 settles the bar on 34, the value saved and restored below.
		assertEquals(34, bar.getProgress());
		assertEquals(signal.getString(R.string.signal_2), text(signal.findViewById(R.id.framelayout), R.id.tv_signal));
		signal.findViewById(R.id.btn_signal).performClick();
		assertEquals(34, prefs("signal").getInt("seekProgress", 0));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		signal.findViewById(R.id.tv_stable).performClick();
		StandIns.idle(100);
		ListView list = (ListView) signal.findViewById(R.id.lv_stable);
		View row = list.getChildAt(1);
		assertEquals("信道2速度", text(row, R.id.stable_tv));
		row.findViewById(R.id.stable_radio).performClick();
		// The default of 3 makes a missing key fail, since it differs from the expected 1.
		assertEquals(1, prefs("radioButton").getInt("radio", 3));

		SignalActivity again = build(SignalActivity.class, null);
		assertEquals(34, ((SeekBar) again.findViewById(R.id.seekBar)).getProgress());

		// recreated on the stability tab, it shows the signal page alone
		again.findViewById(R.id.tv_stable).performClick();
		StandIns.idle(100);
		Bundle state = new Bundle();
		// Saves the state of the last built screen, which is again. Building anything between here
		// and again would save the wrong one.
		built.get(built.size() - 1).saveInstanceState(state);
		ActivityController<SignalActivity> turned = Robolectric.buildActivity(SignalActivity.class).setup(state);
		// Listed like the others, so tearDown destroys it as well.
		built.add(turned);
		StandIns.idle(100);
		assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.framelayout)).getChildCount());
		assertTrue(turned.get().findViewById(R.id.seekBar) != null);
	}

	// ---- traffic records ----

	@Test
	public void trafficRecordsKeepToTodayAndThisMonth() throws Exception {
		TrafficManagerDB db = new TrafficManagerDB(RuntimeEnvironment.getApplication());
		Calendar now = Calendar.getInstance();
		// Calendar months count from 0, and that value is stored as it is.
		int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH), day = now.get(Calendar.DAY_OF_MONTH);
		// today and the same day a year ago; an app's first day of this month and of a year ago
		int[][] flows = { { year, day, 100 }, { year - 1, day, 1000 } };
		for (int[] f : flows) {
			Traffic3GBean bean = new Traffic3GBean();
			bean.setYear(f[0]);
			bean.setMonth(month);
			bean.setDay(f[1]);
			bean.setTraffic3g(f[2]);
			db.saveNewFlowInfo(bean);
		}
		int[][] apps = { { year, 1, 10 }, { year - 1, 1, 500 } };
		for (int[] a : apps) {
			TrafficAppInfo info = new TrafficAppInfo();
			// Both app records share uid 7 and differ only in year and total.
			info.setuID(7);
			info.setYear(a[0]);
			info.setMonth(month);
			info.setDay(a[1]);
			info.setTotal(a[2]);
			db.saveNewAppInfo(info);
		}
		List<Traffic3GBean> today = db.getToday3GTraffic();
		// Of the two records, only this year's 100 counts for today.
		assertEquals(1, today.size());
		assertEquals(100, today.get(0).getTraffic3g());
		List<Traffic3GBean> thisMonth = db.getMouth3GTraffic();
		// Last year's record in the same month is left out of this month.
		assertEquals(1, thisMonth.size());
		assertEquals(100, thisMonth.get(0).getTraffic3g());
		// The sum depends on today's date. On the first of the month the app record falls on
		// today, not before it.
		long before = 0;
		for (TrafficAppInfo info : db.getBeforeTodayAll()) {
			before += info.getTotal();
		}
		// on the first of the month no day is before today
		assertEquals(day > 1 ? 10 : 0, before);
	}
}
