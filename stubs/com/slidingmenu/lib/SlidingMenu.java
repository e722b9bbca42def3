// Stand-in for SlidingMenu (com.slidingmenu.lib): a small side menu. attachToActivity moves the
// activity's content into this view; the menu lies behind it on the left and is shown by sliding the
// content aside by the behind width. A tap on the slid content closes the menu, and with
// TOUCHMODE_MARGIN a swipe from the left edge opens it. The switch is instant, without animation.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The menu is on the left of the content (the only side the app uses). */
	public static final int LEFT = 0;
	/** Only a swipe starting at the content's edge opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** Only the activity's content slides (the title bar stays). */
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private FrameLayout mMenuFrame;
	private FrameLayout mContentFrame;
	private int mBehindWidth;
	private boolean mMenuShowing;
	private float mDownX;
	private boolean mCloseOnUp;
	private OnOpenListener mOpenListener;
	private OnCloseListener mCloseListener;

	public SlidingMenu(Context context) {
		super(context);
		mMenuFrame = new FrameLayout(context);
		mMenuFrame.setVisibility(View.GONE);
		addView(mMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		mContentFrame = new FrameLayout(context);
		addView(mContentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** LEFT is the only mode. */
	public void setMode(int mode) {
	}

	/** TOUCHMODE_MARGIN is the only touch mode. */
	public void setTouchModeAbove(int touchMode) {
	}

	/** Not drawn: the shadow needs a shadow drawable, and the app sets none. */
	public void setShadowWidth(int width) {
	}

	/** Width of the menu in pixels; the content slides aside by this much. */
	public void setBehindWidth(int width) {
		mBehindWidth = width;
		mMenuFrame.getLayoutParams().width = width;
		mMenuFrame.requestLayout();
	}

	/** Not drawn: the fade only shows while sliding, and the switch here is instant. */
	public void setFadeDegree(float degree) {
	}

	/** Moves the activity's content views into this menu's content frame and puts the menu in their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			mContentFrame.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		mMenuFrame.removeAllViews();
		mMenuFrame.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void showMenu() {
		mMenuShowing = true;
		mMenuFrame.setVisibility(View.VISIBLE);
		mContentFrame.setTranslationX(mBehindWidth);
		if (mOpenListener != null) {
			mOpenListener.onOpen();
		}
	}

	private void showContent() {
		mMenuShowing = false;
		mContentFrame.setTranslationX(0);
		mMenuFrame.setVisibility(View.GONE);
		if (mCloseListener != null) {
			mCloseListener.onClose();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handleTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handleTouch(ev);
		return true;
	}

	private boolean handleTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mCloseOnUp = mMenuShowing && mDownX >= mBehindWidth;
			return mCloseOnUp;
		case MotionEvent.ACTION_MOVE:
			float margin = 48 * getResources().getDisplayMetrics().density;
			if (!mMenuShowing && mDownX <= margin
					&& ev.getX() - mDownX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				showMenu();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mCloseOnUp) {
				mCloseOnUp = false;
				showContent();
				return true;
			}
			break;
		}
		return mCloseOnUp;
	}
}
