package com.mimezo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时回调的布局，用来感知软键盘弹出（变小）与收起（变大）
 */
public class ResizeLayout extends LinearLayout {

	public interface OnResizeListener {
		/**
		 * The first layout also calls this, with oldw and oldh 0. A smaller h than oldh means the
		 * keyboard opened.
		 */
		void OnResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener mListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			// Called after super, so the view already has its new size.
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
