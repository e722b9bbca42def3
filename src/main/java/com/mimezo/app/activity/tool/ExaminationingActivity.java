/*
 * Runs a timed Wi-Fi check screen: onCreate starts a network speed test, fills two ring progress
 * bars, and then runs a chain of animations. The safety figure is drawn at random and saved to the
 * "test" preferences. The speed figure is read from those preferences under "intSpeed", and the
 * test's loading callback writes that key back through the handler. Each animation's end handler
 * updates the matching row and starts the next one. The last animation opens SafeCompleteActivity
 * and finishes this one.
 */
package com.mimezo.app.activity.tool;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.common.nettest.NetWorkUtil;
import com.mimezo.app.common.view.RingProgressBar;

import java.util.Random;

/**
 * wifi全面体检Activity
 */
public class ExaminationingActivity extends CommonActivity implements NetWorkUtil.DownLoadListener {
	@ViewInject(R.id.btn_back)
	private ImageView back;
	@ViewInject(R.id.img_quan3)
	private ImageView img_quan3;
	private Animation animationQuan;
	private Animation animationArrow;
	@ViewInject(R.id.tv_qmtj_1)
	private TextView tv_qmtj_1;
	@ViewInject(R.id.tv_qmtj_2)
	private TextView tv_qmtj_2;
	@ViewInject(R.id.tv_qmtj_3)
	private TextView tv_qmtj_3;
	@ViewInject(R.id.tv_qmtj_4)
	private TextView tv_qmtj_4;
	@ViewInject(R.id.tv_qmtj_5)
	private TextView tv_qmtj_5;
	@ViewInject(R.id.img_qmtj_1)
	private ImageView img_qmtj_1;
	@ViewInject(R.id.img_qmtj_2)
	private ImageView img_qmtj_2;
	@ViewInject(R.id.img_qmtj_3)
	private ImageView img_qmtj_3;
	@ViewInject(R.id.img_qmtj_4)
	private ImageView img_qmtj_4;
	@ViewInject(R.id.img_qmtj_5)
	private ImageView img_qmtj_5;
	@ViewInject(R.id.img_qmtj_6)
	private ImageView img_qmtj_6;
	@ViewInject(R.id.img_qmtj_7)
	private ImageView img_qmtj_7;
	@ViewInject(R.id.img_qmtj)
	private ImageView img_qmtj;
	@ViewInject(R.id.img_wsjc_zz)
	private ImageView img_wsjc_zz;
	@ViewInject(R.id.img_wsjc_arrow)
	private ImageView img_wsjc_arrow;
	@ViewInject(R.id.img_speed)
	private ImageView img_speed;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.rel_1)
	private RelativeLayout rel_1;
	@ViewInject(R.id.rel_2)
	private RelativeLayout rel_2;
	@ViewInject(R.id.rel_3)
	private RelativeLayout rel_3;
	@ViewInject(R.id.rel_4)
	private RelativeLayout rel_4;
	@ViewInject(R.id.rel_5)
	private RelativeLayout rel_5;
	@ViewInject(R.id.rel_6)
	private RelativeLayout rel_6;
	@ViewInject(R.id.rel_7)
	private RelativeLayout rel_7;
	@ViewInject(R.id.safe_pb)
	private RingProgressBar safe_pb;
	@ViewInject(R.id.speed_pb)
	private RingProgressBar speed_pb;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Text colour for rows that are not current; the row in progress is switched to white in the
	 * animation listeners.
	 */
	private int tvColor = Color.parseColor("#9ae1f9");
	/**
	 * Passed as an int to safe_pb.drawCicleAnimation; set by barProgress from intSafe.
	 */
	private double safeWeight = 0;
	private double speedWeight = 0;
	/**
	 * Ring width handed to both progress bars in safe() and seep().
	 */
	private int circleRoundWidth = 10;
	/**
	 * Holds the decoded icon; seep() overwrites the bitmap that safe() stored here.
	 */
	private Bitmap safe;
	private int intSafe;
	private long longSpeed;
	/**
	 * Latest average speed from loading(), read by the handler on the main thread.
	 */
	private long mNowSpeedNum;

	/**
	 * 用于显示速度
	 */
	private String strNowSpeedNum;
	/**
	 * 速度
	 */
	private NetWorkUtil mNetWorkUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examinationing);
		// Must follow setContentView, because the injected views are looked up in the layout that
		// was just set.
		ViewUtils.inject(this);
		back.setOnClickListener(onClickListener);
		animationQuan = AnimationUtils.loadAnimation(this, R.anim.qmtj_quan);
		img_quan3.startAnimation(animationQuan);
		mNetWorkUtil = new NetWorkUtil();
		// This activity is passed as the DownLoadListener, so the test reports back through begin,
		// time, over and loading below.
		mNetWorkUtil.netTest(this);

		sharedPreferences = this.getSharedPreferences("test", Activity.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// barProgress needs editor, so the preferences must be opened first, and it must run
		// before safe() and seep() because it sets intSafe and longSpeed, which those two put in
		// the ring labels.
		barProgress();
		safe();
		seep();
		animation();
	}

	/**
	 * 安全
	 */
	private void safe() {
		safe = BitmapFactory.decodeResource(getResources(), R.drawable.img_qmtj_safe);
		// Shows intSafe as a percentage, e.g. "97%".
		safe_pb.addProgress(circleRoundWidth, safe, "安全", intSafe + "%", "");
		DisplayMetrics outMetrics2 = new DisplayMetrics();
		viewHeight = getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 速度
	 */
	private void seep() {
		safe = BitmapFactory.decodeResource(getResources(), R.drawable.img_qmtj_speed);
		// Shows the speed read in barProgress with the unit "kb/s"; if the preferences were empty
		// this is 128.
		speed_pb.addProgress(circleRoundWidth, safe, "速度", longSpeed + "", "kb/s");
		DisplayMetrics outMetrics2 = new DisplayMetrics();
		viewHeight = getResources().getDisplayMetrics().heightPixels;
	}

	int viewHeight;

	/**
	 * Picks the safety score, saves it, and starts both ring animations with a value chosen from
	 * the scores.
	 */
	private void barProgress() {
		Random random = new Random();
		// nextInt(10) gives 0..9, so intSafe is always 91..100.
		intSafe = random.nextInt(10) + 91;
		// Maps the score to a ring value: 100 gives 320, 95–99 give 310, 91–94 give 300.
		if (intSafe == 100) {
			safeWeight = 320;
		} else if (intSafe < 100 && intSafe >= 95) {
			safeWeight = 310;
		} else {
			safeWeight = 300;
		}
		safe_pb.drawCicleAnimation((int) safeWeight);
		editor.putInt("intSafe", intSafe);
		editor.commit();

		// This runs inside onCreate on the main thread, so the handler cannot yet have stored this
		// run's speed. The value comes from an earlier write, or is 128 if the key is missing.
		longSpeed = sharedPreferences.getLong("intSpeed", 128);
		// A stored speed of 0 draws an empty ring; any other speed gives 310.
		if (longSpeed == 0) {
			speedWeight = 0;
		} else {
			speedWeight = 310;
		}
		speed_pb.drawCicleAnimation((int) speedWeight);
	}

	/**
	 * Switches the dial to its speed-test look: starts the arrow animation and turns the needle
	 * image around its centre.
	 */
	private void anim() {
		animationArrow = AnimationUtils.loadAnimation(this, R.anim.anim_arrow);
		img_wsjc_arrow.startAnimation(animationArrow);

		// The first call turns from 200 to 360 degrees over 2.5 s, slowing down near the end;
		// fillAfter keeps the needle at 360.
		RotateAnimation anim = new RotateAnimation(mOldDirection, mTargetDirection, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(2500);
		anim.setFillAfter(true);
		img_wsjc_zz.startAnimation(anim);

		// After this, a second call would go from 360 to 360 and the needle would not move.
		mOldDirection = mTargetDirection;
	}

	private float mOldDirection = 200f;
	private float mTargetDirection = 360f;

	/**
	 * 动画
	 */
	private void animation() {
		// These alpha animations go from 1 to 1, so they change nothing on screen and serve only
		// as timers. Each end handler marks its row done and starts the next timer. Durations
		// 4.5+3+3+2.5+4.5+4.5 s add up to about 22 s before the result screen opens.
		final AlphaAnimation alphaAnimation1 = new AlphaAnimation(1, 1);
		alphaAnimation1.setDuration(4500);
		alphaAnimation1.setFillAfter(true);
		img_qmtj_1.startAnimation(alphaAnimation1);
		final AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 1);
		alphaAnimation2.setDuration(3000);
		alphaAnimation2.setFillAfter(true);
		final AlphaAnimation alphaAnimation3 = new AlphaAnimation(1, 1);
		alphaAnimation3.setDuration(3000);
		alphaAnimation3.setFillAfter(true);
		final AlphaAnimation alphaAnimation4 = new AlphaAnimation(1, 1);
		alphaAnimation4.setDuration(2500);
		alphaAnimation4.setFillAfter(true);
		final AlphaAnimation alphaAnimation5 = new AlphaAnimation(1, 1);
		alphaAnimation5.setDuration(4500);
		alphaAnimation5.setFillAfter(true);
		final AlphaAnimation alphaAnimation6 = new AlphaAnimation(1, 1);
		alphaAnimation6.setDuration(4500);
		alphaAnimation6.setFillAfter(true);
		final AlphaAnimation alphaAnimation7 = new AlphaAnimation(1, 1);
		alphaAnimation7.setDuration(4500);
		alphaAnimation7.setFillAfter(true);
		// Handles the first row: its start turns rows 2 and 3 to the inactive colour, and its end
		// starts timer 2.
		alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				tv_qmtj_2.setTextColor(tvColor);
				tv_qmtj_3.setTextColor(tvColor);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Marks the row done: the icon changes, the next row's icon is shown and started,
				// and only that row's label turns white.
				img_qmtj_1.setImageResource(R.drawable.img_aqjc_jcwc2);
				img_qmtj_2.setVisibility(View.VISIBLE);
				img_qmtj_2.startAnimation(alphaAnimation2);
				tv_qmtj_2.setTextColor(Color.parseColor("#ffffff"));
				tv_qmtj_1.setTextColor(tvColor);
				tv_qmtj_3.setTextColor(tvColor);
			}
		});

		alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				img_qmtj_2.setImageResource(R.drawable.img_aqjc_jcwc2);
				img_qmtj_3.setVisibility(View.VISIBLE);
				img_qmtj_3.startAnimation(alphaAnimation3);
				tv_qmtj_3.setTextColor(Color.parseColor("#ffffff"));
				tv_qmtj_2.setTextColor(tvColor);
				tv_qmtj_1.setTextColor(tvColor);
			}
		});

		alphaAnimation3.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@SuppressWarnings("deprecation")
			@Override
			public void onAnimationEnd(Animation animation) {
				img_qmtj_3.setImageResource(R.drawable.img_aqjc_jcwc2);
				// From the third row on, each step hides one earlier layout (rel_1, rel_2, rel_3)
				// and shows a new one (rel_4, rel_5, rel_6), so the visible list moves down.
				rel_1.setVisibility(View.GONE);
				rel_4.setVisibility(View.VISIBLE);
				img_qmtj_4.setVisibility(View.VISIBLE);
				img_qmtj_4.startAnimation(alphaAnimation4);
				tv_qmtj_3.setTextColor(tvColor);
			}
		});

		alphaAnimation4.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@SuppressWarnings("deprecation")
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				img_qmtj_4.setImageResource(R.drawable.img_aqjc_jcwc2);
				rel_2.setVisibility(View.GONE);
				rel_5.setVisibility(View.VISIBLE);
				img_qmtj_5.setVisibility(View.VISIBLE);
				img_qmtj_5.startAnimation(alphaAnimation5);
				tv_qmtj_4.setTextColor(tvColor);
			}
		});

		alphaAnimation5.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onAnimationEnd(Animation animation) {
				// Ends the safety part: the title text changes, the spinning ring is stopped and
				// hidden, and the speed dial views are shown before anim() turns the needle.
				img_qmtj_5.setImageResource(R.drawable.img_aqjc_jcwc2);
				rel_3.setVisibility(View.GONE);
				rel_6.setVisibility(View.VISIBLE);
				img_qmtj_6.setVisibility(View.VISIBLE);
				tv_content.setText("网络检测");
				// clearAnimation is needed to stop the ring spinning; hiding the view alone would
				// not stop it.
				img_quan3.clearAnimation();
				img_quan3.setVisibility(View.INVISIBLE);
				img_qmtj.setVisibility(View.INVISIBLE);
				img_speed.setVisibility(View.VISIBLE);
				img_wsjc_arrow.setVisibility(View.VISIBLE);
				img_wsjc_zz.setVisibility(View.VISIBLE);
				anim();
				img_qmtj_6.startAnimation(alphaAnimation6);
				tv_qmtj_5.setTextColor(tvColor);
			}
		});

		alphaAnimation6.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Last step: the title extra tells SafeCompleteActivity which check ran, and
				// finish removes this screen from the back stack.
				img_qmtj_6.setImageResource(R.drawable.img_aqjc_jcwc1);
				Intent intent = new Intent(ExaminationingActivity.this, SafeCompleteActivity.class);
				intent.putExtra("title", "全面体检");
				startActivity(intent);
				ExaminationingActivity.this.finish();
			}
		});

		alphaAnimation7.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				img_qmtj_7.setImageResource(R.drawable.img_aqjc_jcwc1);
			}
		});

	}

	/**
	 * Only btn_back is set to use this listener, so the switch handles that one id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				ExaminationingActivity.this.finish();
				break;
			}
		}
	};

	@Override
	public void begin() {

	}

	@Override
	public void time(int time) {

	}

	@Override
	public void over(boolean isTimeOut) {
	}

	/**
	 * Only the average speed is used; nowSpeed is ignored. The work is handed to the handler so
	 * the preference write happens on the main thread.
	 */
	@Override
	public void loading(long nowSpeed, long aveSpeed) {
		mNowSpeedNum = aveSpeed;
		handler.sendEmptyMessage(3);
	}

	/**
	 * Created while the activity is being built on the main thread, so its messages run on that
	 * thread's looper. Message 3 is the only one handled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Stores the latest average under "intSpeed". Each message replaces the earlier
				// value, so the last report wins, and a later run reads it in barProgress.
				strNowSpeedNum = mNowSpeedNum + "";
				// 存入平均速度
				editor.putLong("intSpeed", mNowSpeedNum);
				editor.commit();
				break;
			}
		};
	};
}
