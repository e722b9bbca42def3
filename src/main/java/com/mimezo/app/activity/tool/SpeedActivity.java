/*
 * Runs the network speed test screen: it starts a test through NetWorkUtil with itself as
 * listener, shows the last saved result on a ring and plays arrow and pointer animations. loading
 * keeps each reported average in mNowSpeedNum and posts it to the handler, which saves it under
 * "intSpeed" in the "test" preferences. A 4.5 second animation on img_qmtj_1 acts as the timer;
 * when it ends, the screen opens CarryOutActivity with the latest average and closes. barProgress
 * must run before seep, because seep labels the ring with the longSpeed that barProgress loads.
 */
package com.mimezo.app.activity.tool;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.common.nettest.NetWorkUtil;
import com.mimezo.app.common.view.RingProgressBar;

import java.util.Timer;

public class SpeedActivity extends CommonActivity implements NetWorkUtil.DownLoadListener{

	@ViewInject(R.id.speed_pb)
	private RingProgressBar speed_pb;

	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	@ViewInject(R.id.img_qmtj_1)
	private ImageView img_qmtj_1;

	int viewHeight;// 屏幕高度

	private Bitmap safe;

	private Animation animationArrow;
	@ViewInject(R.id.img_wsjc_arrow)
	private ImageView img_wsjc_arrow;
	@ViewInject(R.id.img_wsjc_zz)
	private ImageView img_wsjc_zz;
	private NetWorkUtil mNetWorkUtil;
	private long longSpeed;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	/**
	 * Arc of the ring in degrees handed to drawCicleAnimation; barProgress sets it to 0 or 310.
	 */
	private double speedWeight = 0;// 进度条绘制的角度
	private int circleRoundWidth = 10;
	private Timer mTimer;
	private Timer mT;
	/**
	 * Start and end angles of the pointer rotation in anim; after a run the start moves to the
	 * end, so a second run would start at 360.
	 */
	private float mOldDirection = 200;
	private float mOldd;
	private float mNewd;
	private float mTargetDirection = 360;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speed);
		ViewUtils.inject(this);

		mNetWorkUtil = new NetWorkUtil();
		// The handler only runs its messages after onCreate returns, so editor is ready even if
		// loading fires at once.
		mNetWorkUtil.netTest(this);

		sharedPreferences = getSharedPreferences("test",
				MODE_PRIVATE);
		editor = sharedPreferences.edit();
		barProgress();
		seep();// 初始化圆环进度条

		animation();
		btn_back.setOnClickListener(onClickListener);

		anim();
		
	}
	private void seep(){
		// 加载圆环图片
		safe = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_qmtj_speed);
		// The number shown is the saved longSpeed, not the live test, and nothing later updates
		// the ring; a saved 512 shows 512 kb/s throughout.
		speed_pb.addProgress(circleRoundWidth, safe,"速度", "" + longSpeed,"kb/s");

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		viewHeight = dm.heightPixels;
	}
	/**
	 * 初始化进度条，显示上次保存的速度结果
	 */
	private void barProgress() {
		longSpeed = sharedPreferences.getLong("intSpeed", 0);
		
		// Every saved nonzero speed draws the same 310 degree arc, so the ring marks only that a
		// result exists; on first run the key is missing and the default 0 leaves it empty.
		if(longSpeed==0){
			speedWeight = 0;
		}else{
		speedWeight = 310;
		}
		speed_pb.drawCicleAnimation((int) (speedWeight));
	}
	/**
	 * 动画
	 */
	private void anim() {
		animationArrow = AnimationUtils.loadAnimation(this, R.anim.anim_arrow);
		img_wsjc_arrow.startAnimation(animationArrow);

		// 进行旋转的动画
		RotateAnimation anim = new RotateAnimation(mOldDirection, mTargetDirection,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.setDuration(2500);
			anim.setFillAfter(true);
			img_wsjc_zz.startAnimation(anim);

		mOldDirection = mTargetDirection;
	}
	
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			}
		}
	};

	
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs on the main thread that built the activity and its handler, whatever thread
			// calls loading; each report overwrites the last saved value.
			case 3:// 传递过来的平均速度
				strNowSpeedNum = "" + mNowSpeedNum;
				editor.putLong("intSpeed", mNowSpeedNum);
				editor.commit();
				break;
			}
		}
	};

	private long mNowSpeedNum;
	private int mNum;

	private String strNowSpeedNum;

	private void animation() {
		// Alpha stays at 1 throughout, so nothing visibly changes; the animation serves as a 4.5
		// second delay before onAnimationEnd.
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(1, 1);
		alphaAnimation1.setDuration(4500);// 设置动画显示时间
		alphaAnimation1.setFillAfter(true);
		img_qmtj_1.startAnimation(alphaAnimation1);
		alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				img_qmtj_1.setImageResource(R.drawable.img_aqjc_jcwc1);

				Intent intent = new Intent(SpeedActivity.this,	CarryOutActivity.class);
				// Sends the last average reported before the delay ran out, or 0 if none arrived;
				// finish removes this screen so Back from the result skips the test.
				intent.putExtra("speed", mNowSpeedNum);
				intent.putExtra("title", "网络测速");
				startActivity(intent);
				finish();
			}
		});

	}


	@Override
	public void begin() {

	}

	@Override
	public void over(boolean isTimeOut) {

	}

	@Override
	public void loading(long nowSpeed, long aveSpeed) {
		// Only the average is kept; nowSpeed is dropped.
		mNowSpeedNum = aveSpeed;
		handler.sendEmptyMessage(3);
		
	}

	@Override
	public void time(int time) {
		
	}
}
