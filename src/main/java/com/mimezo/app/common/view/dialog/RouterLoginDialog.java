/*
 * Dialog that asks for router admin credentials and checks them through CheckLogin. The
 * constructor pre-fills a stored password from RouterManagerDB when one exists. It also wires the
 * buttons, the show-password checkbox and an underlined help text that opens a local page in
 * DiscoveryWebActivity. On confirm the dialog closes and calls begin on the LoginOverLisener. The
 * login callback then either reports success, or shows a toast, reports failure and shows the
 * dialog again; cancel closes it and calls cancle.
 */
package com.mimezo.app.common.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.activity.tool.DiscoveryWebActivity;
import com.mimezo.app.bean.RouterAccount;
import com.mimezo.app.common.db.RouterManagerDB;
import com.mimezo.app.common.login.CheckLogin;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.inter.ConnInfoCallBack;

public class RouterLoginDialog extends BaseDialog {

    private Context mContext;
    private EditText mEditAccount, mEditPassword;
    private Button mYesBtn;
    private Button mNoBtn;
    private CheckLogin mCheckLogin;
    private RouterAccount account;
    private String password;
    private RouterManagerDB managerDB;
    private CheckBox mShowPwd;
    private TextView mWarmingText;
    /**
     * Must be set through setLoginOverLisener before either button is clicked, since both click
     * handlers call it without a null check.
     */
    private LoginOverLisener mListener;

    public RouterLoginDialog(final Context context, CheckLogin checkLogin) {
        super(context);
        mContext = context;
        this.mCheckLogin = checkLogin;
        mEditAccount = (EditText) findViewById(R.id.router_account_name);
        mEditPassword = (EditText) findViewById(R.id.router_account_password);
        mWarmingText = (TextView) findViewById(R.id.warming);
        mShowPwd = (CheckBox) findViewById(R.id.checkbox_eye);
        mYesBtn = (Button) findViewById(R.id.router_dialog_yes);
        mNoBtn = (Button) findViewById(R.id.router_dialog_no);
        managerDB = new RouterManagerDB(mContext);
        // Underlined, making the hint text look like a link.
        mWarmingText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mWarmingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a web page activity with a title extra and a URL pointing to an HTML file
                // bundled in the app assets.
                Intent intent = new Intent(context, DiscoveryWebActivity.class);
                intent.putExtra("title", "管理员密码");
                intent.putExtra("url", "file:///android_asset/router.html");
                context.startActivity(intent);
            }
        });

        // Only the password is pre-filled; the account field stays as the layout sets it.
        if (managerDB.getLuyouAccountAndPass() != null) {
            setPassword();
        }
        setOnClickListener();
        setOnEYeClickListener();
    }

    @Override
    protected int setLayoutView() {
        return R.layout.router_login_dialog;
    }

    public void setLoginOverLisener(LoginOverLisener lisener) {
        mListener = lisener;
    }

    /**
     * Call order: begin when confirm is pressed, then success or failure from the login result;
     * cancle when the cancel button is pressed.
     */
    public interface LoginOverLisener {
        void success();

        void failure();

        void cancle();

        void begin();
    }

    public void setOnClickListener() {
        mYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the login starts; on a failed result show() reopens
                // it with the typed values still in the fields.
                dismiss();
                mListener.begin();
                mCheckLogin.login(mEditAccount.getText().toString(), mEditPassword
                        .getText().toString(), new ConnInfoCallBack() {

                    @Override
                    public void putData(boolean flag) {
                        // Each outcome also logs an analytics event tagged as coming from this
                        // dialog.
                        if (flag) {
                            MobclickAgent.onEvent(mContext,
                                    "login_success_bydialog");
                            mListener.success();
                        } else {
                            ToastUtils.showToast(
                                    mContext,
                                    mContext.getString(R.string.login_failure));
                            mListener.failure();
                            MobclickAgent
                                    .onEvent(mContext, "login_fail_bydialog");
                            show();
                        }

                    }
                });
                dismiss();
            }
        });

        mNoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                mListener.cancle();
            }
        });
    }

    private void setPassword() {
        // Reads the stored record a second time instead of reusing the constructor's check,
        // relying on it still being non-null.
        account = managerDB.getLuyouAccountAndPass();
        password = account.getPassword();
        mEditPassword.setText(password);
        // Enables confirm once a password has been filled in.
        mYesBtn.setEnabled(true);
    }

    private void setOnEYeClickListener() {

        mShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked shows plain text and unchecked masks it; the cursor is moved back to the
                // end after the input type changes.
                if (isChecked) {
                    mEditPassword
                            .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = mEditPassword.getText();
                    Selection.setSelection(etable, etable.length());

                } else {
                    mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = mEditPassword.getText();
                    Selection.setSelection(etable, etable.length());
                }

            }
        });

    }

}
