package com.mimezo.app.common.view.timeline;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One row of a time line: a dot, a step's text and its result ("完成" in green or "失败" in red).
 * createItem() makes the empty row; startAnim() fills it and fades it in.
 */
public class TimeLineUtil {

	private static final int COLOR_OK = Color.parseColor("#4caf50");
	private static final int COLOR_FAIL = Color.parseColor("#f43232");
	private Context mContext;
	private View mDot;
	private TextView mText;
	private TextView mState;
	private RelativeLayout mItem;

	public TimeLineUtil(Context context) {
		mContext = context;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext
				.getResources().getDisplayMetrics());
	}

	/** 创建时间轴子布局 */
	public RelativeLayout createItem() {
		mItem = new RelativeLayout(mContext);
		mItem.setPadding(dp(16), dp(6), dp(16), dp(6));

		mDot = new View(mContext);
		mDot.setId(1);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.LTGRAY);
		mDot.setBackgroundDrawable(dot);
		RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(dp(10), dp(10));
		dotParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mItem.addView(mDot, dotParams);

		mState = new TextView(mContext);
		mState.setId(2);
		mState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		RelativeLayout.LayoutParams stateParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		stateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		stateParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mItem.addView(mState, stateParams);

		mText = new TextView(mContext);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mText.setSingleLine(true);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.RIGHT_OF, mDot.getId());
		textParams.addRule(RelativeLayout.LEFT_OF, mState.getId());
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textParams.leftMargin = dp(10);
		mItem.addView(mText, textParams);
		return mItem;
	}

	/**
	 * Shows text with its result and fades the row in.
	 */
	public void startAnim(String text, boolean success) {
		int color = success ? COLOR_OK : COLOR_FAIL;
		mText.setText(text);
		mState.setText(success ? "完成" : "失败");
		mState.setTextColor(color);
		((GradientDrawable) mDot.getBackground()).setColor(color);
		AlphaAnimation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(300);
		mItem.startAnimation(anim);
	}
}
