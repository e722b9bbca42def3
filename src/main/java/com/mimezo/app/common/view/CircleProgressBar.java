/*
 * Draws a circular gauge: a background arc open at the bottom, a bitmap sitting in that opening,
 * an optional percentage label, and a progress arc whose sweep grows with progress over max. The
 * constructor reads colours, text size, ring width, max, label visibility and style from styled
 * XML attributes, falling back to defaults. Ring geometry comes from InitDisplay on every draw and
 * depends on screen width and density, not on the view's own size. setProgress clamps its input
 * and posts a redraw, while the colour, size and width setters only store values.
 */
package com.mimezo.app.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.mimezo.app.R;

public class CircleProgressBar extends View {
	private Context mContext;
	private Paint paint = new Paint();
	private Bitmap safe;

	/**
	 * Set by InitDisplay as 40 dp and 25 dp in pixels; MaxBgStrokeWidth is the space above the
	 * ring and also places the bitmap.
	 */
	private int MaxBgStrokeWidth;
	private int CricleBarStrokeWidth;
	/**
	 * r is a sixth of the screen width and (cx1, cy1) is the ring centre; on a 1080-pixel screen
	 * at density 3, r = 180, cx1 = 270 and cy1 = 180 + 120 = 300.
	 */
	private int r;
	int cx1, cy1;
	private float scale;
	private int width;
	private int circleRoundColor;
	private int circleRoundProgressColor;
	private int circleTextColor;
	private float circleTextSize;
	private float circleRoundWidth;

	private int circleMax;
	private int progress;
	private boolean circleTextIsDisplayable;
	private int circleStyle;

	public static final int CIRCLE_STROKE = 0;
	public static final int CIRCLE_FILL = 1;

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read once here and the TypedArray is recycled right after; the 14 and 12
		// fallbacks count as pixels because getDimension returns pixels.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgressBar);
		// 获取自定义属性和默认值
		circleRoundColor = mTypedArray.getColor(R.styleable.CircleProgressBar_roundColor,
				Color.parseColor("#ffffff"));
		circleRoundProgressColor = mTypedArray.getColor(R.styleable.CircleProgressBar_roundProgressColor,
				Color.parseColor("#aee4f6"));
		circleTextColor = mTypedArray.getColor(R.styleable.CircleProgressBar_textColor,
				Color.parseColor("#ffffff"));
		circleTextSize = mTypedArray.getDimension(R.styleable.CircleProgressBar_textSize, 14);
		circleRoundWidth = mTypedArray.getDimension(R.styleable.CircleProgressBar_roundWidth, 12);
		circleMax = mTypedArray.getInteger(R.styleable.CircleProgressBar_max, 100);
		circleTextIsDisplayable = mTypedArray.getBoolean(R.styleable.CircleProgressBar_textIsDisplayable, true);
		circleStyle = mTypedArray.getInt(R.styleable.CircleProgressBar_style, CIRCLE_STROKE);
		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (width != height) {
			Math.min(width, height);
		}
		InitDisplay();
		// 画出圆环，并设置画笔的属性，设置圆环宽度，粗细，圆的大小等
		RectF oval1 = new RectF(cx1 - this.r, cy1 - this.r,
				cx1 + this.r, cy1 + this.r);
		// The label is centred on half the view width on both axes, independently of the cx1 and
		// cy1 used for the rings.
		int centre = getWidth() / 2; // 获取控件中心
		// The background arc drawn below starts at 110 degrees and sweeps 320, ending at 70, so
		// its 40-degree gap is centred on the bottom of the ring.
		paint.setColor(circleRoundColor); // 设置画笔颜色为XML自定义颜色
		paint.setStyle(Paint.Style.STROKE); // 不显示 内容填充
		paint.setStrokeWidth(circleRoundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		// 绘制一个外圈
		canvas.drawArc(oval1, 110, 320, false, paint); // 用于绘制圆弧

		// The bitmap is decoded on each draw and centred on (cx1, MaxBgStrokeWidth + 2r), which is
		// cy1 + r, the lowest point of the ring.
		safe = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_qmtj_safe);
		canvas.drawBitmap(
				safe,
				cx1 - safe.getWidth() / 2,
				this.MaxBgStrokeWidth + this.r * 2
						- safe.getHeight() / 2, paint);

		paint.setColor(circleTextColor);
		paint.setTextSize(circleTextSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体样式
		// Float division comes before scaling, and the cast truncates: progress 37 of max 80 gives
		// 46.25, shown as 46%.
		int percent = (int) ((progress / (float) circleMax) * 100); // 百分比
		float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		// No label at 0% or in fill style; the baseline is lowered by half the text size so the
		// digits sit roughly on the centre.
		if (circleTextIsDisplayable && percent != 0
				&& circleStyle == CIRCLE_STROKE) {
			canvas.drawText(percent + "%", centre - textWidth / 2, centre
					+ circleTextSize / 2, paint); // 画出进度百分比
		}
		paint.setColor(circleRoundProgressColor);
		switch (circleStyle) {
		case CIRCLE_STROKE: {
			paint.setStyle(Paint.Style.STROKE);
			// The arc starts at 110 degrees, where the background arc starts, and spans 300
			// degrees at full progress; progress 50 of 100 sweeps 150 degrees. Integer division
			// throws when circleMax is 0.
			canvas.drawArc(oval1, 110, progress * 300 / circleMax, false, paint); // 根据进度画圆弧
			break;
		}
		case CIRCLE_FILL: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// With useCenter true the arc becomes a pie wedge from the centre; nothing is drawn at
			// zero progress.
			if (progress != 0)
				canvas.drawArc(oval1, 110, progress * 300 / circleMax, true,
						paint); // 根据进度画圆弧
			break;
		}
		}
	}
	
	private void InitDisplay() {
		// 这里得到可用的显示面积
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		this.scale = dm.density;
		// 得到屏幕宽
		this.width = dm.widthPixels;

		// 整个圆环的宽度
		this.MaxBgStrokeWidth = (int) (40 * this.scale);
		// 环形进度条的宽度
		this.CricleBarStrokeWidth = (int) (25 * scale);
		this.r = this.width / 6;
		this.cx1 = this.width / 4;
		this.cy1 = this.r
				+ this.MaxBgStrokeWidth;
	}

	public synchronized int getMax() {
		return circleMax;
	}

	/**
	 * 设置进度的最大值
	 * 
	 * @param max
	 */
	public synchronized void setMax(int max) {
		// Zero passes this check, and progress already stored is not clamped again to the new max.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.circleMax = max;
	}

	/**
	 * 获取进度.需要同步
	 * 
	 * @return
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(int progress) {
		// Negative values throw and values above max are clamped, so with max 100 an input of 150
		// stores 100; postInvalidate lets this run off the UI thread.
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}

		if (progress > circleMax) {
			progress = circleMax;
		}

		if (progress <= circleMax) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public int getCricleColor() {
		return circleRoundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.circleRoundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return circleRoundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.circleRoundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return circleTextColor;
	}

	public void setTextColor(int textColor) {
		this.circleTextColor = textColor;
	}

	public float getTextSize() {
		return circleTextSize;
	}

	public void setTextSize(float textSize) {
		this.circleTextSize = textSize;
	}

	public float getRoundWidth() {
		return circleRoundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.circleRoundWidth = roundWidth;
	}

}
