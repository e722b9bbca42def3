package com.mimezo.app.common.view.wabaodialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mimezo.app.R;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.util.inter.ConnectWifiListener;

/**
 * 获得寻宝机会的弹出框：“去挖宝”回调 onClickBtn，关闭回调 onRemoveBtn
 */
public class WaBaoChanceDialog extends BaseDialog {

	public WaBaoChanceDialog(Context context, final ConnectWifiListener listener) {
		super(context);
		Button goBtn = (Button) findViewById(R.id.wabao_chance_go);
		ImageView closeBtn = (ImageView) findViewById(R.id.wabao_chance_close);
		goBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				listener.onClickBtn();
			}
		});
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				listener.onRemoveBtn();
			}
		});
	}

	@Override
	protected int setLayoutView() {
		return R.layout.dialog_wabao_chance;
	}
}
