package com.mimezo.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimezo.app.common.view.circle.LuncherFastAnimView;
import com.mimezo.app.util.AppInfoUtil;
import com.mimezo.app.util.WiFiFastResultUtil;

/**
 * 桌面快捷方式"WiFi加速"打开的一键加速界面：转圈、清理后台应用、显示提速结果后自动关闭
 */
public class LauncherFastActivity extends Activity {

	@ViewInject(R.id.launcher_fast_anim)
	private LuncherFastAnimView mAnimView;

	@ViewInject(R.id.launcher_fast_text)
	private TextView mFastText;

	/** 待清理的后台应用数 */
	private int mAppCount;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AppInfoUtil.killBackgrountProcess();
				mAnimView.clearAnimation();
				mFastText.setText("加速完成，本次提速" + WiFiFastResultUtil.fastNum(LauncherFastActivity.this)
						+ "%\n已清理" + mAppCount + "个后台应用");
				// 记录加速时间，一分钟内不再显示加速提示点
				SharedPreferences sp = getSharedPreferences("WiFiFast", Context.MODE_PRIVATE);
				sp.edit().putLong("WiFiFastTime", System.currentTimeMillis()).commit();
				mHandler.sendEmptyMessageDelayed(2, 2500);
				break;
			case 2:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher_fast);
		ViewUtils.inject(this);
		mAppCount = AppInfoUtil.getAppNameList(this).size();
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(800);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		mAnimView.startAnimation(rotate);
		mFastText.setText("正在加速...");
		mHandler.sendEmptyMessageDelayed(1, 2000);
	}

	/** 点击任意处关闭 */
	@OnClick(R.id.launcher_fast_layout)
	public void close(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
