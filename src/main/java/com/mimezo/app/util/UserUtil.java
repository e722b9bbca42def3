package com.mimezo.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.CommonProgressDialog;
import com.mimezo.app.util.constant.AppConstant;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.UserBean;
import com.mimezo.app.util.user.UserInfoData;

/**
 * 用户工具：读写登录后保存的用户信息与session（与 BaseActivity 同一个配置文件）
 */
public class UserUtil {
	private Context mContext;
	private SharedPreferences sp;
	private CommonProgressDialog progressDialog;

	public UserUtil(Context context) {
		this.mContext = context;
		sp = context.getSharedPreferences("wifi_manager_user_config", Context.MODE_PRIVATE);
	}

	/**
	 * 获取保存的用户，未登录时为null
	 */
	public UserBean getUser() {
		String json_user = sp.getString("user", null);
		if (json_user == null)
			return null;
		return JSON.parseObject(json_user, UserBean.class);
	}

	/**
	 * 获取保存的session_id，没有时为空串
	 */
	public String getSessionId() {
		return sp.getString("session_id", "");
	}

	/**
	 * 保存用户信息
	 */
	public void parseUserToSharepreference(UserBean user) {
		sp.edit().putString("user", JSON.toJSONString(user)).commit();
	}

	/**
	 * 登录或注册成功后获取用户信息并保存，成功后关闭当前页面
	 */
	public void getUserInfo(String session_id) {
		new HeimiGetDataUtil().getUserInfo(session_id, new GetDataCallBack() {

			@Override
			public <T> void successBean(T bean) {
				UserInfoData data = (UserInfoData) bean;
				if (data != null && data.getCode() == 200 && data.getData() != null
						&& data.getData().size() > 0) {
					parseUserToSharepreference(data.getData().get(0));
					mContext.sendBroadcast(new Intent(AppConstant.ACTION_LOGIN_SUCCESS));
					ToastUtils.showToast(mContext, "登录成功");
					closeActivityDialog();
					if (mContext instanceof Activity) {
						((Activity) mContext).finish();
					}
				} else {
					ToastUtils.showToast(mContext, data == null ? "获取用户信息失败" : data.getDetail());
					closeActivityDialog();
				}
			}

			@Override
			public void failure() {
				ToastUtils.showToast(mContext, "获取用户信息失败");
				closeActivityDialog();
			}
		});
	}

	/**
	 * 关闭调用页面自己显示的进度框
	 */
	private void closeActivityDialog() {
		if (mContext instanceof CommonActivity) {
			((CommonActivity) mContext).closeProgressDialog();
		}
	}

	public void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new CommonProgressDialog(mContext);
		}
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
