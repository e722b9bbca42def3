package com.mimezo.app.common.com.gitonway.circularprogressbutton.widget.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that shows a job's progress: 0 is idle with its own text, 1..99 draws a ring filled to
 * that percentage, 100 shows "完成" in green and -1 shows "失败" in red.
 */
public class CircularProgressButton extends Button {

	private static final int IDLE = 0;
	private static final int SUCCESS = 100;
	private static final int ERROR = -1;

	private static final int COLOR_PROGRESS = Color.parseColor("#1e9ff2");
	private static final int COLOR_COMPLETE = Color.parseColor("#4caf50");
	private static final int COLOR_ERROR = Color.parseColor("#f43232");

	private int mProgress = IDLE;
	private CharSequence mIdleText;
	private int mIdleTextColor;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public CircularProgressButton(Context context) {
		this(context, null);
	}

	public CircularProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the XML text and colour so that setProgress(0) can restore them.
		mIdleText = getText();
		mIdleTextColor = getCurrentTextColor();
		mPaint.setStyle(Paint.Style.STROKE);
		// 3 dp in pixels, for example 9 px at density 3.
		mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setProgress(int progress) {
		// The idle text is read again when leaving idle, so a setText done while idle survives a
		// progress run.
		if (mProgress == IDLE && progress != IDLE) {
			mIdleText = getText();
		}
		mProgress = progress;
		if (progress == IDLE) {
			setText(mIdleText);
			setTextColor(mIdleTextColor);
		} else if (progress >= SUCCESS) {
			setText("完成");
			setTextColor(COLOR_COMPLETE);
		} else if (progress == ERROR) {
			setText("失败");
			setTextColor(COLOR_ERROR);
		} else {
			// Text is cleared so no label sits under the ring. The text colour is left as it is.
			setText("");
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mProgress > IDLE && mProgress < SUCCESS) {
			float stroke = mPaint.getStrokeWidth();
			// Half the shorter side minus the stroke keeps the ring inside the view: a 100x60 px
			// view with a 3 px stroke gets radius 27.
			float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
			mPaint.setColor(Color.LTGRAY);
			// A grey full circle is drawn first as the track, and the progress arc is drawn over
			// it.
			canvas.drawArc(mRect, 0, 360, false, mPaint);
			mPaint.setColor(COLOR_PROGRESS);
			// Starts at -90 degrees (12 o'clock) and sweeps clockwise. Progress 25 draws 90
			// degrees.
			canvas.drawArc(mRect, -90, 360f * mProgress / SUCCESS, false, mPaint);
		}
	}
}
