package com.mimezo.app.common.view.wabaodialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.common.view.dialog.BaseDialog;

/**
 * 领取时输入号码（如QQ号、手机号）的弹出框
 */
public class WabaoReceiveNumDialog extends BaseDialog {
	private TextView mTitleTv;
	private EditText mNumEt;
	private Button mOkBtn;

	public WabaoReceiveNumDialog(Context context) {
		super(context);
		mTitleTv = (TextView) findViewById(R.id.wabao_rec_num_title);
		mNumEt = (EditText) findViewById(R.id.wabao_rec_num_et);
		mOkBtn = (Button) findViewById(R.id.wabao_rec_num_ok);
		Button cancelBtn = (Button) findViewById(R.id.wabao_rec_num_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected int setLayoutView() {
		return R.layout.dialog_wabao_receive_num;
	}

	public void setWaBaoRecNumTitleTv(String title) {
		mTitleTv.setText(title);
	}

	public void setWaBaoNumsDialogEtHint(String hint) {
		mNumEt.setHint(hint);
	}

	public void setOkClickListener(View.OnClickListener listener) {
		mOkBtn.setOnClickListener(listener);
	}

	public String getEditTextText() {
		return mNumEt.getText().toString();
	}
}
