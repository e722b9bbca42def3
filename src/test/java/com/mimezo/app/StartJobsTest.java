package com.mimezo.app;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: the launcher asks for the launch ad and hands over to the ad screen or the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@After
	public void tearDown() throws Exception {
		// Gives requests still in flight from this test's screens time to land before the next
		// test starts.
		StandIns.idle(1000);
	}

	/**
	 * Waits up to 20 s. It returns null if nothing was started, so callers then fail on
	 * getComponent().
	 */
	static Intent next(Activity activity) throws InterruptedException {
		final ShadowActivity shadow = shadowOf(activity);
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the one found inside the lambda
		// must be kept here.
		StandIns.until(() -> (next[0] = shadow.getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void splashOpensTheLaunchAdWhichLogsAndOpensTheDashboard() throws Exception {
		StandIns.app.setAdCount("open", 1);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = next(splash);
		assertEquals(ADLocalActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("pic_url").startsWith(StandIns.app.base()));
		assertTrue(next.getStringExtra("ad_id").length() > 0);

		// Read before the ad screen opens, because the counter is shared with every earlier test.
		int logs = StandIns.app.count("3/ad/log");
		ADLocalActivity ad = Robolectric.buildActivity(ADLocalActivity.class, next).setup().get();
		assertEquals(NewMainActivity.class.getName(), next(ad).getComponent().getClassName());
		assertTrue(StandIns.until(() -> StandIns.app.count("3/ad/log") == logs + 1));
	}

	@Test
	public void splashWithoutAnAdOpensTheDashboard() throws Exception {
		StandIns.app.setAdCount("open", 0);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(NewMainActivity.class.getName(), next(splash).getComponent().getClassName());
		// Restores the shared ad count for later tests. This line is reached only if the assertion
		// passed.
		StandIns.app.setAdCount("open", 1);
	}
}
