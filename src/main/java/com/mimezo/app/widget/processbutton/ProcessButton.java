package com.mimezo.app.widget.processbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that shows a job's progress (0..100) behind its text: 0 is its normal state, 1..99
 * shows "加载中...", 100 "完成" and -1 "失败". Subclasses draw the progress.
 */
public abstract class ProcessButton extends Button {

	protected int mProgress;
	protected int mMinProgress = 0;
	protected int mMaxProgress = 100;
	private CharSequence mNormalText;
	private CharSequence mLoadingText = "加载中...";
	private CharSequence mCompleteText = "完成";
	private CharSequence mErrorText = "失败";

	public ProcessButton(Context context) {
		this(context, null);
	}

	/**
	 * The one-argument constructor passes null attrs. The text at construction becomes the normal
	 * text.
	 */
	public ProcessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mNormalText = getText();
	}

	public void setProgress(int progress) {
		// The normal text is captured when leaving the idle value, so text set while idle is what
		// reset restores.
		if (mProgress == mMinProgress && progress != mMinProgress) {
			mNormalText = getText();
		}
		mProgress = progress;
		if (progress == mMinProgress) {
			setText(mNormalText);
		} else if (progress >= mMaxProgress) {
			setText(mCompleteText);
		} else if (progress < mMinProgress) {
			setText(mErrorText);
		} else {
			setText(mLoadingText);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only 1..99 draw progress. It is drawn before super so the text stays on top.
		if (mProgress > mMinProgress && mProgress < mMaxProgress) {
			drawProgress(canvas);
		}
		super.onDraw(canvas);
	}

	/** 画进度 */
	protected abstract void drawProgress(Canvas canvas);
}
