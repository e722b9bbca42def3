/*
 * Static helpers that show or hide the on-screen keyboard through the system InputMethodManager.
 */
package com.mimezo.app.util.user;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 简单Util
 * 
 */
public class ActivityUtils {

	/**
	 * 强制显示软键盘
	 * 
	 * @param context
	 * @param editText
	 *            为null时表示不设置焦点
	 */
	public static void showSoftKeyboard(final Context context,
			EditText editText) {
		Timer timer = new Timer();
		// The keyboard toggle runs 50 ms later on a Timer thread, while focus is requested at once
		// on the calling thread. toggleSoftInput flips the current state, so it shows the keyboard
		// only if it was hidden.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 50);
		if (editText != null) {
			editText.requestFocus();
		}
	}

	/** 隐藏软键盘 */
	public static void hideSoftKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// editText must be non-null here, unlike in showSoftKeyboard, because its window token is
		// read.
		imm.hideSoftInputFromWindow(editText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
