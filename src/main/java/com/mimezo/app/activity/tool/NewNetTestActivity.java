/*
 * Runs a network speed test screen. A tap on the start button checks for WiFi or mobile data,
 * asking before it uses mobile data, and then starts NetWorkUtil with this activity as its
 * DownLoadListener. Each listener callback (begin, loading, time, over) only posts a numbered
 * message to the handler han, which does all the view work. Samples (message 3) set a target
 * angle, a one-second ticker (message 5) animates the pointer and ring toward it, and the finish
 * message (4) averages the samples after the first three and shows a result dialog with sharing.
 * resetPro and back clear the shared speed and angle state, and back also cancels the timers when
 * the activity is destroyed.
 */
package com.mimezo.app.activity.tool;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.WaBaoBaseActivity;
import com.mimezo.app.activity.nfc.share.OnekeyShare;
import com.mimezo.app.common.nettest.NetWorkUtil;
import com.mimezo.app.common.view.RippleView;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.widget.RoundView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class NewNetTestActivity extends WaBaoBaseActivity implements
		NetWorkUtil.DownLoadListener {
	@ViewInject(R.id.roundProgressBar)
	private RoundView mRoundProgressBar; // 环形进度条View
	@ViewInject(R.id.btn_start)
	private Button mStartBtn; // 开始按钮
	@ViewInject(R.id.wifi_cesu_zhen)
	private ImageView mPointer; // 指针imageview
	/**
	 * Fires message 5 once a second after begin(); begin replaces it, so only one ticker runs at a
	 * time.
	 */
	private Timer mTimer;
	/**
	 * Drives the step-by-step ring sweep in progressUpdata; each new sweep cancels the previous
	 * one.
	 */
	private Timer mT;
	private NetWorkUtil mNetWorkUtil;
	private float mDirection;
	private boolean mFlag = true;
	private DecelerateInterpolator mInterpolator;
	@ViewInject(R.id.tv_title)
	private TextView mTitleView;
	@ViewInject(R.id.connect_icon)
	private ImageButton mConnectButton; // 底部连接图标
	@ViewInject(R.id.wifi_cesu_con_text)
	private TextView mConnectText; // 底部连接文字
	@ViewInject(R.id.net_test_average_state)
	private TextView mNetText;

	@ViewInject(R.id.net_test_now_speed)
	private TextView mNowSpeed; // 当前速度

	private long mNowSpeedNum; // 当前的速度
	private long mAveSpeedNum;
	private long shareAverage;

	/**
	 * Set from each sample in message 3 and read by message 5, which rotates the pointer from
	 * mOldDirection to this angle and then makes it the new mOldDirection.
	 */
	private float mTargetDirection; // 目标指针
	private float mOldDirection; // 上一个指针
	/**
	 * Counting timer started by time(9) and cancelled when the test finishes or the activity is
	 * destroyed.
	 */
	private Timer mOverTimer;
	private TimerTask mOverTimerTask;

	private float mScreen;

	private long mShangChuanSpeed = 0; // 上次记录的上传总量(KB)

	private int mXiaZaiSpeed = 10; // 上传统计的计数

	private int mXiaZaiJiaoDu = 0; // 结束后的角度计数

	private int mSpeedCount = 0; // 测速次数，三次后开始累计

	private long mSpeedAnd = 0; // 开始记录次数的总和

	private Dialog mDialog; // 测速结果的dialog

	/**
	 * Start, end and signed whole-degree distance of the current ring sweep; progressUpdata writes
	 * them and its timer task reads and steps mOldd.
	 */
	private float mOldd;
	private float mNewd;
	private int mNum;

	private static final String FILE_NAME = "/pic.jpg";

	/**
	 * 测速时分享的图片的路径
	 */
	private static String TEST_IMAGE;

	/**
	 * 测速完结果弹出提示框后，分享的内容
	 */
	private String share_content = "我用WiFi管家测网速达到了%1$sKb/s。免费上网，尽情看视频玩游戏，#WiFi管家#  http://share.example/";

	/**
	 * Built with the no-argument constructor, so it handles messages on the thread that created
	 * the activity. Codes: 6 start, 5 pointer tick, 4 finished, 3 new sample, 2 timeout, 9 time
	 * report.
	 */
	Handler han = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 6:

				// The activity passes itself as the listener that receives begin, loading, time
				// and over.
				mNetWorkUtil.netTest(NewNetTestActivity.this);
				mNetText.setText("正在连接服务器");
				break;
			case 5: {

				// Pivots on the pointer's centre; the 1000 ms duration matches begin's one-second
				// tick, so each swing ends as the next one starts.
				RotateAnimation ra = new RotateAnimation(mOldDirection,
						mTargetDirection, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				ra.setInterpolator(new DecelerateInterpolator());
				ra.setDuration(1000);
				ra.setFillAfter(true);
				mPointer.startAnimation(ra);
				progressUpdata();
				// Must come after progressUpdata, which reads the old angle as the start of its
				// sweep.
				mOldDirection = mTargetDirection;
				break;
			}
			case 4:
				mStartBtn.setText("开始测速");
				int count = 0;

				if (mOverTimer != null) {
					mOverTimer.cancel();
					mOverTimer = null;
				}

				// With exactly three samples nothing has been summed yet, and this branch keeps
				// the divisor at 1 instead of 0, so the average is 0 and no dialog appears.
				if ((mSpeedCount - 3) == 0) {

					count = (mSpeedCount - 2);

				} else {

					count = (mSpeedCount - 3);
				}

				// mSpeedAnd holds samples four onward, so with 7 samples four are summed and count
				// is 4; a sum of 2000 gives an average of 500.
				long average = mSpeedAnd / count;

				if (average != 0) {
					showResultDialog(average);

				}

				break;
			case 3:

				// Losing WiFi stops the test only when it started over WiFi; a mobile-data test
				// ignores this check.
				if (!WifiUtil.isWiFiActive(NewNetTestActivity.this)
						&& mConnectText.getText().toString().equals("WiFi")) {

					mNetWorkUtil.cancelTimer();
					mStartBtn.setText("开始测速");
					resetPro();
					Toast.makeText(NewNetTestActivity.this, "WiFi已断开",
							Toast.LENGTH_SHORT).show();
				} else {

					mXiaZaiSpeed++;
					if (mXiaZaiSpeed >= 10) {
						mXiaZaiSpeed = 0;
						if (mShangChuanSpeed == 0) {
							mShangChuanSpeed = TrafficStats.getTotalTxBytes() / 1024;
						}
						long uploaded = TrafficStats.getTotalTxBytes() / 1024
								- mShangChuanSpeed;
						mShangChuanSpeed = TrafficStats.getTotalTxBytes() / 1024;

					}

					// The first three samples are counted but not summed, which is why case 4
					// divides by mSpeedCount minus 3.
					mSpeedCount += 1;

					if (mSpeedCount > 3) {

						mSpeedAnd += mNowSpeedNum;
					}

					mNowSpeed.setText(mNowSpeedNum + "");

					// Only sets the target; the pointer moves on the next message 5.
					mTargetDirection = speed2Degrees(mNowSpeedNum);
				}
				break;
			case 2:
				mNetText.setText("连接服务器失败");
				mStartBtn.setVisibility(View.VISIBLE);
				mStartBtn.setText("开始测速");
				break;
			case 9:

				// msg.obj carries the boxed int from time(), and only the value 9 does anything
				// here.
				int time = (Integer) msg.obj;

				if (time == 9) {
					if (mOverTimer != null) {
						mOverTimer.cancel();
						mOverTimer = null;
					}
					// Counts mXiaZaiJiaoDu up every 25 ms. Once it passes 360, about 9 seconds
					// later, the task cancels its own timer and zeroes the count.
					mOverTimer = new Timer();
					mOverTimerTask = new TimerTask() {

						@Override
						public void run() {

							if (mXiaZaiJiaoDu > 360) {

								if (mOverTimer != null) {
									mOverTimer.cancel();
									mXiaZaiJiaoDu = 0;
									mOverTimer = null;
								}

							}
							mXiaZaiJiaoDu++;
						}
					};

					mOverTimer.schedule(mOverTimerTask, 0, 25);
					// The button, hidden when the test started, is shown again here.
					mStartBtn.setVisibility(View.VISIBLE);
					mNetText.setText("");

				}

				break;

			default:
				break;
			}

		};
	};

	@OnClick(R.id.btn_start)
	private void startTest(View v) {
		Button btn = (Button) v;

		if (btn.getText().toString().equals("停止测速")) {
			mNetWorkUtil.cancelTimer();
			mStartBtn.setText("开始测速");
		} else {
			TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			int simState = tManager.getSimState();
			// Mobile data is asked about only when
			// WiFi is off, and the user must confirm the data-usage dialog first.
			if (!WifiUtil.isWiFiActive(this) && simState != TelephonyManager.SIM_STATE_ABSENT
					&& WifiUtil.gprsIsOpenMethod(NewNetTestActivity.this)) {
				// 移动数据
				mConnectText.setText("2G/3G");
				// 流量提示
				final CommonDialog dialog = new CommonDialog(this);
				dialog.setContent(getString(R.string.wifi_cesu_dialog));
				dialog.setTitle("流量测速");
				dialog.setClickListener(new BaseDialog.ButtonClickListener() {

					@Override
					public void okClick() {
						// A fresh NetWorkUtil is made for each test, and back() cancels only the
						// latest one.
						mNetWorkUtil = new NetWorkUtil();

						// External storage must be mounted; if it isn't, the test does not start
						// and this dialog stays open.
						if (checkSD()) {
							mStartBtn.setText("停止测速");
							mStartBtn.setVisibility(View.INVISIBLE);
							Message message = new Message();
							message.what = 6;
							// Even with zero delay the message goes through the queue, so netTest
							// runs after this click handler and resetPro have finished.
							han.sendMessageDelayed(message, 0);
							dialog.dismiss();
						}

					}

					@Override
					public void cancleClick() {
						dialog.dismiss();

					}
				});
				dialog.show();
			} else if (WifiUtil.isWiFiActive(NewNetTestActivity.this)) { // 已连接WiFi
				mConnectText.setText("WiFi");
				mNetWorkUtil = new NetWorkUtil();
				if (checkSD()) {
					mStartBtn.setText("停止测速");
					mStartBtn.setVisibility(View.INVISIBLE);
					Message message = new Message();
					message.what = 6;
					han.sendMessageDelayed(message, 0);
				}
			} else {
				// With neither WiFi nor mobile data on, no test starts.
				mConnectText.setText("未联网");
			}
		}
		resetPro();
	}

	@OnClick(R.id.btn_back)
	private void back(View v) {

		finish();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_net_test_wuwf);
		MobclickAgent.onEvent(this, "tools_net_test");
		mScreen = getScreen();
		// Fills the @ViewInject fields, so initView and every other view access must come after
		// this call.
		ViewUtils.inject(this);
		mTitleView.setText("测速");
		mInterpolator = new DecelerateInterpolator();
		initView();
		setRound(mScreen);
		initImagePath();

	}

	/**
	 * Swings the pointer back to 0 over 500 ms, then zeroes the speeds, sample count, sum and
	 * angles and empties the ring and the labels.
	 */
	private void resetPro() {

		RotateAnimation ra = new RotateAnimation(mOldDirection, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setInterpolator(new DecelerateInterpolator());
		ra.setDuration(500);
		ra.setFillAfter(true);
		mPointer.startAnimation(ra);
		mNowSpeedNum = 0;
		mDirection = 0;
		mTargetDirection = 0;
		mAveSpeedNum = 0;
		mSpeedCount = 0;
		mSpeedAnd = 0;
		mXiaZaiSpeed = 10;
		mRoundProgressBar.setType(false);
		mPointer.clearAnimation();
		mOldDirection = 0;
		mXiaZaiJiaoDu = 0;
		mRoundProgressBar.setProgress(mDirection);

		mNetText.setText("");
		mNowSpeed.setText("0");

	}

	/**
	 * Enables the connect icon only when WiFi is active, or when a SIM is present and mobile data
	 * is on; otherwise it shows 未联网 and disables the icon.
	 */
	private void initView() {
		mRoundProgressBar.setCricleColor(Color.TRANSPARENT);
		mRoundProgressBar.setCricleProgressColor(Color.parseColor("#dbdbdb"));

		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int simState = tManager.getSimState();
		if (WifiUtil.isWiFiActive(this)) { // 已连接WiFi
			mConnectText.setText("WiFi");
			mConnectButton.setEnabled(true);

		} else if (simState != TelephonyManager.SIM_STATE_ABSENT) {
			if (WifiUtil.gprsIsOpenMethod(NewNetTestActivity.this)) {
				// 移动数据
				mConnectText.setText("2G/3G");
				mConnectButton.setEnabled(true);
			} else { // 完全未联网
				mConnectText.setText("未联网");
				mConnectButton.setEnabled(false);
			}
		} else { // 完全未联网
			mConnectText.setText("未联网");
			mConnectButton.setEnabled(false);
		}
	}

	/**
	 * 检查SD卡是否存在，并在SD卡中创建测试用的图片
	 */
	private void initImagePath() {
		// On any failure TEST_IMAGE becomes null, and the share button passes that on as its image
		// path.
		try {
			// 判断SD卡是否存在
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				TEST_IMAGE = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + FILE_NAME;
			} else {
				TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath()
						+ FILE_NAME;
			}
			// 判断文件是否存在，不存在则创建
			File file = new File(TEST_IMAGE);
			// An existing file is reused as it is; only a missing file is written, as a
			// full-quality JPEG of the launcher icon.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	@Override
	public void begin() {

		// Cancelling the old timer keeps a repeated begin from running two once-a-second tickers.
		if (mTimer != null) {
			mTimer.cancel();

		}

		mTimer = new Timer();

		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				han.sendEmptyMessage(5);
			}
		}, 0, 1000);

	}

	@Override
	public void over(boolean isTimeOut) {
		// A timeout shows the failure text (message 2); a normal end triggers averaging (message
		// 4).
		if (isTimeOut) {
			han.sendEmptyMessage(2);
		} else {

			han.sendEmptyMessage(4);
		}

	}

	@Override
	public void loading(long nowSpeed, long aveSpeed) {

		// These fields are written here and read in message 3; the message only signals that a new
		// pair is ready.
		mNowSpeedNum = nowSpeed;
		mAveSpeedNum = aveSpeed;
		shareAverage = mAveSpeedNum;
		han.sendEmptyMessage(3);

	}

	@SuppressLint("NewApi")
	private void progressUpdata() { // 进度数据 更新

		mOldd = mOldDirection;
		mNewd = mTargetDirection;

		// Whole-degree distance: 90 to 112.5 gives 22, and the step period 1000/22 = 45 ms spreads
		// the sweep over about one second, matching the pointer animation.
		mNum = (int) (mNewd - mOldd);

		if (mNum != 0) {
			int math_num = Math.abs(mNum);
			// The guard keeps the period at 1 ms or more when the distance exceeds 1000, since
			// Timer.schedule rejects a zero period.
			int i = 1000 / math_num == 0 ? 1 : 1000 / math_num;

			if (mT != null) {
				mT.cancel();
				mT = null;
			}

			mT = new Timer();
			mT.schedule(new TimerTask() {

				@Override
				public void run() {

					// mOldd moves by whole steps, so it may never equal a target with a fraction;
					// the sweep ends once it is within a degree of the target. Once cancel() has
					// run, the task is not called again.
					if (Math.abs(mNewd - mOldd) < 1) {

						mT.cancel();
					}

					// The step direction stays fixed by the sign of mNum taken when the sweep
					// started.
					if (mNum > 0) {

						mOldd++;
					} else if (mNum == 0) {
						mT.cancel();

					} else {

						mOldd--;
					}

					mRoundProgressBar.setProgress(Math.abs(mOldd));
				}
			}, 0, i);

		}
	}

	/**
	 * Maps a speed to a pointer angle in 45-degree bands: 0–256 covers 0–90, 256–512 covers
	 * 90–135, 512–1024 covers 135–180, 1024–5120 covers 180–225 and 5120–10240 covers 225–270. For
	 * example, 384 gives 90 + 128/256·45 = 112.5, and 3072 gives 180 + 2048/4096·45 = 202.5.
	 * Anything above 10240, and any negative speed, gets 274.
	 */
	private float speed2Degrees(float speed) // 速度换算为指针角度
	{
		float sectionAngle = 45;

		float direction = 0;

		if (speed >= 0 && speed <= 256)
			// 0-256k/s,指针浮动0-90度
			direction = 2 * sectionAngle * (speed / 256);
		else if (speed > 256 && speed <= 512)
			// 256-512k/s,指针浮动90-135度
			direction = 2 * sectionAngle + ((speed - 256) / 256) * sectionAngle;
		else if (speed > 512 && speed <= 1024)
			// 512-1024k/s,指针浮动135-180度
			direction = 3 * sectionAngle + ((speed - 512) / 512) * sectionAngle;
		else if (speed > 1024 && speed <= 5120)
			direction = 4 * sectionAngle
					+ ((speed - 1024) / 4096) * sectionAngle;
		else if (speed > 5120 && speed <= 10240) {
			direction = 5 * sectionAngle + ((speed - 5120) / 5120) * sectionAngle;
		} else
			direction = 274;

		return direction;
	}

	/**
	 * True only when the external storage state is MEDIA_MOUNTED; unlike initImagePath, there is
	 * no fallback to internal storage.
	 */
	private boolean checkSD() {
		// 判断是否有SD卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	private float getScreen() {

		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Returns the display width in pixels.
		return dm.widthPixels;
	}

	private void setRound(float width) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		back();
	}

	/**
	 * Cancels every timer, the over-timer task and the running test so nothing fires after the
	 * activity is gone, then zeroes the angles and the ring. Sample count and sum are left for
	 * resetPro to clear on the next start.
	 */
	private void back() {

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mT != null) {
			mT.cancel();
			mT = null;
		}
		if (mOverTimer != null) {
			mOverTimer.cancel();
			mOverTimer = null;
		}

		if (mOverTimerTask != null) {

			mOverTimerTask.cancel();
			mOverTimerTask = null;

		}

		mDirection = 0;
		mTargetDirection = 0;
		mAveSpeedNum = 0;
		mRoundProgressBar.setType(false);
		mPointer.clearAnimation();
		mOldDirection = 0;
		mRoundProgressBar.setProgress(mDirection);

		if (mNetWorkUtil != null) {
			mNetWorkUtil.cancelTimer();

		}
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

	private void showResultDialog(long speed) {
		// Builds a dialog only when none is showing, so a repeated finish message does not stack
		// dialogs.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_net_test_result, null);
			TextView result_title = (TextView) view
					.findViewById(R.id.result_title);
			result_title.setText(netResultTitle(speed));
			TextView tv_speed = (TextView) view.findViewById(R.id.tv_speed);
			tv_speed.setText(speed + "Kb/s");
			
			// Each label shows a red 较卡 below its own threshold (32, 64, 256 and 949) and a green
			// 流畅 at or above it.
			setFirstRightLabel(speed, view);
			setSecoundRightLabel(speed, view);
			setThirdRightLabel(speed, view);
			setFourRightLabel(speed, view);
			mDialog.setContentView(view);
			RippleView btn_close = (RippleView) view.findViewById(R.id.btn_close);
			btn_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!NewNetTestActivity.this.isFinishing()) {
						mDialog.dismiss();
					}
				}
			});

			RippleView btn_share = (RippleView) view.findViewById(R.id.btn_share);
			btn_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!NewNetTestActivity.this.isFinishing()) {
						mDialog.dismiss();
					}
					MobclickAgent.onEvent(NewNetTestActivity.this, "cesu_share");
					// 启动分享GUI
					share_content = String.format(share_content, "" + mAveSpeedNum);
					OnekeyShare oks = new OnekeyShare();
					oks.setNotification(R.drawable.share_icon, "分享");
					oks.setAddress("12345678901");
					oks.setTitle("WiFi管家");
					oks.setTitleUrl(getString(R.string.share_url)); // 分享网址
					// Uses shareAverage, the last average reported through loading, not the
					// averaged value shown in the dialog.
					oks.setText("我用WiFi管家测网速达到了" +shareAverage+
							 "Kb/s，免费上网，尽情看视频玩游戏，你也来试试吧！" + getString(R.string.share_url));
					oks.setImagePath(TEST_IMAGE);
					oks.setUrl(getString(R.string.share_url));
					oks.setSite(getString(R.string.app_name));
					oks.setSiteUrl(getString(R.string.share_url));
					oks.setLatitude(23.122620f);
					oks.setLongitude(113.372340f);
					oks.setDialogMode();
					oks.setVenueName("WiFi管家");
					oks.setVenueDescription("This is a beautiful place!");
					oks.setSilent(false);
					oks.show(NewNetTestActivity.this);

				}
			});
			mDialog.setCanceledOnTouchOutside(false);
			// show dialog
			if (!mDialog.isShowing() && !NewNetTestActivity.this.isFinishing()) {
				mDialog.show();
			}
		}
	}

	/**
	 * Bands are below 128, 128–255, 256–511, 512–1023, and 1024 or more; for example, 300 gets the
	 * third title.
	 */
	private String netResultTitle(long speed) {
		String title = "";
		if (speed < 128) {
			title = "当前网速比较慢";
		} else if (speed >= 128 && speed < 256) {
			title = "当前网速比较给力";
		} else if (speed >= 256 && speed < 512) {
			title = "哎哟，网速不错哦！";
		} else if (speed >= 512 && speed < 1024) {
			title = "哇塞，网速很棒哦！";
		} else {
			title = "哇，网速堪比火箭！";
		}
		return title;
	}
	
	private void setFirstRightLabel(long average2, View v){
		
		TextView firstLabel = (TextView) v.findViewById(R.id.tv_first_label);
		
		if (average2 < 32) {
			firstLabel.setTextColor(getResources().getColor(R.color.text_color_red));
			firstLabel.setText("较卡");
		} else {
			firstLabel.setTextColor(getResources().getColor(R.color.bg_btn_green_normal));
			firstLabel.setText("流畅");
		}
	}
	
	private void setSecoundRightLabel(long average2, View v){
		
		TextView firstLabel = (TextView) v.findViewById(R.id.tv_secound_label);
		
		if (average2 < 64) {
			firstLabel.setTextColor(getResources().getColor(R.color.text_color_red));
			firstLabel.setText("较卡");
		} else {
			firstLabel.setTextColor(getResources().getColor(R.color.bg_btn_green_normal));
			firstLabel.setText("流畅");
		}
	}
	
	private void setThirdRightLabel(long average2, View v){
		
		TextView firstLabel = (TextView) v.findViewById(R.id.tv_third_label);
		
		if (average2 < 256) {
			firstLabel.setTextColor(getResources().getColor(R.color.text_color_red));
			firstLabel.setText("较卡");
		} else {
			firstLabel.setTextColor(getResources().getColor(R.color.bg_btn_green_normal));
			firstLabel.setText("流畅");
		}
	}
	
	private void setFourRightLabel(long average2, View v){
		
		TextView firstLabel = (TextView) v.findViewById(R.id.tv_four_label);
		
		if (average2 < 949) {
			firstLabel.setTextColor(getResources().getColor(R.color.text_color_red));
			firstLabel.setText("较卡");
		} else {
			firstLabel.setTextColor(getResources().getColor(R.color.bg_btn_green_normal));
			firstLabel.setText("流畅");
		}
	}


	@Override
	public void time(int time) {

		// Goes through the handler like the other callbacks; message 9 acts only when the time is
		// 9.
		Message msg = han.obtainMessage();
		msg.what = 9;
		msg.obj = time;
		han.sendMessage(msg);

	}

}
