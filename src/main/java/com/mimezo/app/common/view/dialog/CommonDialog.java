package com.mimezo.app.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.common.view.dialoganim.Effectstype;

import java.util.Random;

/**
 * 通用提示框：标题、内容、确定和取消按钮
 */
public class CommonDialog extends BaseDialog {

	private TextView mTitleText;
	private TextView mContentText;
	private TextView mYesBtn;
	private TextView mNoBtn;
	private ButtonClickListener mListener;

	public CommonDialog(Context context) {
		super(context);
		mTitleText = (TextView) findViewById(R.id.common_dialog_title);
		mContentText = (TextView) findViewById(R.id.common_dialog_content);
		mYesBtn = (TextView) findViewById(R.id.common_dialog_yes);
		mNoBtn = (TextView) findViewById(R.id.common_dialog_no);
		mYesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.okClick();
				} else {
					dismiss();
				}
			}
		});
		mNoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.cancleClick();
				} else {
					dismiss();
				}
			}
		});
	}

	@Override
	protected int setLayoutView() {
		return R.layout.dialog_common;
	}

	public void setTitle(String title) {
		mTitleText.setText(title);
	}

	public void setContent(String content) {
		mContentText.setText(content);
	}

	public void setYes(String yes) {
		mYesBtn.setText(yes);
	}

	public void setNo(String no) {
		mNoBtn.setText(no);
	}

	public void setClickListener(ButtonClickListener listener) {
		mListener = listener;
	}

	/** 随机选一种出场动画显示 */
	public void showRandomAnim() {
		Effectstype[] types = Effectstype.values();
		show(types[new Random().nextInt(types.length)]);
	}
}
