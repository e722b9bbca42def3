/*
 * Dialog for choosing the hotspot security type. It reads "type" from the "wifihot" preferences to
 * check the matching radio button. A click on a radio button or on its surrounding row calls
 * setType on the owning MyWifiHotDialog with 0, 1 or 2 and then dismisses, so the owner updates
 * both the label and the saved value.
 */
package com.mimezo.app.common.view.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

import com.mimezo.app.R;
import com.mimezo.app.common.view.RippleView;

public class MyWifiHotTypeDialog extends BaseDialog {

	private MyWifiHotDialog hotdialog;
	private RadioButton mWifihot_dialog_mima_no, mWifihot_dialog_mima_one, mWifihot_dialog_mima_strong;
	private RippleView mWifihot_dialog_mima_no_rel, mWifihot_dialog_mima_one_rel, mWifihot_dialog_mima_strong_rel;

	public MyWifiHotTypeDialog(MyWifiHotDialog hotdialog, Context context) {
		super(context);
		this.hotdialog = hotdialog;
		mWifihot_dialog_mima_no = (RadioButton) findViewById(R.id.wifihot_dialog_mima_no);
		mWifihot_dialog_mima_one = (RadioButton) findViewById(R.id.wifihot_dialog_mima_one);
		mWifihot_dialog_mima_strong = (RadioButton) findViewById(R.id.wifihot_dialog_mima_strong);
		mWifihot_dialog_mima_no_rel = (RippleView) findViewById(R.id.wifihot_dialog_mima_no_rel);
		mWifihot_dialog_mima_one_rel = (RippleView) findViewById(R.id.wifihot_dialog_mima_one_rel);
		mWifihot_dialog_mima_strong_rel = (RippleView) findViewById(R.id.wifihot_dialog_mima_strong_rel);
		SharedPreferences sp = context.getSharedPreferences("wifihot", Context.MODE_PRIVATE);
		// All three are cleared first so only the stored type ends up checked; a value outside 0
		// to 2 leaves none checked.
		mWifihot_dialog_mima_no.setChecked(false);
		mWifihot_dialog_mima_one.setChecked(false);
		mWifihot_dialog_mima_strong.setChecked(false);
		// Security type: 0 = none, 1 = WPA, 2 = WPA2
		int type = sp.getInt("type", 0);
		// The default here is 0, so an unset key shows "none" selected, while MyWifiHotDialog
		// writes 1 when it first finds the key unset.
		if (type == 0) {
			mWifihot_dialog_mima_no.setChecked(true);
		} else if (type == 1) {
			mWifihot_dialog_mima_one.setChecked(true);
		} else if (type == 2) {
			mWifihot_dialog_mima_strong.setChecked(true);
		}
		setOnClickListener();
	}
	
	@Override
	protected int setLayoutView() {
		return R.layout.mywifihottypedialog;
	}

	public void setOnClickListener() {

		// Each radio button and its row map to the same type, so tapping either gives the same
		// result.
		mWifihot_dialog_mima_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hotdialog.setType(0);
				dismiss();
			}
		});
		
		mWifihot_dialog_mima_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hotdialog.setType(1);
				dismiss();
			}
		});
		
		mWifihot_dialog_mima_strong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hotdialog.setType(2);
				dismiss();
			}
		});
		
		// The row containers repeat the radio handlers so the whole row responds to a tap.
		mWifihot_dialog_mima_no_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hotdialog.setType(0);
				dismiss();
			}
		});
		
		mWifihot_dialog_mima_one_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hotdialog.setType(1);
				dismiss();
			}
		});
		
		mWifihot_dialog_mima_strong_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hotdialog.setType(2);
				dismiss();
			}
		});
	}

}
