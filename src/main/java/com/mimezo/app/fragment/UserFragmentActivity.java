/*
 * The user-centre screen shows either the stored user's name, VIP, gender and verification state,
 * or a login prompt, above two lists of shortcut rows that open other screens. onCreate inflates
 * and injects the views, then checkUserState picks the logged-in or logged-out layout, and each
 * list is built from parallel arrays in ViewConstant. onResume rereads the stored user so changes
 * made on other screens appear here. The joining-VIP, sign-day and sign-in requests go through
 * HeimiGetDataUtil, whose callbacks show a progress dialog on start and close it on finish. The
 * treasure-hunt row flips a CheckWaBaoState flag and rebuilds the tool list so its info texts
 * match the new state.
 */
package com.mimezo.app.fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.activity.user.BaseActivity;
import com.mimezo.app.activity.user.CardActivity;
import com.mimezo.app.activity.user.EarnBeansActivity;
import com.mimezo.app.activity.user.EditInfoActivity;
import com.mimezo.app.activity.user.InternationalCardActivity;
import com.mimezo.app.activity.user.LoginActivity;
import com.mimezo.app.activity.user.MyBeansActivity;
import com.mimezo.app.activity.user.MyCardActivity;
import com.mimezo.app.activity.user.SettingActivity;
import com.mimezo.app.activity.wabao.ExchangeRecordsActivity;
import com.mimezo.app.activity.wabao.MyBackpackActivity;
import com.mimezo.app.adapter.UserListAdapter;
import com.mimezo.app.common.ViewConstant;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.SignInView;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.common.view.listview.BaseListView;
import com.mimezo.app.util.UserUtil;
import com.mimezo.app.util.allowwabao.CheckWaBaoState;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.BaseData;
import com.mimezo.app.util.user.CheckSignReturnData;
import com.mimezo.app.util.user.ReturnData;
import com.mimezo.app.util.user.Sign;
import com.mimezo.app.util.user.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserFragmentActivity extends BaseActivity {
	@ViewInject(R.id.sex_image)
	private ImageView mSexImage;
	/**
	 * User loaded by checkUserState; null means logged out. The join-VIP callback changes this
	 * object and saves it back to storage.
	 */
	private UserBean mUserBean;
	@ViewInject(R.id.my_user_name)
	private TextView mUserName;
	@ViewInject(R.id.my_user_isvip)
	private TextView mVip;
	@ViewInject(R.id.myown_listview)
	private BaseListView mMyOwnListView;
	@ViewInject(R.id.common_tools_listview)
	private BaseListView mCommonToolsListView;
	@ViewInject(R.id.my_user_isconfirm)
	private TextView mIsConfirm;
	@ViewInject(R.id.join_vip)
	private RelativeLayout mJoinVipItem;
	@ViewInject(R.id.user_info_item)
	private RelativeLayout mUserInfoItem;
	/**
	 * Replaced on each initCommonToolListView call, so showAskDialog always reads the instance
	 * made by the most recent list build.
	 */
	private CheckWaBaoState mCheckWaBaoState;
	/**
	 * Assigned by showSignInDialog; startSign reads it to advance the progress, so startSign
	 * expects a sign-in dialog to have been built first.
	 */
	private SignInView signInView;
	/**
	 * Info texts for the tool list, read by index in step with USER_ITEMS and USER_ITEMS_IMAGE.
	 */
	private String[] mCommonTextInfors;
	/**
	 * Set at the end of onCreate and cleared by that instance's onDestroy, so it points at the
	 * most recently created live instance, or is null.
	 */
	public static UserFragmentActivity mUserFragmentActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_layout);
		// Must follow setContentView so the @ViewInject fields can be found, and must precede
		// checkUserState, which writes to those fields; it also binds the @OnClick and
		// @OnItemClick handlers below.
		ViewUtils.inject(this);
		checkUserState();
		initCommonToolListView();
		initMyOwnListView();
		mUserFragmentActivity = this;

	}

	/**
	 * Reloads the user from storage on every call (onCreate, onResume, after joining VIP); each
	 * branch replaces the user-info row's click listener, so that row opens editing or login to
	 * match the current state.
	 */
	public void checkUserState() {
		mUserBean = new UserUtil(this).getUser();
		if (mUserBean == null) {
			setNoLoginDo();
		} else {
			setHasLoginDo();
		}
	}

	private void setHasLoginDo() {
		mUserName.setText(mUserBean.getName());
		mVip.setVisibility(View.VISIBLE);
		mIsConfirm.setVisibility(View.VISIBLE);
		// A vip value of 1 hides the VIP label and offers the join row; any other value shows the
		// label in red and hides the row. Joining sets vip to 2, so the next refresh takes the
		// else branch.
		if (mUserBean.getVip() == 1) {
			mVip.setVisibility(View.GONE);
			mJoinVipItem.setVisibility(View.VISIBLE);
			setJoinVipClick();
		} else {
			mVip.setTextColor(Color.parseColor("#ff0000"));
			mJoinVipItem.setVisibility(View.GONE);
		}

		// Gender values other than 1 or 0 leave whatever background the image already had; the
		// verification text below behaves the same way.
		if (mUserBean.getGender() == 1) {
			mSexImage.setBackgroundResource(R.drawable.man);
		} else if (mUserBean.getGender() == 0) {
			mSexImage.setBackgroundResource(R.drawable.woman);
		}
		if (mUserBean.getIs_verified() == 1) {
			mIsConfirm.setText("已验证");
		} else if (mUserBean.getIs_verified() == 0) {
			mIsConfirm.setText("未验证");
		}
		mUserInfoItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserFragmentActivity.this,
						EditInfoActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs each time setHasLoginDo sees vip 1, replacing any earlier listener on the join row.
	 */
	private void setJoinVipClick() {
		mJoinVipItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is checked again at click time because the stored user can change after
				// this listener was set.
				if (checkLogin()) {
					doJoinVip();
				}
			}

			private void doJoinVip() {
				// This instance is kept for the progress dialog and for saving the updated user.
				final UserUtil util = new UserUtil(UserFragmentActivity.this);
				new HeimiGetDataUtil().joinVip(
						new UserUtil(UserFragmentActivity.this).getSessionId(),
						new GetDataCallBack() {

							@Override
							public <T> void successBean(T bean) {
								BaseData returnData = (BaseData) bean;
								if (returnData.getCode() == 200) {
									showJoinVipDialog();
									// The user is saved with vip 2 before checkUserState reloads
									// from storage; without the save, the reload would bring back
									// vip 1 and show the join row again.
									mUserBean.setVip(2);
									util.parseUserToSharepreference(mUserBean);
									mJoinVipItem.setVisibility(View.GONE);
									checkUserState();
								} else {
									ToastUtils.showToast(
											UserFragmentActivity.this,
											returnData.getDetail());
								}
							}

							@Override
							public void start() {
								util.showProgressDialog("正在提交...");

							}

							@Override
							public void finish() {
								util.closeProgressDialog();
							}

							@Override
							public void failure() {

								ToastUtils.showToast(UserFragmentActivity.this,
										"加入会员失败");
							}
						});

			}
		});
	}

	/**
	 * Outside touches are disabled, so the confirm button is the on-screen way to close it.
	 */
	private void showJoinVipDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_join_vip_success, null);
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Together with the call in onCreate, this runs twice on first start; on later resumes it
		// picks up a login made on LoginActivity or edits made on EditInfoActivity.
		checkUserState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the instance that is stored clears the reference, so destroying an older instance
		// does not wipe a newer one's.
		if (mUserFragmentActivity == this) {
			mUserFragmentActivity = null;
		}
	}

	/**
	 * Hides every logged-in element, and the user-info row opens the login screen with request
	 * code 1; the new state is shown by onResume when that screen returns.
	 */
	private void setNoLoginDo() {
		mUserName.setText("点击登录");
		mVip.setVisibility(View.GONE);
		mIsConfirm.setVisibility(View.GONE);
		mJoinVipItem.setVisibility(View.GONE);
		mUserInfoItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserFragmentActivity.this,
						LoginActivity.class);
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * Builds one row per entry of USER_ITEMS, taking the icon and info text at the same index, so
	 * both other arrays need at least as many entries or the loop throws
	 * ArrayIndexOutOfBoundsException. With three names, rows 0 to 2 take icons[0..2], names[0..2]
	 * and infos[0..2].
	 */
	private void initCommonToolListView() {
		final String[] names = ViewConstant.USER_ITEMS;
		
		mCheckWaBaoState = new CheckWaBaoState(this);
		mCommonTextInfors = ViewConstant.USER_ITEMS_INFOR;
		// When treasure hunting is off, the closed-state info texts are used instead.
		if (!mCheckWaBaoState.canWabao()) {
			mCommonTextInfors = ViewConstant.USER_ITEMS_CLOSE_INFOR;
		}
		final int[] icons = ViewConstant.USER_ITEMS_IMAGE;
		List<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", icons[i]);
			map.put("itemText", names[i]);
			map.put("itemTextInfor", mCommonTextInfors[i]);
			listImageItem.add(map);
		}
		// A new adapter is set on every call, which is how the rebuild after a toggle refreshes
		// the visible texts.
		mCommonToolsListView.setAdapter(new UserListAdapter(this, listImageItem));
	}

	/**
	 * Same row shape as the tool list, but every info text is empty.
	 */
	private void initMyOwnListView() {
		final String[] names = ViewConstant.MY_OWN;
		final int[] icons = ViewConstant.MY_OWN_IMAGE;
		List<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", icons[i]);
			map.put("itemText", names[i]);
			map.put("itemTextInfor", "");
			listImageItem.add(map);
		}
		mMyOwnListView.setAdapter(new UserListAdapter(this, listImageItem));
	}

	/**
	 * Back does not finish this screen; it resolves the default home activity and launches it in a
	 * new task, which moves the app to the background. Other keys return false, reporting them as
	 * not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean haveReturn = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final PackageManager pm = getPackageManager();
			ResolveInfo homeInfo = pm.resolveActivity(
					new Intent("android.intent.action.MAIN").addCategory(
							"android.intent.category.HOME"),
					0);
			// With no home activity resolvable, the screen finishes instead.
			if (null == homeInfo) {
				finish();
				return true;
			}
			ActivityInfo ai = homeInfo.activityInfo;
			Intent startIntent = new Intent("android.intent.action.MAIN");
			startIntent.addCategory("android.intent.category.LAUNCHER");
			startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startIntent);
			haveReturn = true;
		}
		return haveReturn;
	}

	@OnClick(R.id.user_setting)
	private void settingClick(View view) {
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}

	/**
	 * The loop acts only when i equals position, and the target is chosen by the row's label text,
	 * so reordering USER_ITEMS keeps routing correct while the labels stay the same. An unmatched
	 * label leaves intent null, so nothing opens.
	 */
	@OnItemClick(R.id.common_tools_listview)
	private void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		for (int i = 0; i < ViewConstant.USER_ITEMS.length; i++) {
			if (position == i) {
				if (!checkLogin())
					return;
				if ("寻宝".equals(ViewConstant.USER_ITEMS[i])) {
					MobclickAgent.onEvent(UserFragmentActivity.this, "wabao_switch");
					// The treasure row opens the toggle dialog instead of a screen, hence the
					// early return.
					showAskDialog();
					return;
				} else if ("我的背包".equals(ViewConstant.USER_ITEMS[i])) {
					MobclickAgent.onEvent(UserFragmentActivity.this, "my_pag");
					intent = new Intent(this, MyBackpackActivity.class);
				} else if ("兑换详情".equals(ViewConstant.USER_ITEMS[i])) {
					MobclickAgent.onEvent(UserFragmentActivity.this, "my_change");
					intent = new Intent(this, ExchangeRecordsActivity.class);
				}
			}
		}
		if (intent != null)
			startActivity(intent);
	}

	/**
	 * Shows the sign-in dialog only for code 200 with a non-empty data list whose first element is
	 * non-null; empty or null data gives a generic failure toast, and other codes show the
	 * server's detail text.
	 */
	private void checkSignDays(final String sessionId) {
		new HeimiGetDataUtil().checkSignDay(sessionId, new GetDataCallBack() {

			@Override
			public <T> void successBean(T bean) {
				CheckSignReturnData returnData = (CheckSignReturnData) bean;
				if (returnData.getCode() == 200) {
					List<ReturnData> datas = returnData.getData();
					if (datas != null && datas.size() > 0) {
						ReturnData data = returnData.getData().get(0);
						if (data != null) {
							showSignInDialog(data);
						} else {
							ToastUtils.showToast(UserFragmentActivity.this,
									"签到失败，请稍后再试");
						}
					} else {
						ToastUtils.showToast(UserFragmentActivity.this,
								"签到失败，请稍后再试");
					}
				} else {
					ToastUtils.showToast(UserFragmentActivity.this,
							returnData.getDetail());
				}
			}

			@Override
			public void start() {
				showProgressDialog("努力获取...");

			}

			@Override
			public void finish() {
				closeProgressDialog();
			}

			@Override
			public void failure() {
				ToastUtils.showToast(UserFragmentActivity.this, "网络异常");
			}
		});
	}

	/**
	 * The dialog shows signed days (getTimes) and reward configuration through a new SignInView,
	 * whose commit() result is added full-width to the layout.
	 */
	private void showSignInDialog(ReturnData data) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_check_sign_days, null);
		LinearLayout sign_view_layout = (LinearLayout) view
				.findViewById(R.id.sign_view_layout);

		signInView = new SignInView(this);
		signInView.setSignNum(data.getTimes());
		List<Sign> signs = data.getSign_config();
		signInView.setSigns(signs);
		sign_view_layout.addView(signInView.commit(),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		final Button btn_sign = (Button) view.findViewById(R.id.btn_sign);
		// An issign of 1 means signing is still open; any other value shows a disabled, grey
		// "signed" button.
		if (data.getIssign() == 1) {
			btn_sign.setText("我要签到");
			btn_sign.setEnabled(true);
			btn_sign.setBackgroundResource(R.drawable.selector_bg_btn_red);
		} else {
			btn_sign.setText("已签到");
			btn_sign.setEnabled(false);
			btn_sign.setBackgroundResource(R.drawable.shape_gray_btn);
		}

		// The listener is attached in both cases, but a disabled button delivers no clicks.
		btn_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startSign(btn_sign);
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * On code 200 the button is locked as signed and the view's progress goes up by one from its
	 * current value, for example 3 to 4; the ACTION_REFRESH_SCORE broadcast lets other receivers
	 * refresh the score.
	 */
	private void startSign(final Button btn) {
		new HeimiGetDataUtil().signIn(getSessionId(), new GetDataCallBack() {

			@Override
			public <T> void successBean(T bean) {
				BaseData object = (BaseData) bean;
				if (object.getCode() == 200) {
					ToastUtils.showToast(UserFragmentActivity.this, "签到成功");
					btn.setText("已签到");
					btn.setEnabled(false);
					btn.setBackgroundResource(R.drawable.shape_gray_btn);
					signInView.setProgress(signInView.getProgerssData()+1);
					Intent intent = new Intent("ACTION_REFRESH_SCORE");
					sendBroadcast(intent);
				} else {
					ToastUtils.showToast(UserFragmentActivity.this,
							object.getDetail());
				}
			}

			@Override
			public void start() {
				showProgressDialog("加载...");
			}

			@Override
			public void finish() {
				closeProgressDialog();
			}

			@Override
			public void failure() {
				ToastUtils.showToast(UserFragmentActivity.this, "签到失败");
			}
		});
	}

	/**
	 * Same index-then-label routing as the tool list. Two labels open MyCardActivity and differ
	 * only in the card_type extra, "netCard" or "other_card".
	 */
	@OnItemClick(R.id.myown_listview)
	private void setMyOwnItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = null;
		for (int i = 0; i < ViewConstant.MY_OWN.length; i++) {
			if (position == i) {
				if (!checkLogin())
					return;
				if ("我的银豆".equals(ViewConstant.MY_OWN[i])) {
					MobclickAgent.onEvent(UserFragmentActivity.this,
							"my_beans");
					intent = new Intent(this, MyBeansActivity.class);
				} else if ("我的上网卡".equals(ViewConstant.MY_OWN[i])) {
					MobclickAgent.onEvent(UserFragmentActivity.this,
					"my_net_card");
					intent = new Intent(this, MyCardActivity.class);
					intent.putExtra("card_type", "netCard");
				} else if ("其他".equals(ViewConstant.MY_OWN[i])) {
					MobclickAgent.onEvent(UserFragmentActivity.this,
							"my_other_card");
					intent = new Intent(this, MyCardActivity.class);
					intent.putExtra("card_type", "other_card");
				} else if ("签到赚银豆".equals(ViewConstant.MY_OWN[i])) {
					MobclickAgent.onEvent(UserFragmentActivity.this,
							"serial_checkin");
					intent = new Intent(this, EarnBeansActivity.class);
				} else if ("WiFi上网卡".equals(ViewConstant.MY_OWN[i])) {
					MobclickAgent.onEvent(UserFragmentActivity.this,
							"my_wifi_card");
					intent = new Intent(this, CardActivity.class);
				} else if ("国际WiFi".equals(ViewConstant.MY_OWN[i])) {
					MobclickAgent.onEvent(UserFragmentActivity.this,
							"my_foreign_card");
					intent = new Intent(this, InternationalCardActivity.class);
				}
			}
		}
		if (intent != null)
			startActivity(intent);
	}

	/**
	 * Reads the stored user again rather than mUserBean, so a logout done elsewhere is caught even
	 * if this screen has not refreshed; failure also shows a toast.
	 */
	private boolean checkLogin() {
		if (new UserUtil(this).getUser() == null) {
			ToastUtils.showToast(this, "您还没有登录");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The title and text offer the opposite of the current state. Confirming reads the state again
	 * at click time and flips it; cancelling leaves it unchanged.
	 */
	private void showAskDialog() {
		final CommonDialog dialog = new CommonDialog(this);
		if (!mCheckWaBaoState.canWabao()) {
			dialog.setTitle("开启寻宝");
			dialog.setContent("寻宝功能开启后会在WiFf连接中随机出现寻宝机会，您确定要开启吗？");
		} else {
			dialog.setTitle("关闭寻宝");
			dialog.setContent("寻宝功能关闭后会在WiFi连接中不再出现寻宝机会，您确定要关闭吗？");
		}
		dialog.setClickListener(new BaseDialog.ButtonClickListener() {
			@Override
			public void okClick() {
				if (!mCheckWaBaoState.canWabao()) {
					mCheckWaBaoState.setCanWabao();
				} else {
					mCheckWaBaoState.setCanNotWabao();
				}
				// Rebuilding the list also creates a fresh CheckWaBaoState and picks the info
				// texts that match the new state.
				initCommonToolListView();
				dialog.dismiss();
			}

			@Override
			public void cancleClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
