package com.mimezo.app.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mimezo.app.R;
import com.mimezo.app.common.view.dialoganim.Effectstype;

/**
 * 对话框基类：使用dialog样式，布局由子类的setLayoutView给出
 */
public abstract class BaseDialog extends Dialog {

	protected Context mContext;

	public BaseDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
		setContentView(setLayoutView());
	}

	/** 返回对话框的布局id */
	protected abstract int setLayoutView();

	/** 显示对话框并播放出场动画 */
	public void show(Effectstype type) {
		show();
		View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		content.startAnimation(type.getAnimation());
	}

	/** 设置对话框在屏幕中的位置，如Gravity.CENTER */
	public void setShowPosition(int gravity) {
		getWindow().setGravity(gravity);
	}

	public interface ButtonClickListener {

		public void okClick();

		public void cancleClick();
	}
}
