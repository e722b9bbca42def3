package com.mimezo.app.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mimezo.app.R;

/**
 * 可点击的布局，按下时从触点扩散一圈水波纹
 */
public class RippleView extends RelativeLayout {

	private int mRippleAlpha = 90;
	private int mFrameRate = 10;
	private int mRippleDuration = 400;
	private Paint mPaint;
	private float mX, mY;
	private float mRadiusMax;
	/** 已绘制的帧数，-1表示没有水波纹 */
	private int mTimer = -1;

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int color = Color.WHITE;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
			mRippleAlpha = a.getInteger(R.styleable.RippleView_rv_alpha, mRippleAlpha);
			mFrameRate = a.getInteger(R.styleable.RippleView_rv_framerate, mFrameRate);
			mRippleDuration = a.getInteger(R.styleable.RippleView_rv_rippleDuration, mRippleDuration);
			color = a.getColor(R.styleable.RippleView_rv_color, color);
			a.recycle();
		}
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(color);
		setWillNotDraw(false);
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
			mX = event.getX();
			mY = event.getY();
			// 半径要覆盖到离触点最远的角
			float dx = Math.max(mX, getWidth() - mX);
			float dy = Math.max(mY, getHeight() - mY);
			mRadiusMax = (float) Math.sqrt(dx * dx + dy * dy);
			mTimer = 0;
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mTimer < 0) {
			return;
		}
		int frames = Math.max(1, mRippleDuration / mFrameRate);
		if (mTimer > frames) {
			mTimer = -1;
			return;
		}
		float fraction = (float) mTimer / frames;
		int color = mPaint.getColor();
		mPaint.setAlpha((int) (mRippleAlpha * (1 - fraction)));
		canvas.drawCircle(mX, mY, mRadiusMax * fraction, mPaint);
		mPaint.setColor(color);
		mTimer++;
		postInvalidateDelayed(mFrameRate);
	}
}
