package com.mimezo.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part. Starts the stand-in servers, opens the launcher activity
 * (or -Dactivity=NAME), follows the screens it opens, prints the texts shown and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	/**
	 * This asserts nothing. It is run for its printed texts and the screenshot.
	 */
	@Test
	public void start() throws Exception {
		StandIns.start();
		// A name without a dot is looked up in com.mimezo.app.
		String name = System.getProperty("activity", "SplashActivity");
		Class<? extends Activity> cls = Class.forName(name.contains(".") ? name : "com.mimezo.app." + name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls).setup().get();
		// Follows at most three hand-overs, waiting 3 s before each check.
		for (int hop = 0; hop < 3; hop++) {
			StandIns.idle(3000);
			Intent next = shadowOf(activity).getNextStartedActivity();
			// A screen that opened another but is not finishing stays the one shown, so following
			// stops there.
			if (next == null || !activity.isFinishing()) {
				break;
			}
			System.out.println("opened " + next.getComponent().getClassName());
			// The started intent is passed on so its extras reach the next screen.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		StandIns.idle(2000);
		View root = activity.getWindow().getDecorView();
		System.out.println("screen: " + activity.getClass().getName());
		print(root);
		// The qualifiers give 360×640 dp at xhdpi, which is a 720×1280 px screen. The bitmap takes
		// the decor view's laid-out size.
		Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		// The target directory must already exist, or FileOutputStream throws
		// FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/start.png");
	}

	/**
	 * Prints non-empty texts depth-first. An invisible or gone view is skipped with its whole
	 * subtree.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
