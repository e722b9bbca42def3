package com.mimezo.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.mimezo.app.common.view.circle.CircleAnimView;

/**
 * 测速表盘的进度环：在CircleAnimView的基础上按进度（角度，最大274）画出弧线。
 * setProgress可在非UI线程调用。
 */
public class RoundView extends CircleAnimView {

	/** 表盘总角度 */
	private static final float SWEEP = 274;
	/** 表盘从左下开始，左右对称 */
	private static final float START = 90 + (360 - SWEEP) / 2;

	private Paint mPaint;
	/** true画实心扇形，false画圆环 */
	private boolean mFill;

	public RoundView(Context context) {
		this(context, null);
	}

	public RoundView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// A 6 px stroke drawn on an oval inset by 12 px stays inside the view.
		mPaint.setStrokeWidth(6);
	}

	public synchronized void setType(boolean fill) {
		mFill = fill;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float progress;
		boolean fill;
		// setType holds the same lock, so progress and fill are read as one pair.
		synchronized (this) {
			progress = getProgress();
			fill = mFill;
		}
		RectF oval = new RectF(12, 12, getWidth() - 12, getHeight() - 12);
		mPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
		mPaint.setColor(getCricleColor());
		// The full grey track is drawn first, then the progress arc over it from the same start
		// angle.
		canvas.drawArc(oval, START, SWEEP, fill, mPaint);
		mPaint.setColor(getCricleProgressColor());
		canvas.drawArc(oval, START, progress, fill, mPaint);
	}
}
