package com.mimezo.app.widget.processbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A ProcessButton whose progress fills the button from the left.
 */
public class SubmitProcessButton extends ProcessButton {

	private Paint mPaint = new Paint();

	public SubmitProcessButton(Context context) {
		this(context, null);
	}

	public SubmitProcessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#661e9ff2"));
	}

	@Override
	protected void drawProgress(Canvas canvas) {
		// Fills the share of the range times the view width: width 200, range 0 to 100 and
		// progress 25 give 200 * 25 / 100 = 50 pixels.
		float width = getWidth() * (mProgress - mMinProgress) / (float) (mMaxProgress - mMinProgress);
		canvas.drawRect(0, 0, width, getHeight(), mPaint);
	}
}
