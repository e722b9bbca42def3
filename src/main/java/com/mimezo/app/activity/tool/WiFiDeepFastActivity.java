package com.mimezo.app.activity.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.bean.RunningAppInfoBean;
import com.mimezo.app.common.view.timeline.TimeLineUtil;
import com.mimezo.app.util.AppInfoUtil;
import com.mimezo.app.util.WifiUtil;

import java.util.List;

/**
 * Deep speed-up: one time-line row per step. It ends the background processes of every running
 * user app one by one, then checks the Wi-Fi connection, and shows how many apps were cleaned
 * and how much memory was freed.
 */
public class WiFiDeepFastActivity extends Activity {

	/** 每一步的间隔(毫秒) */
	private static final int STEP_TIME = 400;

	@ViewInject(R.id.tv_title)
	private TextView mTitle;
	@ViewInject(R.id.deep_fast_percent)
	private TextView mPercentTv;
	@ViewInject(R.id.deep_fast_text)
	private TextView mFastText;
	@ViewInject(R.id.deep_fast_scroll)
	private ScrollView mScrollView;
	@ViewInject(R.id.deep_fast_list)
	private LinearLayout mListLayout;
	@ViewInject(R.id.deep_fast_done)
	private Button mDoneBtn;

	private ActivityManager mActivityManager;
	private List<RunningAppInfoBean> mApps;
	/** 应用数 + 检测WiFi一步 */
	private int mTotal;
	private int mStep = 0;
	private long mMemoryBefore;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			if (mStep < mTotal) {
				doStep();
				mStep++;
				mPercentTv.setText(mStep * 100 / mTotal + "%");
				mHandler.sendEmptyMessageDelayed(0, STEP_TIME);
			} else {
				finishFast();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_deep_fast);
		ViewUtils.inject(this);
		MobclickAgent.onEvent(this, "wifi_deep_fast");
		mTitle.setText("深度加速");
		mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		mApps = AppInfoUtil.getAppNameList(this);
		mTotal = mApps.size() + 1;
		mMemoryBefore = getAvailMemory();
		mPercentTv.setText("0%");
		mFastText.setText("正在深度加速...");
		mHandler.sendEmptyMessageDelayed(0, STEP_TIME);
	}

	/** 执行一步并加一行 */
	private void doStep() {
		TimeLineUtil timeLine = new TimeLineUtil(this);
		mListLayout.addView(timeLine.createItem());
		String text;
		boolean ok;
		if (mStep < mApps.size()) {
			RunningAppInfoBean app = mApps.get(mStep);
			text = "结束'" + app.getName() + "'后台进程";
			mActivityManager.killBackgroundProcesses(app.getPackageName());
			ok = true;
		} else {
			text = "检测WiFi连接";
			ok = WifiUtil.isWiFiActive(this);
		}
		timeLine.startAnim(text, ok);
		mFastText.setText(text);
		mScrollView.fullScroll(View.FOCUS_DOWN);
	}

	private void finishFast() {
		long freed = Math.max(0, getAvailMemory() - mMemoryBefore) / 1024 / 1024;
		mPercentTv.setText("100%");
		mFastText.setText("深度加速完成，清理" + mApps.size() + "个后台应用，释放内存" + freed + "M");
		mDoneBtn.setEnabled(true);
	}

	private long getAvailMemory() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(info);
		return info.availMem;
	}

	@OnClick(R.id.btn_back)
	private void back(View v) {
		finish();
	}

	@OnClick(R.id.deep_fast_done)
	private void done(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
