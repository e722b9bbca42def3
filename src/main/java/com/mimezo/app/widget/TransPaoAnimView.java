package com.mimezo.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 加速动画中的气泡带：一排大小、深浅不一的白色气泡，由界面的平移和旋转动画带着移动
 */
public class TransPaoAnimView extends View {

	private static final int COUNT = 16;

	private Paint mPaint;
	private int mWidth;
	/** 气泡位置（相对宽高的比例）、半径比例和透明度 */
	private float[] mX = new float[COUNT];
	private float[] mY = new float[COUNT];
	private float[] mR = new float[COUNT];
	private int[] mAlpha = new int[COUNT];

	public TransPaoAnimView(Context context) {
		this(context, null);
	}

	public TransPaoAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TransPaoAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.WHITE);
		Random random = new Random();
		for (int i = 0; i < COUNT; i++) {
			mX[i] = random.nextFloat();
			mY[i] = random.nextFloat();
			// Positions are fractions of width and height, fixed at construction, so every frame
			// draws the same bubbles.
			mR[i] = 0.05f + random.nextFloat() * 0.2f;
			// Radius is 0.05..0.25 of height and alpha 40..179, so no bubble is fully opaque.
			mAlpha[i] = 40 + random.nextInt(140);
		}
	}

	/** 设置气泡带的宽度（一般为屏幕宽度） */
	public void setWidth(int width) {
		mWidth = width;
		// requestLayout applies the new width, and invalidate redraws at that size.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A width above 0 ignores the parent's spec. Otherwise the default sizing applies.
		int width = mWidth > 0 ? mWidth : getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		for (int i = 0; i < COUNT; i++) {
			mPaint.setAlpha(mAlpha[i]);
			canvas.drawCircle(mX[i] * w, mY[i] * h, mR[i] * h, mPaint);
		}
	}
}
