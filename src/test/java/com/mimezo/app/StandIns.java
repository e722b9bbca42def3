package com.mimezo.app;

import com.mimezo.stub.AppServiceStub;
import com.mimezo.stub.RouterStub;

import android.content.Context;
import android.content.pm.IPackageManager;
import android.support.v4.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the stand-in servers once per JVM and points the app at them. */
public class StandIns {

	/**
	 * Static, so the servers outlive each test instance and each Robolectric application. They are
	 * started once per JVM and shared by every test.
	 */
	public static AppServiceStub app;
	public static RouterStub router;

	/**
	 * Everything above the null check is redone on each call, because each test gets a fresh
	 * application and activity thread. Only the servers are kept.
	 */
	public static synchronized void start() throws Exception {
		// views that redraw from onDraw (the rocket) draw a frame only as the clock moves on
		ShadowChoreographer.setPaused(true);
		// MainActivity hosts its pages through LocalActivityManager, which asks the system context
		// whether each page is an SDK-sandbox activity; Robolectric's package manager has no answer.
		Context base = RuntimeEnvironment.getApplication().getBaseContext();
		// The system context becomes the app's base context, so the proxied package manager
		// installed below is the one LocalActivityManager reaches.
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", base);
		// The original binder is captured before it is replaced, so the proxy can forward every
		// other call to it.
		final Object pm = ReflectionHelpers.getField(base.getPackageManager(), "mPM");
		ReflectionHelpers.setField(base.getPackageManager(), "mPM", Proxy.newProxyInstance(
				IPackageManager.class.getClassLoader(), new Class<?>[] { IPackageManager.class },
				(proxy, method, args) -> method.getName().equals("getSdkSandboxPackageName")
						? "com.android.sdksandbox" : method.invoke(pm, args)));
		// FileProvider keeps each authority's roots in a static cache, while each test has data dirs of its own
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
		// Later calls reuse the running servers and everything they hold: users, counters and ad
		// settings. Tests therefore compare counts against a value read beforehand, not against
		// absolute numbers.
		if (app == null) {
			app = AppServiceStub.start();
			router = RouterStub.start();
		}
		System.setProperty("mimezo.server", app.base());
		System.setProperty("mimezo.router", router.base());
	}

	/**
	 * Each step moves the looper clock 10 ms, then sleeps 2 ms of real time so HTTP answers on
	 * background threads can post back.
	 */
	private static void step() throws InterruptedException {
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		Thread.sleep(2);
	}

	/** Lets the clock run on the main looper until cond holds, for up to 20 s of real time. */
	public static boolean until(BooleanSupplier cond) throws InterruptedException {
		// The deadline is 20000 ms of real time, not looper time. On timeout this returns false,
		// and callers decide whether to assert that.
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			step();
		}
		return true;
	}

	/** Lets ms milliseconds pass on the main looper's clock while background answers arrive. */
	public static void idle(long ms) throws InterruptedException {
		// The time advances in 10 ms steps, rounded up. idle(3000) takes 300 steps and at least
		// 600 ms of real sleep; idle(5) still takes one step.
		for (long t = 0; t < ms; t += 10) {
			step();
		}
	}
}
