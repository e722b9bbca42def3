/*
 * Runs the network speed-up screen. init reads the network state and type from the launching
 * Intent. addData then builds mAllNameList from running app names plus the WiFi or mobile step
 * texts. beginAnim and beginClean start the rotation, light and progress animations and a step
 * timer whose callbacks post messages to mHandler: 1 adds and animates one timeline row per entry,
 * 4 refreshes the percent, and 2 shows completion and queues 5, which kills background processes.
 * mCount is the shared cursor into mAllNameList and is advanced only by message 1.
 */
package com.mimezo.app.activity.tool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.WaBaoBaseActivity;
import com.mimezo.app.bean.RunningAppInfoBean;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.TimerUtil;
import com.mimezo.app.common.util.SharePreferJudgeIsFirst;
import com.mimezo.app.common.view.circle.CircleAnimView;
import com.mimezo.app.common.view.timeline.TimeLineUtil;
import com.mimezo.app.util.AppInfoUtil;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.root.JudgeRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WiFiFastNewActivity extends WaBaoBaseActivity {

	@ViewInject(R.id.deepfast)
	private Button mDeepFastBtn;

	/** 进度条 */
	@ViewInject(R.id.circle)
	private CircleAnimView mCircleAnimView;

	/** 进度百分比 */
	@ViewInject(R.id.process_textview)
	private TextView mProcessTv;

	/** 加速描述 */
	@ViewInject(R.id.wififast_text)
	private TextView mFastTextView;

	/** 底部线条 */
	@ViewInject(R.id.bottom_line)
	private LinearLayout mBottomLayout;

	/** 加速选项 */
	@ViewInject(R.id.main)
	private LinearLayout mMainLinearView;

	/** 加速定时器 */
	private TimerUtil mTimerUtil;

	/** 指针 */
	private int mCount;

	/** 意图 */
	private Intent mIntent;

	/** 网络是否可用 */
	private boolean isNetworkAvailable;

	/** 3G/WiFi类型 */
	private String mNetworkType;

	/** 3G网络字符串数组 */
	private final String[] CHECKING_3G = { "检测无线模块", "尝试增大无线功率", "寻找无线基站",
			"尝试调整最优基站" };

	private final String TYPE_MOBIBLE = "mobile";
	private final String TYPE_WIFI = "wifi";

	/** 记录root判断结果 */
	private SharePreferJudgeIsFirst mSharePreferJudgeIsFirst;

	/** WiFi网络字符串数组 */
	private final String[] CHECKING_WORDS = { "优化手机无线模块", "尝试增强无线模块功率",
			"寻找无干扰信道", "过滤干扰信号", "进行安全检测", "尝试解锁硬件" };

	/** 后台应用以及待处理的加速词 */
	private List<String> mAllNameList = new ArrayList<String>();

	/** 标题 */
	@ViewInject(R.id.tv_title)
	private TextView mTitle;

	/** 闪烁灯 */
	@ViewInject(R.id.wififast_light)
	private ImageView mFastLightImageView;

	/** 旋转动画 */
	private Animation mCircleAnimation;

	/** 进度 */
	private int mProcessNum = 0;

	/**
	 * Created during construction, so messages run on the activity's main thread; codes other than
	 * 1, 2, 4 and 5 are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// A row is appended on every message 1, including the one that finds the list
				// exhausted, so that last row is added but never animated.
				TimeLineUtil mTimeLineUtil = new TimeLineUtil(
						WiFiFastNewActivity.this);
				// 创建时间轴子布局
				RelativeLayout item = mTimeLineUtil.createItem();
				// 向mainLinearLayout添加子布局
				mMainLinearView.addView(item);

				// Once the cursor has passed the last entry it is reset to 0 and nothing is
				// animated; with an empty list this branch is taken on the first message.
				if (mCount == mAllNameList.size()) {
					mCount = 0;
					return;
				}

				// 开启时间轴动画
				if (TYPE_WIFI.equals(mNetworkType)) {
					doWiFiFast(mTimeLineUtil);
				} else if (TYPE_MOBIBLE.equals(mNetworkType)) {
					do3GFast(mTimeLineUtil);
				}

				// Shows the entry just animated, then advances the cursor so the next message
				// handles the following entry.
				mFastTextView.setText(mAllNameList.get(mCount));
				mCount++;
				break;
			case 2:
				// 大进图动画
				mCircleAnimation.setDuration(2500);
				// Restarts the rotation with a 2500 ms duration as the finishing spin.
				mCircleAnimView.startAnimation(mCircleAnimation);
				// 加速文字动画
				mBottomLayout.setVisibility(View.INVISIBLE);
				mBottomLayout.startAnimation(textAnimation());
				// 移动网络下隐藏深度加速按钮
				if (TYPE_MOBIBLE.equals(mNetworkType)) {
					mDeepFastBtn.setVisibility(View.GONE);
				}
				// 停止闪动画
				mFastLightImageView.clearAnimation();
				mProcessTv.setText("100%");
				mFastTextView.setText("加速完成");

				// Background processes are killed one second after the completion text appears.
				mHandler.sendEmptyMessageDelayed(5, 1000);
				break;
			case 4:
				// timerRun can push mProcessNum to 101, so the text is clamped to 100%.
				if (mProcessNum >= 100) {
					mProcessTv.setText("100%");
				} else {
					mProcessTv.setText(mProcessNum + "%");
				}
				break;
			case 5:
				killProcess();

				break;

			default:
				break;
			}
		}

	};

	/** 杀死后台进程 */
	private void killProcess() {
		AppInfoUtil.killBackgrountProcess();
	}

	/** 返回 */
	@OnClick(R.id.btn_back)
	public void back(View v) {
		finish();
	}

	/**
	 * 显示动画
	 * 
	 * @return
	 */
	private Animation textAnimation() {
		Animation translateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.left_to_right);
		translateAnimation.setInterpolator(new OvershootInterpolator());
		translateAnimation.setFillAfter(true);
		return translateAnimation;

	}

	/**
	 * WiFi加速轴
	 * 
	 * @param mTimeLineUtil
	 */
	private void doWiFiFast(TimeLineUtil mTimeLineUtil) {
		// While the network is reported unavailable, WiFi is switched off on every step and
		// switched back on only at the last entry, the restart step added by addData. With that
		// extra entry, "尝试解锁硬件" sits at size - 2 and "寻找无干扰信道" at size - 5. Those steps get false
		// when there is no root or AllRouterInfoBean.hasLogin is false.
		if (isNetworkAvailable == false) {
			// 如果网络不可用设置问题修改成功
			WifiUtil.closeWiFi();
			if (mCount == mAllNameList.size() - 1) {
				// 重新开启wifi
				WifiUtil.openWiFi();
				mTimeLineUtil.startAnim(mAllNameList.get(mCount), true);
			} else if ((mCount == mAllNameList.size() - 2) && !judgeRoot()) {
				mTimeLineUtil.startAnim(mAllNameList.get(mCount), false);
			} else if ((mCount == mAllNameList.size() - 5)
					&& !AllRouterInfoBean.hasLogin) {
				mTimeLineUtil.startAnim(mAllNameList.get(mCount), false);
			} else {
				mTimeLineUtil.startAnim(mAllNameList.get(mCount), true);
			}

		} else {
			// Without the restart entry the same two words sit at size - 1 and size - 4, so the
			// root and login checks hit the same steps.
			if (mCount == mAllNameList.size() - 1 && !judgeRoot()) {
				mTimeLineUtil.startAnim(mAllNameList.get(mCount), false);
			} else if ((mCount == mAllNameList.size() - 4)
					&& !AllRouterInfoBean.hasLogin) {
				mTimeLineUtil.startAnim(mAllNameList.get(mCount), false);
			} else {
				mTimeLineUtil.startAnim(mAllNameList.get(mCount), true);
			}
		}
	}

	// 判断是否root
	private boolean judgeRoot() {
		boolean isroot;
		// Only while isFirst is true is JudgeRoot asked; otherwise the stored flag is read. A
		// positive result is stored through writeRoot, a negative one is only returned.
		if (mSharePreferJudgeIsFirst.isFirst()) {
			JudgeRoot mJudgeRoot = new JudgeRoot();
			// 是否root
			if (mJudgeRoot.hasRootAccess(this)) {
				mSharePreferJudgeIsFirst.writeRoot();
				isroot = true;
			} else {
				isroot = false;
			}
		} else {
			isroot = mSharePreferJudgeIsFirst.hasRoot();
		}

		return isroot;
	}

	/**
	 * 3G加速轴
	 * 
	 * @param mTimeLineUtil
	 */
	private void do3GFast(TimeLineUtil mTimeLineUtil) {
		// Seeded with the current time; nextInt(10) yields 0 to 9, so randomNum < 6 holds for 6 of
		// the 10 values.
		Random random = new Random(System.currentTimeMillis());
		int randomNum = random.nextInt(10);
		// While the network is unavailable, mobile data is turned off and on again on every step.
		// The last 3G word, "尝试调整最优基站", is at size - 2 here because the restart entry follows it,
		// and at size - 1 otherwise; it gets false when randomNum < 6.
		if (isNetworkAvailable == false) {
			// 如果网络不可用设置问题修改成功
			WifiUtil.setMobileDataEnabled(false);
			WifiUtil.setMobileDataEnabled(true);
			if ((mCount == mAllNameList.size() - 2) && (randomNum < 6)) {
				mTimeLineUtil.startAnim(mAllNameList.get(mCount), false);
			} else {
				mTimeLineUtil.startAnim(mAllNameList.get(mCount), true);
			}

		} else {
			if ((mCount == mAllNameList.size() - 1) && (randomNum < 6)) {
				mTimeLineUtil.startAnim(mAllNameList.get(mCount), false);
			} else {
				mTimeLineUtil.startAnim(mAllNameList.get(mCount), true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_fast_new);
		// Injects the @ViewInject fields and @OnClick handlers; every view access below needs this
		// first.
		ViewUtils.inject(this);
		MobclickAgent.onEvent(this, "wifijiasu_6");
		// 初始化
		init();
		// addData reads mNetworkType and isNetworkAvailable, so it must follow init. beginClean
		// must follow addData because it passes the list size to the timer.
		addData();
		// beginAnim also starts the progress timer through beginLightShine.
		beginAnim();
		// 开始加速
		beginClean();
	}

	/**
	 * 设置进度动画
	 */
	private void processNum() {
		TimerUtil timerUtil = new TimerUtil();
		// The last argument is list size times 250 over 100 in integer arithmetic: 10 entries give
		// 25 and 3 give 7. Math.max keeps it at 1 for an empty list. beginClean pairs 250 with the
		// list size, so both timers scale with the same entry count.
		timerUtil.timerDo(true, 100, 500, Math.max(1, mAllNameList.size() * 250 / 100),
				new TimerUtil.TimerListener() {

					@Override
					public void timerRun() {
						// The check comes before the increment, so the counter can reach 101;
						// message 4 clamps the display.
						if (mProcessNum <= 100) {
							mProcessNum++;
							mHandler.sendEmptyMessage(4);
						}
					}

					@Override
					public void timerOver() {
						// Forces 100% when the timer ends, whatever count was reached.
						mProcessNum = 100;
						mHandler.sendEmptyMessage(4);
					}

					@Override
					public void timerBegin() {

					}
				});
	}

	/** 开始动画 */
	private void beginAnim() {
		// 进图旋转动画
		mCircleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.wifi_fast_rotate);
		// 增加匀速效果
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		mCircleAnimation.setInterpolator(linearInterpolator);
		mCircleAnimView.startAnimation(mCircleAnimation);
		// 灯闪效果
		beginLightShine();

	}

	/**
	 * 灯闪动画
	 */
	private void beginLightShine() {
		Animation lightMove = AnimationUtils.loadAnimation(this,
				R.anim.wififast_light_translate);
		mFastLightImageView.startAnimation(lightMove);
		processNum();
	}

	/** 添加数据 */
	private void addData() {
		// 应用名称
		List<RunningAppInfoBean> listBean = AppInfoUtil.getAppNameList(this);
		for (RunningAppInfoBean bean : listBean) {
			// Each running app becomes a "清理'name'" step placed before the network steps, so the
			// end-relative indices in doWiFiFast and do3GFast do not depend on how many apps there
			// are.
			mAllNameList.add("清理'" + bean.getName() + "'");
		}

		// WiFi/3G文案
		if (TYPE_WIFI.equals(mNetworkType)) {
			for (int i = 0; i < CHECKING_WORDS.length; i++) {
				mAllNameList.add(CHECKING_WORDS[i]);
			}
		} else if (TYPE_MOBIBLE.equals(mNetworkType)) {
			for (int i = 0; i < CHECKING_3G.length; i++) {
				mAllNameList.add(CHECKING_3G[i]);
			}
		}
		// 是否需要重新连接
		if (isNetworkAvailable == false) {
			// Appended last, which shifts those end-relative indices by one.
			mAllNameList.add("尝试重启相关模块");
		}
	}

	/** 开始加速 */
	private void beginClean() {
		// Each timerRun posts message 1 for the next entry; timerOver posts message 2 for the
		// completion state.
		mTimerUtil.timerDo(true, mAllNameList.size(), 500, 250,
				new TimerUtil.TimerListener() {
					@Override
					public void timerRun() {
						mHandler.sendEmptyMessage(1);
					}

					@Override
					public void timerOver() {
						mHandler.sendEmptyMessage(2);
					}

					@Override
					public void timerBegin() {
					}
				});
	}

	@OnClick(R.id.wifi_fast_back)
	private void fini(View v) {
		finish();
	}

	// 跳转到深度加速
	@OnClick(R.id.deepfast)
	private void deep(View v) {
		// The button is hidden on mobile networks by message 2.
		Intent intent = new Intent(this, WiFiDeepFastActivity.class);
		startActivity(intent);
	}

	private void init() {
		// 设置标题
		mTitle.setText("网络加速");
		// 工具类
		mTimerUtil = new TimerUtil();
		// 意图
		mIntent = getIntent();
		// 网络是否可用
		isNetworkAvailable = mIntent.getBooleanExtra("network_state", true);
		// 网络类型
		mNetworkType = mIntent.getStringExtra("network_type");
		// 调用方未传网络类型时按当前连接判断
		if (mNetworkType == null) {
			// network_state defaults to true when absent. With no network_type extra, an active
			// WiFi connection picks wifi, otherwise mobile.
			mNetworkType = WifiUtil.isWiFiActive(this) ? TYPE_WIFI : TYPE_MOBIBLE;
		}
		mSharePreferJudgeIsFirst = new SharePreferJudgeIsFirst();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计
		MobclickAgent.onResume(this);
	}
}
