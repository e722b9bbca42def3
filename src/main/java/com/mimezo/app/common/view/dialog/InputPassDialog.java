/*
 * Asks for a Wi-Fi password for the network named by title. Confirm stays disabled until the field
 * holds at least 8 characters. Confirm hides the soft keyboard, passes title, the typed text,
 * netid and type to btnListener, and then dismisses the dialog. Cancel injects a Back key press.
 * checkContent reads netid and type to decide whether the field is shown and whether confirm
 * starts enabled, so setNetid and setType must be called before it. setShowBox adds a link to an
 * NFC screen only on devices that have an NFC adapter.
 */
package com.mimezo.app.common.view.dialog;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.activity.nfc.nfctest.NFCMainActivity;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.EyeImage;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.inter.ConnectWifiBtnListener;

import java.util.Timer;
import java.util.TimerTask;

public class InputPassDialog extends BaseDialog {
	private TextView textBox;
	Context context;
	String title;
	ConnectWifiBtnListener btnListener;
	private int netid;
	private EditText mEdit;
	private TextView mYesBtn;
	private EyeImage mShowPwd;
	private TextView mNoBtn;
	private TextView mTitleText;
	private int type;

	public InputPassDialog(final Context context, int theme, String title,
			int netid, int type, final ConnectWifiBtnListener btnListener) {
		super(context);
		this.context = context;
		this.title = title;
		this.netid = netid;
		this.btnListener = btnListener;
		this.type = type;
		// Any touch on the window hides the keyboard. Returning false leaves the event unconsumed,
		// so child views still get their touches.
		this.getWindow().getDecorView()
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v,
							MotionEvent event) {
						WifiUtil.hideKeyboard(context, v);
						return false;
					}
				});
		this.setCanceledOnTouchOutside(false);
		textBox = (TextView) findViewById(R.id.input_textbox);
		mTitleText = (TextView) findViewById(R.id.input_title);
		mTitleText.setText(title);
		mYesBtn = (TextView) findViewById(R.id.choose_yes);
		mNoBtn = (TextView) findViewById(R.id.choose_no);
		mEdit = (EditText) findViewById(R.id.input_edit);
		mShowPwd = (EyeImage) findViewById(R.id.cb_show_pwd);
		mEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This runs on every edit. For example, 7 characters disables confirm and the 8th
				// enables it again.
				if (s.length() >= 8)
					mYesBtn.setEnabled(true);
				else
					mYesBtn.setEnabled(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		setOnClickListener();

	}

	/*
	 * 模拟键盘事件
	 */
	public static void simulateKey(final int KeyCode) {
		// sendKeyDownUpSync blocks until the event is handled and cannot be called from the main
		// thread, so it runs on a new thread. Failures are only logged.
		new Thread() {
			@Override
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyCode);
				} catch (Exception e) {
					Log.e("Exception when sendKeyDownUpSync", e.toString());
				}
			}
		}.start();
	}

	public void setOnClickListener() {
		mShowPwd.setEditText(mEdit);
		mYesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						0);
				// The current title, netid and type fields are sent, so values set later through
				// the setters are the ones reported.
				btnListener.onClickYESBtn(title, mEdit.getText().toString(),
						netid, type);
				InputPassDialog.this.dismiss();
			}
		});
		mNoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed through the injected Back key rather than a direct dismiss
				// call.
				simulateKey(KeyEvent.KEYCODE_BACK);
			}
		});
	}

	@SuppressLint("NewApi")
	public void setShowBox(boolean isbox) {
		// If the device has no NFC adapter, the link is hidden even when isbox is true.
		if (isbox && NfcAdapter.getDefaultAdapter(context) != null) {
			textBox.setVisibility(View.VISIBLE);
			textBox.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			textBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
					Intent intent = null;
					// Exactly one of these two conditions can hold. With NFC off, the user is sent
					// to the wireless settings; with NFC on, NFCMainActivity opens; a null adapter
					// starts nothing.
					if (adapter != null && adapter.isEnabled() == false) {
						ToastUtils.showToast(context, "请在系统设置中先启用NFC功能！");
						intent = new Intent(
								Settings.ACTION_WIRELESS_SETTINGS);
					}
					if (adapter != null && adapter.isEnabled()) {
						intent = new Intent(context, NFCMainActivity.class);
					}
					if (intent != null) {
						context.startActivity(intent);
					}

				}
			});
		} else {
			textBox.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据网络状态设置输入框的显示
	 */
	public void checkContent() {
		// Clearing the field fires the TextWatcher, which disables confirm until one of the
		// branches below sets it again.
		mEdit.setText("");//清空输入框数据
		// A nonzero netid means no password is needed, so the field and the eye toggle are hidden
		// and confirm is enabled at once.
		if (netid != 0) { // 关闭输入框
			mEdit.setVisibility(View.GONE);
			mYesBtn.setEnabled(true);
			mShowPwd.setVisibility(View.GONE);
		} else { // 打开输入框
			mEdit.setVisibility(View.VISIBLE);
			mShowPwd.setVisibility(View.VISIBLE);
			mYesBtn.setEnabled(false);
			// The Timer task fires once after 250 ms and then cancels its own Timer so the thread
			// ends. toggleSoftInput flips the keyboard's state, so it shows the keyboard only if
			// it was hidden at that moment.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {		
				public void run() {
					InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		            timer.cancel();
				}
			}, 250);
			
		} 
		// Type 1 hides the field even after the branch above showed it and enables confirm, since
		// an open network takes no password; the eye toggle stays as set above.
		if (type == 1) { // 关闭密码框
			mEdit.setVisibility(View.GONE);
			mYesBtn.setEnabled(true);
		}
	}

	/**
	 * This updates both the field that confirm reports and the visible title.
	 */
	public void setName(String title) {
		this.title = title;
		mTitleText.setText(title);
	}

	/**
	 * This changes no views, so checkContent must run afterwards for the dialog to reflect the new
	 * value.
	 */
	public void setNetid(int netid) {
		this.netid = netid;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	protected int setLayoutView() {
		return R.layout.input_pass_dialog;
	}
}
