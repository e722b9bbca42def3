/*
 * A dialog using the CustomProgressDialog style and commonprogressdialog layout, centred on
 * screen; setMessage puts text into the layout's id_tv_loadingmsg view.
 */
package com.mimezo.app.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.mimezo.app.R;

public class CommonProgressDialog extends Dialog {
	public CommonProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.commonprogressdialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	public void setMessage(String message) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(message);
	}
}
