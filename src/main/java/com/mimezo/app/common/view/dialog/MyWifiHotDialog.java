/*
 * Dialog for editing a hotspot's name, password and security type, kept in the "wifihot"
 * SharedPreferences under "name", "password" and "type". The constructor fills the fields from
 * those preferences. The type row opens MyWifiHotTypeDialog, which writes the chosen type back
 * through setType. The confirm button validates input, saves it, notifies the owning
 * WifiHotActivity and, if the hotspot is running, restarts it with the new settings. The stored
 * type is the shared state that decides which checks apply on confirm.
 */
package com.mimezo.app.common.view.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.activity.tool.WifiHotActivity;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.WifiUtil;

public class MyWifiHotDialog extends BaseDialog {

	Context context;
	private Button mYesBtn, mNoBtn;
	private EditText mEdit_name;
	private EditText mEdit_password;
	private RelativeLayout mWifihotdialog_rel;
	private TextView mPassword_type;
	private SharedPreferences sp;
	private WifiHotActivity activity;

	public MyWifiHotDialog(WifiHotActivity activity, final Context context, int theme) {
		super(context);
		this.context = context;
		this.activity = activity;
		mEdit_name = (EditText) findViewById(R.id.input_edit);
		mEdit_password = (EditText) findViewById(R.id.wifihot_dialog_password);
		mWifihotdialog_rel = (RelativeLayout) findViewById(R.id.wifihotdialog_rel);
		mYesBtn = (Button) findViewById(R.id.wifihot_dialog_yes);
		mNoBtn = (Button) findViewById(R.id.wifihot_dialog_no);
		mPassword_type = (TextView) findViewById(R.id.wifihot_dialog_password_type);
		LinearLayout ll = (LinearLayout) findViewById(R.id.info_dialog_rl);
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WifiUtil.hideKeyboard(context, v);
			}
		});
		sp = context.getSharedPreferences("wifihot", Context.MODE_PRIVATE);
		// Default -1 marks the key as never written.
		int type = sp.getInt("type", -1);
		String name = sp.getString("name", "");
		String password = sp.getString("password", "");
		SharedPreferences.Editor edit = sp.edit();
		mEdit_name.setText(name);
		mEdit_password.setText(password);
		// Security type: 0 = none, 1 = WPA, 2 = WPA2; defaults to WPA on first use
		if (type == -1) {
			// First use stores type 1 and leaves the label as the layout sets it; type 1 on later
			// opens also keeps that label.
			edit.putInt("type", 1);
		} else {
			if (type == 0) {
				mPassword_type.setText(context.getString(R.string.wifihot_dialog_safe_no));
				// With no security the stored password is left out of the field, though it stays
				// in preferences.
				mEdit_password.setText("");
			} else if (type == 2) {
				mPassword_type.setText(context.getString(R.string.wifihot_dialog_password_strong));
				mEdit_password.setText(password);
			}
		}
		edit.commit();
		setOnClickListener();
	}
	

	/**
	 * Updates the label and stored type for 0, 1 or 2; any other value changes nothing, though the
	 * empty edit is still committed. MyWifiHotTypeDialog calls this when a type is picked.
	 */
	public void setType(int type){
		SharedPreferences.Editor edit = sp.edit();
		if (type == 0) {
			mPassword_type.setText(context.getString(R.string.wifihot_dialog_safe_no));
			edit.putInt("type", 0);
		} else if (type == 1) {
			mPassword_type.setText(context.getString(R.string.wifihot_dialog_password_type));
			edit.putInt("type", 1);
		} else if (type == 2) {
			mPassword_type.setText(context.getString(R.string.wifihot_dialog_password_strong));
			edit.putInt("type", 2);
		}
		edit.commit();
	}
	
	@Override
	protected int setLayoutView() {
		return R.layout.mywifihotdialog;
	}

	public void setOnClickListener() {

		mYesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mEdit_name.getText().toString() == null
						|| mEdit_name.getText().toString().equals("")) {
					ToastUtils.showToast(context,
							context.getString(R.string.wifihot_name_input));
				} else {
					SharedPreferences.Editor edit = sp.edit();
					// The type is read from preferences, so a choice made in the type dialog
					// applies here even though it was saved before this confirm.
					int type = sp.getInt("type", -1);
					if (type == 0) {
						edit.putString("name", mEdit_name.getText().toString());
						edit.commit();
						activity.setNamePassword();
						// Restart only when the hotspot is already active: it is switched off, the
						// activity refreshes its switch, then it is switched on with the new name
						// and an empty password.
						if (WifiUtil.isWiFiHotActive(context)) {
							WifiUtil.setWifiApEnabled(context, false,
									"", "", type);
							activity.setCheck();
							WifiUtil.setWifiApEnabled(context, true,
									mEdit_name.getText().toString(),
									"", type);
						}
						dismiss();
					} else {
						if (mEdit_password.getText().toString() == null
								|| mEdit_password.getText().toString().equals("")) {
							ToastUtils.showToast(context,
									context.getString(R.string.wifihot_mima_input));
						} else {
							// Non-empty passwords under 8 characters are rejected, the WPA
							// passphrase minimum; for example "1234567" (7) shows the notice and
							// "12345678" passes.
							if (mEdit_password.getText().toString().length() < 8) {
								ToastUtils.showToast(context,
										context.getString(R.string.wifihot_mimanotice));
							} else {
								edit.putString("name", mEdit_name.getText()
										.toString());
								edit.putString("password", mEdit_password
										.getText().toString());
								if (WifiUtil.isWiFiHotActive(context)) {
									WifiUtil.setWifiApEnabled(context, false,
											"", "", type);
									activity.setCheck();
									WifiUtil.setWifiApEnabled(context, true,
											mEdit_name.getText().toString(),
											mEdit_password.getText().toString(), type);
								}
								// In this branch the hotspot restart runs before the commit, while
								// setNamePassword follows the commit so the activity reads the new
								// values.
								edit.commit();
								activity.setNamePassword();
								dismiss();
							}
						}
					}
				}
			}
		});

		mNoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mWifihotdialog_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes this dialog so the type dialog can call setType on it.
				MyWifiHotTypeDialog dialog = new MyWifiHotTypeDialog(MyWifiHotDialog.this, context);
				dialog.show();
			}
		});
	}

}
