/*
 * Draws a ring gauge: a white background arc open at the bottom, a coloured arc whose sweep equals
 * progress in degrees, a logo bitmap at the ring's lowest point, and three centred lines of text.
 * addProgress must be called before the first draw, because it supplies the stroke width, bitmap
 * and strings that onDraw reads. Geometry is recomputed from screen width and density on each
 * draw. Progress is set directly, clamped by setProgress, or animated through drawCicleAnimation.
 */
package com.mimezo.app.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.mimezo.app.R;

public class RingProgressBar extends View {
	private float scale;
	private int smallMaxBgColor;
	private int ringWidth; // 环宽度

	/**
	 * endAngle is used as a sweep, not an end: the background runs from 110 to 430 degrees,
	 * leaving a 40-degree opening at the bottom.
	 */
	private int startAngle; // 圆环在画布起始位置
	private int endAngle; // 圆环在画布终止位置

	/**
	 * Sweep of the progress arc in degrees, measured from startAngle.
	 */
	private int progress;

	private int CricleBarStrokeWidth;
	private int width;
	private int MaxBgStrokeWidth;
	private int barColor;
	private Paint mPaintSmallBg;
	private Bitmap bitmapSmall;

	private int r;
	private RectF rectBg;
	private int cx1, cy1, DURATION;
	private boolean showSmallBg;
	private Context context;
	private String title, num, sign;
	private Paint mPaintBar;

	public RingProgressBar(Context context) {
		super(context);
		this.context = context;
		this.showSmallBg = true;
		this.smallMaxBgColor = Color.WHITE;
		this.barColor = Color.parseColor("#84e0fe");
		this.startAngle = 110;
		this.endAngle = 320;
		this.progress = 310;
		this.DURATION = 100;
	}

	public RingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.showSmallBg = true;
		this.smallMaxBgColor = Color.WHITE;
		this.barColor = Color.parseColor("#84e0fe");
		this.startAngle = 110;
		this.endAngle = 320;
		this.progress = 310;
		this.DURATION = 100;
		mPaintSmallBg = new Paint();
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RippleView);
		// Only the duration attribute is read, from the RippleView styleable.
		DURATION = typedArray.getInteger(R.styleable.RippleView_rv_rippleDuration, DURATION);
	}

	/**
	 * InitDisplay must run first so r, cx1 and cy1 are set before anything uses them; the text
	 * lines sit at cy1, cy1 + 20 dp and cy1 + 40 dp.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		InitDisplay();
		init(canvas);
		drawText1(canvas, title, cx1, cy1, Color.WHITE, 16 * scale);
		drawText2(canvas, num, cx1, cy1 + 20 * scale, Color.WHITE, 24 * scale);
		drawText3(canvas, sign, cx1, cy1 + 40 * scale, Color.WHITE, 12 * scale);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// InitDisplay replaces this with the screen width on each draw.
		width = MeasureSpec.getSize(widthMeasureSpec);
	}

	private void InitDisplay() {
		// 这里得到可用的显示面积
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		scale = dm.density;
		// 得到屏幕宽
		width = dm.widthPixels;

		// 整个圆的宽度
		MaxBgStrokeWidth = (int) (40 * this.scale);
		// 环形进度条的宽度
		CricleBarStrokeWidth = (int) (25 * scale);
		// On a 1080-pixel screen at density 3: r = 166, cx1 = 270 and cy1 = 166 + 120 = 286.
		r = (int) (width / 6.5f);
		cx1 = width / 4;
		cy1 = r + MaxBgStrokeWidth;
	}

	private void init(Canvas canvas) {
		rectBg = new RectF(cx1 - r, cy1 - r, cx1 + r, cy1 + r);
		if (showSmallBg) {
			mPaintSmallBg = new Paint();
			mPaintSmallBg.setAntiAlias(true);
			mPaintSmallBg.setStyle(Paint.Style.STROKE);
			mPaintSmallBg.setStrokeWidth(ringWidth);
			mPaintSmallBg.setColor(smallMaxBgColor);
			canvas.drawArc(rectBg, startAngle, endAngle, false, mPaintSmallBg);
		}

		mPaintBar = new Paint();
		mPaintBar.setAntiAlias(true);
		mPaintBar.setStyle(Paint.Style.STROKE);
		mPaintBar.setStrokeWidth(ringWidth);
		mPaintBar.setColor(barColor);
		canvas.drawArc(rectBg, startAngle, progress, false, mPaintBar);
		// The bitmap is centred on x = cx1 and y = cy1 + r, the bottom of the ring.
		canvas.drawBitmap(bitmapSmall,
				cx1 - bitmapSmall.getWidth() / 2,
				MaxBgStrokeWidth + r * 2 - bitmapSmall.getHeight()/2,
				mPaintBar);
		// Posting another invalidate from inside the draw schedules the next draw, so the view
		// keeps redrawing.
		postInvalidate();
	}

	private void drawText1(Canvas canvas, String str, float x, float y,
			int color, float size) {
		Paint paint = new Paint();
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		// Centred by subtracting half the measured width; the integer r / 5 lifts the line, for
		// example by 33 pixels when r is 166.
		canvas.drawText(str, x - paint.measureText(str) / 2, y - r / 5, paint);
	}

	private void drawText2(Canvas canvas, String str, float x, float y,
			int color, float size) {
		Paint paint = new Paint();
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		// Same centring, lifted by r / 13, which is 12 pixels when r is 166.
		canvas.drawText(str, x - paint.measureText(str) / 2, y - r / 13, paint);
	}

	private void drawText3(Canvas canvas, String str, float x, float y,
			int color, float size) {
		Paint paint = new Paint();
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(color);
		paint.setTextSize(size);
		float strWid = paint.measureText(str);
		paint.setAntiAlias(true);
		canvas.drawText(str, x - strWid / 2, y - r / 11, paint);
	}

	/**
	 * A sweep above 320 restarts at 0; this calls invalidate rather than postInvalidate, so it
	 * belongs on the UI thread.
	 */
	public void addProgress(int ringWidth, Bitmap logoImg, String title,
			String num, String sign) {
		if (progress > endAngle) {
			progress = 0;
		}
		this.ringWidth = ringWidth;
		this.bitmapSmall = logoImg;
		this.title = title;
		this.num = num;
		this.sign = sign;
		invalidate();
	}

	public void setProgressNotInUiThread(int progress) {
		// No range check: any value becomes the sweep.
		this.progress = progress;
		this.postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}

		// Clamped to the background sweep, so the bar never runs into the opening; negative input
		// throws.
		if (progress > 320) {
			progress = 320;
		}

		if (progress <= 320) {
			this.progress = progress;
			postInvalidate();
		}
	}

	public void drawCicleAnimation(int swapArc) {
		// The animator calls setProgress for each value from 1 to swapArc over 4000 ms, so the
		// clamp applies to every frame.
		ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "progress",
				1, swapArc);
		objectAnimator.setDuration(4000);
		objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.start();
	}
}
