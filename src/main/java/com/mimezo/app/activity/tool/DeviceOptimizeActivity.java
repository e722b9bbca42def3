/*
 * Plays a scripted list of five optimization steps one after another, then closes with RESULT_OK.
 * StartNewLine adds a row for the next name and gives it a 10 ms fade-in. When the fade ends,
 * AnimListener starts a RandSpeedValueAnim that writes percentages into that row. When that
 * finishes, it shows 100% and calls StartNewLine again, so mCounter moves the chain forward one
 * row at a time. The back key is blocked for the whole run.
 */
package com.mimezo.app.activity.tool;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.util.RandSpeedValueAnim;

public class DeviceOptimizeActivity extends CommonActivity {
	@ViewInject(R.id.device_optimize_scroll_view)
	private ScrollView mScrollView;
	@ViewInject(R.id.device_optimize_item_list)
	private TableLayout mOptimizeList;
	/**
	 * Row names in the order they are shown; the array length sets how many rows appear.
	 */
	private final int[] ITEM_NAME_IDS = new int[] { 
			R.string.device_optimize_item_0, 
			R.string.device_optimize_item_1,
			R.string.device_optimize_item_2,
			R.string.device_optimize_item_3, 
			R.string.device_optimize_item_4 };
	/**
	 * Index of the next row to add; once it reaches the array length, the chain ends.
	 */
	private int mCounter;
	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_device_optimize);
		ViewUtils.inject(this);
		MobclickAgent.onEvent(this, "device_optimize");
		mInflater = LayoutInflater.from(this);
		mCounter = 0;
		StartNewLine();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the back key, so the screen cannot be left until the chain
		// finishes.
		case KeyEvent.KEYCODE_BACK: 
			// 优化过程中屏蔽返回键
			return true; 
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void StartNewLine() {
		if (mCounter >= ITEM_NAME_IDS.length) {
			// After the last row, waits one second, then reports RESULT_OK and closes.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setResult(Activity.RESULT_OK);
					finish();
				}
			}, 1000);
			return;
		}
		// 加载项目视图
		View row = mInflater.inflate(R.layout.device_optimize_item, null);
		TextView name = (TextView) row.findViewById(R.id.optimize_item_name);
		// 更新项目名称
		name.setText(this.getString(ITEM_NAME_IDS[mCounter
				% ITEM_NAME_IDS.length]));
		mCounter++;
		Animation animation = new AlphaAnimation(0.f, 1.f);
		// The short fade exists mainly to trigger AnimListener, whose onAnimationEnd starts the
		// percentage run.
		animation.setDuration(10);
		animation.setAnimationListener(new AnimListener(row));
		row.setAnimation(animation);
		mOptimizeList.addView(row);
		// Scrolls so the newest row is in view; onAnimationStart scrolls again once the row is
		// being drawn.
		mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

	/**
	 * Bound to one row, so that percentage updates and the final 100% go to that row's process
	 * text.
	 */
	class AnimListener implements Animation.AnimationListener {
		private View mRow;

		public AnimListener(View row) {
			mRow = row;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			RandSpeedValueAnim anim = new RandSpeedValueAnim(
					new RandSpeedValueAnim.RandSpeedValueLintener() {
						@Override
						public void onAnimStart() {
						}

						@Override
						public void onAnimEnd() {
							TextView view = (TextView) mRow.findViewById(R.id.optimize_item_process);
							// The row ends at exactly 100% whatever the last update showed, and
							// then the next row starts.
							view.setText("100%");
							StartNewLine();
						};

						@Override
						public void onValueUpdate(String value) {
							
							TextView view = (TextView) mRow.findViewById(R.id.optimize_item_process);
							view.setText(value + "%");
						}
					});
			anim.Start();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
