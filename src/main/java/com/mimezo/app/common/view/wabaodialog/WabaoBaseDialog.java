package com.mimezo.app.common.view.wabaodialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.common.view.dialog.BaseDialog;

/**
 * 挖宝结果弹出框：一行提示文字，一行可放链接的文字，一个确定按钮
 */
public class WabaoBaseDialog extends BaseDialog {
	private TextView mTextView;
	private TextView mTextBtn;

	public WabaoBaseDialog(Context context) {
		super(context);
		mTextView = (TextView) findViewById(R.id.wabao_base_text);
		mTextBtn = (TextView) findViewById(R.id.wabao_base_text_btn);
		Button okBtn = (Button) findViewById(R.id.wabao_base_ok);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected int setLayoutView() {
		return R.layout.dialog_wabao_base;
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	public TextView getTextView() {
		return mTextView;
	}

	public TextView getTextBtn() {
		return mTextBtn;
	}
}
