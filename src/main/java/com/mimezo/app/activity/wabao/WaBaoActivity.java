/*
 * Plays the treasure-box sequence and asks the server for a fragment, driven by two Handler
 * messages. onCreate posts message 1 after 700 ms, which runs showAnim. When the drop animation
 * ends, the box shakes and message 2 is posted 1000 ms later, which sends the getFragment request.
 * Success swaps the closed box for the open box and shine, vibrates, and shows a dialog whose link
 * opens MyBackpackActivity; either failure path restores the closed box. Both result paths share
 * textShow for the animated caption, and onDestroy clears pending messages so a destroyed screen
 * never starts the request.
 */
package com.mimezo.app.activity.wabao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.bean.pag.WaBaoBaseBean;
import com.mimezo.app.common.view.wabaodialog.WabaoBaseDialog;
import com.mimezo.app.util.http.WaBaoGetDataUtil;

/** 挖宝界面 */
public class WaBaoActivity extends Activity {

	/** 挖宝箱子 */
	@ViewInject(R.id.box)
	private ImageView mBoxImageView;
	/** 箱子开启 */
	@ViewInject(R.id.box_open)
	private ImageView mBoxOpenImageView;
	/** 闪光 */
	@ViewInject(R.id.box_shine)
	private ImageView mBoxShineImageView;
	/** 结果展示 */
	@ViewInject(R.id.box_text)
	private TextView mResultTextView;

	/**
	 * The anonymous Handler holds this activity; onDestroy removes its delayed messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what of 1 starts the drop animation and 2 starts the network request; any other
			// value does nothing.
			switch (msg.what) {
			case 1:
				// 播放箱子掉落动画
				showAnim();
				break;
			case 2:
				// A new request helper is created for each attempt and bound to this activity.
				WaBaoGetDataUtil util = new WaBaoGetDataUtil(
						WaBaoActivity.this);
				// 获取碎片
				util.getFragment(new WaBaoGetDataUtil.WaBaoCallBackInterface() {

					@Override
					public void success(WaBaoBaseBean bean) {
						// The reply may arrive after the user has left; returning here keeps the
						// vibration and dialog off a closing screen.
						if (isFinishing()) {
							return;
						}
						MobclickAgent.onEvent(WaBaoActivity.this, "getFragment");
						// 显示成功图片和文字
						showSuccessView();
						Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						// Vibrates for 1000 ms to mark the win.
						vib.vibrate(1000);
						
						// 显示成功弹出框
						final WabaoBaseDialog dialog = new WabaoBaseDialog(
								WaBaoActivity.this);
						dialog.setText(bean.getMessage());
						TextView t = dialog.getTextBtn();
						// Indices 2 to 8, end exclusive, cover the six characters 【我的背包】, so the
						// four spans below style and link only the bracketed name.
						SpannableString msp = new SpannableString("请到【我的背包】中查看");
						msp.setSpan(new TypefaceSpan("monospace"), 2, 8,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						msp.setSpan(new UnderlineSpan(), 2, 8,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						msp.setSpan(new ClickableSpan() {
							// 设置点击事件
							@Override
							public void onClick(View widget) {
								Intent i = new Intent(WaBaoActivity.this,
										MyBackpackActivity.class);
								startActivity(i);
								// The dialog is dismissed after the backpack screen is launched,
								// so it does not remain over this screen on return.
								dialog.dismiss();
							}
						}, 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						msp.setSpan(new ForegroundColorSpan(Color.RED), 2, 8,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						t.setClickable(true);
						t.setText(msp);
						// Without LinkMovementMethod the ClickableSpan would not receive taps.
						t.setMovementMethod(LinkMovementMethod.getInstance());

						dialog.show();

					}

					@Override
					public void failure(String message) {
						showFailureView();
					}

					@Override
					public void connFailure() {
						showFailureView();
					}
				});
				break;
			}
		}
	};

	// 点击事件
	@OnClick(R.id.box)
	private void onclick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wa_bao);
		ViewUtils.inject(this);

		// 延时显示箱子
		mHandler.sendEmptyMessageDelayed(1, 700);

	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending message and callback, so neither the delayed
		// animation nor the delayed request runs after destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 播放箱子下落动画
	 */
	private void showAnim() {

		// 下落动画
		Animation translateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.box_todown);
		// 抖动动画
		final Animation shackAnimation = AnimationUtils.loadAnimation(this,
				R.anim.box_shack);

		// 设置下落动画回调
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 下落动画结束后开始播放抖动动画
				mBoxImageView.startAnimation(shackAnimation);
				// 经过一秒钟开始掉数据
				mHandler.sendEmptyMessageDelayed(2, 1000);
			}
		});

		// ImageView显示并播放动画
		mBoxImageView.setVisibility(View.VISIBLE);
		mBoxImageView.startAnimation(translateAnimation);

	}

	/**
	 * 显示结果文字
	 * 
	 * @param text
	 */
	private void textShow(String text) {
		// 给文字赋文字
		mResultTextView.setVisibility(View.VISIBLE);
		mResultTextView.setText(text);
		// 加载动画
		Animation translateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.box_text_shack_in);
		// Keeps the caption at the animation's end state instead of snapping back to its start.
		translateAnimation.setFillAfter(true);
		// 开始播放动画
		mResultTextView.startAnimation(translateAnimation);
	}

	/**
	 * 显示获取成功的UI
	 */
	private void showSuccessView() {
		// 显示相关文字
		textShow("挖宝成功");
		// 显示箱子ico图片
		mBoxShineImageView.setVisibility(View.VISIBLE);
		mBoxOpenImageView.setVisibility(View.VISIBLE);

		// 去除box图片
		mBoxImageView.clearAnimation();
		// The shake was cleared just before, so the hidden box does not keep animating.
		mBoxImageView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示获取失败的UI
	 */
	private void showFailureView() {
		// 显示相关文字
		textShow("挖宝失败");
		// 隐藏箱子ico图片
		mBoxShineImageView.setVisibility(View.INVISIBLE);
		mBoxOpenImageView.setVisibility(View.INVISIBLE);

		// 显示box图片
		mBoxImageView.setVisibility(View.VISIBLE);
		// On failure the closed box stays visible, but its shake is stopped.
		mBoxImageView.clearAnimation();
	}
}
