/*
 * Applies enter and exit animations to an activity transition. Each method casts the context to
 * Activity, so any other context throws ClassCastException.
 */
package com.mimezo.app.util;

import android.app.Activity;
import android.content.Context;

import com.mimezo.app.R;

/**
 * Call these right after startActivity or finish, since overridePendingTransition affects only the
 * transition just requested.
 */
public class AnimUtils {
	/**
	 * 左右滑动
	 */
	public static void slideToLeft1(Context context) {
		((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.none);
	}

	/**
	 * 左右滑动
	 */
	public static void slideToRight1(Context context) {
		((Activity) context).overridePendingTransition(R.anim.none, R.anim.slide_right_out);
	}

	/**
	 * 上下滑动
	 */
	public static void slideToUp(Context context) {
		((Activity) context).overridePendingTransition(R.anim.slide_up_in, R.anim.none);
	}

	/**
	 * 上下滑动
	 */
	public static void slideToDown(Context context) {
		((Activity) context).overridePendingTransition(R.anim.none, R.anim.slide_up_out);
	}
}
