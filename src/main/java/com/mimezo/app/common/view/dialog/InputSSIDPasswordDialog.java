/*
 * Dialog that collects a network name and password and hands both to a ConnectWifiBtnListener. The
 * constructor looks up the views and wires the listeners. setOnClickListener attaches three
 * handlers: a show-password toggle, a confirm button that passes the typed text on and dismisses,
 * and a cancel button that injects a back key press. showdialog shows the dialog and then toggles
 * the soft keyboard after a short delay.
 */
package com.mimezo.app.common.view.dialog;

import android.app.Instrumentation;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.mimezo.app.R;
import com.mimezo.app.common.view.RippleView;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.inter.ConnectWifiBtnListener;

import java.util.Timer;
import java.util.TimerTask;

public class InputSSIDPasswordDialog extends BaseDialog {

	private EditText mEditPwd, mEditName;
	private RippleView mYesBtn, mNoBtn;
	private CheckBox mCheck;
	Context context;
	ConnectWifiBtnListener btnListener;

	public InputSSIDPasswordDialog(final Context context, int theme,
			ConnectWifiBtnListener btnListener) {
		super(context);
		this.context = context;
		this.btnListener = btnListener;
		// Touching anywhere on the window hides the keyboard; returning false lets the touch
		// continue to its usual handling.
		getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				WifiUtil.hideKeyboard(context, v);
				return false;
			}
		});
		setCanceledOnTouchOutside(false);
		mYesBtn = (RippleView) findViewById(R.id.choose_yes);
		mNoBtn = (RippleView) findViewById(R.id.choose_no);
		mEditPwd = (EditText) findViewById(R.id.input_edit_pwd);
		mEditName = (EditText) findViewById(R.id.input_edit_name);
		mCheck = (CheckBox) findViewById(R.id.show_mima_check);
		setOnClickListener();
	}
	
	@Override
	protected int setLayoutView() {
		return R.layout.input_ssidpwd_dialog;
	}

	// Injects a key press on a background thread, since sendKeyDownUpSync must not run on the UI thread.
	public static void simulateKey(final int KeyCode) {
		new Thread() {
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyCode);
				} catch (Exception e) {
					Log.e("Exception when sendKeyDownUpSync",
							e.toString());
				}
			}
		}.start();
	}

	public void setOnClickListener() {

		mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked shows the password as plain text and unchecked masks it again; either
				// way the cursor is moved to the end of the existing text after the input type
				// changes.
				if (isChecked) {
					mEditPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = mEditPwd.getText();
					Selection.setSelection(etable, etable.length());

				} else {
					mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = mEditPwd.getText();
					Selection.setSelection(etable, etable.length());
				}

			}
		});
		mYesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // The keyboard is hidden before the listener runs and the dialog is dismissed, so
                // it does not stay up over the next screen.
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// The last two arguments are always zero from this dialog.
				btnListener.onClickYESBtn(mEditName.getText().toString(), mEditPwd.getText().toString(),0, 0);
				dismiss();
			}
		});

		mNoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel does not dismiss directly; it injects a back key, so closing depends on
				// how the focused window handles back.
				simulateKey(KeyEvent.KEYCODE_BACK);
			}
		});
	}
	
	public void showdialog(){
		show();
		// The 250 ms delay lets the dialog window appear and take focus before the keyboard is
		// toggled; toggleSoftInput flips the keyboard's state, so a keyboard already showing would
		// be hidden instead.
		final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
              InputMethodManager inputManager = (InputMethodManager) (context)
                 .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                // One run only; cancelling ends the timer's thread.
                timer.cancel();
            }
        }, 250);
		
	}

}
