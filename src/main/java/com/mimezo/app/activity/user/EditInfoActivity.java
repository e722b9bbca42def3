/*
 * Lets a logged-in user view their phone number, verify it with a code, and change their name and
 * gender. The views are filled from the stored login user. Verification requests a code for the
 * stored telephone, opens a dialog to enter it and submits it. Saving sends name and gender only
 * when they differ from the stored user. Both successful paths post a message to the handler,
 * which fetches the user again and writes it to prefs under "user", so later getLoginUser calls
 * see the new values.
 */
package com.mimezo.app.activity.user;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.BaseData;
import com.mimezo.app.util.user.UserBean;
import com.mimezo.app.util.user.UserInfoData;

public class EditInfoActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_right)
	private TextView saveView;
	@ViewInject(R.id.tv_user_mobile)
	private TextView mobileView;
	@ViewInject(R.id.tv_verified)
	private TextView verifyView;
	@ViewInject(R.id.tv_user_name)
	private EditText nameView;
	@ViewInject(R.id.ctv_male)
	private CheckedTextView maleView;
	@ViewInject(R.id.ctv_female)
	private CheckedTextView femaleView;

	/**
	 * Message ids for handler; both lead to a fresh user fetch, and the first also marks the phone
	 * as verified on screen.
	 */
	private final int HANDLER_MSG_VERIFIED_SUCCESS = 1;
	private final int HANDLER_MSG_MODIFY_SUCCESS = 2;

	@OnClick(value = R.id.btn_back)
	public void back(View v) {
		finish();
		// Runs after finish(), while the view passed in is still available to hide the keyboard
		// from.
		WifiUtil.hideKeyboard(this, v);
	}

	@OnClick(value = R.id.edit_info_save)
	public void save(View v) {
		WifiUtil.hideKeyboard(this, v);
		saveUserInfo();
	}

	@OnClick(value = R.id.btn_send_verify)
	public void verify(View v) {
		startVerified();
	}

	@OnClick(value = R.id.llayout_male)
	public void selectMale(View v) {
		// The two checked views act as a radio pair: each handler checks one and clears the other,
		// so after any tap exactly one is checked.
		maleView.setChecked(true);
		femaleView.setChecked(false);
	}

	@OnClick(value = R.id.llayout_female)
	public void selectFemale(View v) {
		maleView.setChecked(false);
		femaleView.setChecked(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);
		ViewUtils.inject(this);

		titleView.setText("资料修改");
		saveView.setText("保存");
		// setTextSize with a bare number uses scaled pixels.
		saveView.setTextSize(16);
		saveView.setVisibility(View.VISIBLE);

		initView();
	}

	private void initView() {

		// 显示手机号
		UserBean user = getLoginUser();

		// getLoginUser is dereferenced without a null check, so this screen expects an already
		// logged-in user.
		mobileView.setText(user.getTelephone());

		// 验证状态
		if (user.getIs_verified() == 1) {
			// An is_verified of 1 shows the verified text, greyed and disabled; any other value
			// shows the unverified text in red and enabled.
			verifyView.setText(getResources().getString(R.string.text_edit_info_verified));
			verifyView.setEnabled(false);
			verifyView.setTextColor(getResources().getColor(R.color.text_persion_light_black));
		} else {
			verifyView.setText(getResources().getString(R.string.text_edit_info_unverified));
			verifyView.setEnabled(true);
			verifyView.setTextColor(getResources().getColor(R.color.text_red_btn));
		}

		// 用户姓名
		nameView.setText(user.getName());
		// Puts the cursor after the last character of the loaded name.
		nameView.setSelection(nameView.getText().toString().length());

		// 用户性别
		maleView.setChecked(user.getGender() == 1);
		// Gender 1 checks male and 0 checks female; any other value leaves both unchecked until
		// the user picks one.
		femaleView.setChecked(user.getGender() == 0);
	}

	private void startVerified() {
		HeimiGetDataUtil apiUtil = new HeimiGetDataUtil();
		// The code is sent for the telephone stored on the login user, not for anything typed on
		// this screen; the dialog opens only on a 200 reply.
		apiUtil.getRegisterCode(false, getLoginUser().getTelephone(), new GetDataCallBack() {
			@Override
			public <T> void successBean(T bean) {
				BaseData data = (BaseData) bean;
				if (data.getCode() != 200) {
					ToastUtils.showToast(EditInfoActivity.this, data.getDetail());
				} else {
					showCodeDialog();
				}
			}

			@Override
			public void start() {
				showProgressDialog("正在获取验证码...");
			}

			@Override
			public void finish() {
				closeProgressDialog();
			}

			@Override
			public void failure() {
				ToastUtils.showToast(EditInfoActivity.this, "获取失败，请稍后再试");
			}
		});
	}

	private void showCodeDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_submit_verify_code, null);

		final EditText et_code = (EditText) view.findViewById(R.id.et_code);

		TextView btn_submit = (TextView) view.findViewById(R.id.btn_submit);
		TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);

		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = et_code.getText().toString();
				// The raw text is passed on untrimmed; submitCode decides whether it is empty.
				submitCode(code, dialog);
			}
		});

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void submitCode(String code, final Dialog dialog) {

		// On empty input no request is made and the dialog stays open for another try.
		if (TextUtils.isEmpty(code)) {
			ToastUtils.showToast(EditInfoActivity.this, "验证码不能为空");
		} else {

			// 进行提交
			HeimiGetDataUtil apiUtil = new HeimiGetDataUtil();
			apiUtil.submitVerifyCode(getSessionId(), code, new GetDataCallBack() {

				@Override
				public <T> void successBean(T bean) {
					BaseData datas = (BaseData) bean;
					if (datas.getCode() != 200) {
						ToastUtils.showToast(EditInfoActivity.this, datas.getDetail());
					} else {
						// Only success closes the dialog; a non-200 code or a failure keeps it
						// open so the code can be entered again.
						handler.sendEmptyMessage(HANDLER_MSG_VERIFIED_SUCCESS);
						dialog.dismiss();
					}
				}

				@Override
				public void start() {
					showProgressDialog("正在验证...");
				}

				@Override
				public void finish() {
					closeProgressDialog();
				}

				@Override
				public void failure() {
					ToastUtils.showToast(EditInfoActivity.this, "验证失败");
				}
			});
		}
	}

	/**
	 * Created with no Looper argument while the activity is built, so messages are handled on the
	 * thread that created it and may touch the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case HANDLER_MSG_VERIFIED_SUCCESS:
				verifyView.setText(getResources().getString(R.string.text_edit_info_verified));
				verifyView.setTextColor(getResources().getColor(R.color.text_persion_light_black));
				verifyView.setEnabled(false);
				// 成功需要刷新下用户信息
				getUserInfo(getSessionId());
				break;
			case HANDLER_MSG_MODIFY_SUCCESS:
				// 成功需要刷新下用户信息
				getUserInfo(getSessionId());
				break;
			}
		};
	};

	private void getUserInfo(String session_id) {
		HeimiGetDataUtil apiUtil = new HeimiGetDataUtil();
		apiUtil.getUserInfo(session_id, new GetDataCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void successBean(T bean) {
				UserInfoData datas = (UserInfoData) bean;
				if (datas.getCode() != 200) {
					ToastUtils.showToast(EditInfoActivity.this, datas.getDetail());
				} else {
					// The first element of the returned list is taken as the current user.
					UserBean user = datas.getData().get(0);
					// The refreshed user is written to prefs as JSON under the key "user", so
					// later getLoginUser calls see the new verify, name and gender values.
					sp.edit().putString("user", JSON.toJSONString(user)).commit();
				}
			}

			@Override
			public void start() {

			}

			@Override
			public void finish() {
			}

			@Override
			public void failure() {
			}
		});
	}

	// 保存用户的信息
	private void saveUserInfo() {
		// Gender comes only from the female check: checked gives 0, anything else gives 1, so if
		// both were left unchecked the save sends 1.
		final String name = nameView.getText().toString();
		int gender = 0;
		if (femaleView.isChecked()) {
			gender = 0;
		} else {
			gender = 1;
		}

		// The comparison uses the stored user, e.g. stored name "Li" with gender 1 and unchanged
		// fields gives the toast and no request.
		UserBean user = getLoginUser();
		// 没作任何改变的话，直接提示
		if (user.getName().equals(name) && user.getGender() == gender) {
			ToastUtils.showToast(EditInfoActivity.this, "未修改信息");
			return;
		}

		// A final copy lets the anonymous callback use the value it sent.
		final int selectedGender = gender;

		HeimiGetDataUtil apiUtil = new HeimiGetDataUtil();
		apiUtil.modifyUserInfo(getSessionId(), name, gender, new GetDataCallBack() {

			@Override
			public <T> void successBean(T bean) {
				BaseData datas = (BaseData) bean;
				if (datas.getCode() != 200) {
					ToastUtils.showToast(EditInfoActivity.this, datas.getDetail());
				} else {
					// On success the views are set back to exactly what was sent. The stored user,
					// which the next save compares against, only changes once the refetch that the
					// handler starts succeeds.
					nameView.setText(name);
					nameView.setSelection(nameView.getText().toString().length());
					maleView.setChecked(selectedGender == 1);
					femaleView.setChecked(selectedGender == 0);
					handler.sendEmptyMessage(HANDLER_MSG_MODIFY_SUCCESS);
					ToastUtils.showToast(EditInfoActivity.this, "修改成功");
				}
			}

			@Override
			public void start() {
				showProgressDialog("提交用户信息...");
			}

			@Override
			public void finish() {
				closeProgressDialog();
			}

			@Override
			public void failure() {
				ToastUtils.showToast(EditInfoActivity.this, "修改失败");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the pause call in onPause for analytics session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
