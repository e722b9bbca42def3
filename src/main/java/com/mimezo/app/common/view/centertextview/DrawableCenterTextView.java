package com.mimezo.app.common.view.centertextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 图标和文字作为一个整体居中显示的TextView（支持左边和上边的图标）
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		Drawable left = drawables[0];
		Drawable top = drawables[1];
		if (left != null) {
			// 从左侧开始画，再把图标加文字整体平移到中间
			setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			float textWidth = getPaint().measureText(getText().toString());
			float bodyWidth = textWidth + getCompoundDrawablePadding() + left.getIntrinsicWidth();
			canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
		} else if (top != null) {
			setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			Paint.FontMetrics fm = getPaint().getFontMetrics();
			float textHeight = (float) Math.ceil(fm.descent - fm.ascent) * getLineCount();
			float bodyHeight = textHeight + getCompoundDrawablePadding() + top.getIntrinsicHeight();
			canvas.translate(0, (getHeight() - getPaddingTop() - getPaddingBottom() - bodyHeight) / 2);
		}
		super.onDraw(canvas);
	}
}
