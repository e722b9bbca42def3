/*
 * Shows a list of radio choices and keeps the chosen one in the private preference file
 * "radioButton" under "radio", with 3 as the default. The selection is tracked in a map from each
 * choice number, as a string, to its checked state. The same map object is handed to the adapter
 * together with the click listener, so a tap updates the map and the list is redrawn from it. The
 * class also holds dialog helpers for router login: a reusable progress dialog and a login dialog
 * that takes its place.
 */
package com.mimezo.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.activity.tool.RefelectActivity;
import com.mimezo.app.activity.tool.WifiSettingActivity;
import com.mimezo.app.adapter.StableAdapter;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.login.CheckLogin;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.CommonProgressDialog;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.common.view.dialog.RouterLoginDialog;
import com.mimezo.app.util.inter.ConnInfoCallBack;
import com.mimezo.app.util.inter.factory.RouterUtilFactory;

import java.util.HashMap;

public class StableFragment extends Fragment {
	@ViewInject(R.id.lv_stable)
	private ListView mListView;
	private View view;
	private StableAdapter adapter;
	/**
	 * Keys are choice numbers as strings; after a tap at most one is true, since the tap clears
	 * all of them first.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private int intRadio;
	private CommonDialog mIfSupportDialog;
	private CommonProgressDialog progressDialog;
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_stable, container, false);
		ViewUtils.inject(this, view);
		mContext = getActivity();
		sharedPreferences = getActivity().getSharedPreferences("radioButton",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Only the stored choice gets an entry at start; each later tap adds the tapped choice as
		// a key.
		intRadio = sharedPreferences.getInt("radio", 3);
		states.put(String.valueOf(intRadio), true);
		adapter = new StableAdapter(mContext, states, onClickListener, intRadio);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		return view;
	}

	private android.view.View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			RadioButton radio = (RadioButton) view;
			// The tag is read as the choice number and must hold an Integer, or the cast fails.
			int position = (Integer) radio.getTag();
			// Clearing every entry first leaves only the tapped choice able to be marked.
			for (String key : states.keySet()) {
				states.put(key, false);
			}
		    editor.putInt("radio", position);
		    editor.commit();
			// Reading back right after commit gives the value just written, so intRadio equals
			// position here. For example, with 3 stored, a tap on choice 1 leaves the map as {"3":
			// false, "1": true}.
			intRadio = sharedPreferences.getInt("radio", 3);

			// Uses the button's own checked state, so the map mirrors what the radio shows.
			states.put(String.valueOf(intRadio), radio.isChecked());
			adapter.notifyDataSetChanged();
			ToastUtils.showLongToast(mContext , "修改成功！");
			
		}
	};

	// 初始化路由器
	private void initRouter() {

		initIfSupportDialog();
		MobclickAgent.onEvent(getActivity(), "modify_router_password");

		boolean isSupport = support();
		if (!isSupport) {
			showNoSupportDialog();
		} else {
			initLogin();
			
		}

	}
	/**
	 * 路由器不支持提示
	 */
	private void initIfSupportDialog() {
		mIfSupportDialog = new CommonDialog(getActivity());
		mIfSupportDialog.setTitle(getString(R.string.wifi_unsupport_title));
		mIfSupportDialog.setContent(getString(R.string.wifi_unsupport_content));
		mIfSupportDialog.setNo("取消");
		mIfSupportDialog.setYes("好的");
		mIfSupportDialog.setCancelable(false);
		mIfSupportDialog.setClickListener(new BaseDialog.ButtonClickListener() {

			@Override
			public void okClick() {
				dismissIfSupportDialog();
				Intent intent = new Intent(getActivity(), RefelectActivity.class);
				startActivity(intent);
				getActivity().finish();
			}

			@Override
			public void cancleClick() {
				dismissIfSupportDialog();
				getActivity().finish();
			}

		});
		

	}

	/**
	 * 是否支持路由器
	 */
	private boolean support() {
		return RouterUtilFactory.isSupportRouter(getActivity());
	}

	/**
	 * 显示路由器不支持对话框
	 */
	private void showNoSupportDialog() {
		if ((mIfSupportDialog == null) || mIfSupportDialog.isShowing()||getActivity().isFinishing()) {
			return;
		}
		mIfSupportDialog.show();

	}

	/**
	 * 登录
	 */
	private void initLogin() {
		if (!AllRouterInfoBean.hasLogin) {
			showProgressDialog("正在登录");
			new CheckLogin(getActivity()).login(
					new ConnInfoCallBack() {
						@Override
						public void putData(boolean flag) {
							closeProgressDialog();
							if (!flag) {
								ToastUtils.showToast(getActivity(), "登录失败，请手动输入密码");
								Intent intentSetting = new Intent(getActivity(),
										WifiSettingActivity.class);
								startActivity(intentSetting);
								getActivity().finish();
							} else {
								ToastUtils.showToast(getActivity(), "登录成功");
							}

						}

					});

		}
		
	}

	/**
	 * 显示路由器登录对话框
	 */
	protected void showLoginDialog(
			com.mimezo.app.common.view.dialog.RouterLoginDialog.LoginOverLisener listener) {
		// Builds a fresh checker and dialog on every call and attaches the caller's listener to
		// hear when login ends. It then closes any progress dialog so that only the login dialog
		// stays on screen.
		CheckLogin mCheckLogin = new CheckLogin(getActivity());
		
		RouterLoginDialog mRouterLoginDialog = new RouterLoginDialog(
				getActivity(), mCheckLogin);
		mRouterLoginDialog.setLoginOverLisener(listener);
		if (!mRouterLoginDialog.isShowing()) {
			mRouterLoginDialog.show();
		}
		closeProgressDialog();
	}

	/**
	 * Keeps one progress dialog per fragment. The dialog is built on first use and its text is
	 * updated on each call. It is shown only when the activity is not finishing and the dialog is
	 * not already visible.
	 */
	public void showProgressDialog(String... hint) {

		if (progressDialog == null) {
			progressDialog = new CommonProgressDialog(getActivity());
		}

		progressDialog.setMessage((hint != null && hint.length > 0) ? hint[0]
				: "正在加载...");
		progressDialog.setCanceledOnTouchOutside(false);
		if (getActivity().isFinishing() || progressDialog.isShowing()) {
			return;
		}
		progressDialog.show();
	}
	/**
	 * Dismissing and then nulling makes the next show build a new dialog; nothing is done while
	 * the activity is finishing.
	 */
	public void closeProgressDialog() {
		if (progressDialog != null && !getActivity().isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	private void dismissIfSupportDialog() {
		if (mIfSupportDialog.isShowing()&&!getActivity().isFinishing()) {
			mIfSupportDialog.dismiss();
		}
	}
}
