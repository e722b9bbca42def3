/*
 * Dialog showing a message layout that closes when its root container is tapped.
 */
package com.mimezo.app.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mimezo.app.R;

public class RootMsgDialog extends BaseDialog {

	/**
	 * This initializer runs after super(context) returns and before setOnClickListener, so the
	 * lookup follows the base constructor.
	 */
	private LinearLayout mRootDialogLin = (LinearLayout) findViewById(R.id.root_dialog_rl);

	public RootMsgDialog(Context context, int theme) {
		super(context);
		setOnClickListener();
	}

	@Override
	protected int setLayoutView() {
		return R.layout.rootmsgdialog;
	}

	private void setOnClickListener() {
		mRootDialogLin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
