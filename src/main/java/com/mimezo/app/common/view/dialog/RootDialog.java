/*
 * A CommonDialog whose only customization is the layout it returns from setLayoutView.
 */
package com.mimezo.app.common.view.dialog;

import android.content.Context;

import com.mimezo.app.R;

public class RootDialog extends CommonDialog {

	public RootDialog(Context context) {
		super(context);
	}

	@Override
	protected int setLayoutView() {
		return R.layout.root_dialog;
	}

}
