/*
 * Base activity that, one second after creation, asks WaBaoGetDataUtil for a chance and on success
 * shows a WaBaoChanceDialog, whose button logs an analytics event and opens WaBaoActivity. The
 * delay runs through a handler message that onDestroy removes, so an activity destroyed within
 * that second never sends the request. Subclasses can override beginWabao to change when or
 * whether this starts.
 */
package com.mimezo.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.activity.wabao.WaBaoActivity;
import com.mimezo.app.bean.pag.WaBaoBaseBean;
import com.mimezo.app.common.view.wabaodialog.WaBaoChanceDialog;
import com.mimezo.app.util.http.WaBaoGetDataUtil;
import com.mimezo.app.util.inter.ConnectWifiListener;

public class WaBaoBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		beginWabao();
	}

	@Override
	protected void onDestroy() {
		mHandler.removeMessages(1);
		super.onDestroy();
	}

	protected  void beginWabao() {
		mHandler.sendEmptyMessageDelayed(1, 1000);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					wabao();
					break;
			}
			super.handleMessage(msg);
		};
	};

	private void wabao() {
		new WaBaoGetDataUtil(this).getChance(new WaBaoGetDataUtil.WaBaoCallBackInterface() {

			@Override
			public void success(WaBaoBaseBean bean) {
				// The request answers later; if the activity is closing by then, no dialog is
				// shown over it.
				if (isFinishing()) {
					return;
				}
				WaBaoChanceDialog dialog = new WaBaoChanceDialog(WaBaoBaseActivity.this, new ConnectWifiListener() {
					@Override
					public void onRemoveBtn() {
					}
					@Override
					public void onClickBtn() {
						MobclickAgent.onEvent(WaBaoBaseActivity.this, "getwabao");
						Intent intent = new Intent(WaBaoBaseActivity.this, WaBaoActivity.class);
						startActivity(intent);
					}
				});
				dialog.show();
			}

			@Override
			public void failure(String desc) {
			}

			@Override
			public void connFailure() {

			}
		});
	}
}
