/*
 * Shows a list of network tools and opens the screen for whichever entry the user taps, after
 * checking that WiFi is active or root access is available where a tool needs it. onCreate
 * inflates the layout, injects the list view and click handler through xUtils, and fills the
 * adapter from the ViewConstant name and icon arrays. The click handler matches the tapped
 * position against those names, and the back key sends the user to the home screen instead of
 * closing the activity.
 */
package com.mimezo.app.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.activity.tool.CheckWifiActivity;
import com.mimezo.app.activity.tool.NewNetTestActivity;
import com.mimezo.app.activity.tool.RouterDoctorActivity;
import com.mimezo.app.activity.tool.WiFiFastNewActivity;
import com.mimezo.app.activity.tool.WifiHotActivity;
import com.mimezo.app.activity.tool.WifiManageActivity;
import com.mimezo.app.activity.tool.WifiSettingActivity;
import com.mimezo.app.adapter.ToolListViewAdapter;
import com.mimezo.app.common.ViewConstant;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.dialog.RootMsgDialog;
import com.mimezo.app.common.view.listview.BaseListView;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.root.JudgeRoot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToolsFragmentActivity extends Activity {
	/**
	 * Filled by ViewUtils.inject in onCreate; it stays null until then.
	 */
	@ViewInject(R.id.tools_list)

	private BaseListView mToolsListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools_layout);
		// Must run after setContentView so the annotated view can be found in the inflated layout;
		// otherwise mToolsListView is null and setAdapter fails.
		ViewUtils.inject(this);

		String[] names = ViewConstant.TOOL_NAMES;
		int[] icons = ViewConstant.TOOL_IMAGES;
		List<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
		// Assumes TOOL_IMAGES is at least as long as TOOL_NAMES, since both are read with the same
		// index; a shorter icon array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", icons[i]);
			map.put("itemText", names[i]);
			listImageItem.add(map);
		}

		mToolsListView.setAdapter((new ToolListViewAdapter(this, listImageItem)));
	}

	/**
	 * Bound to the list by ViewUtils.inject, so this private method is called on item taps without
	 * any explicit listener.
	 */
	@OnItemClick(R.id.tools_list)
	private void click(AdapterView<?> parent, View view, int position, long id) {
		// Only the iteration where i equals the tapped position does anything, so a position
		// outside the name array opens nothing. Tools are chosen by exact name text, so renaming
		// an entry in TOOL_NAMES without changing the matching string below leaves that row doing
		// nothing.
		for (int i = 0; i < ViewConstant.TOOL_NAMES.length; i++) {
			if (position == i) {
				if (ViewConstant.TOOL_NAMES[i].equals("WiFi加速")) {
					MobclickAgent.onEvent(ToolsFragmentActivity.this, "tools_wifi_fast");
					// Tools in this group open only while WiFi is active; otherwise the user gets
					// the choose_wifi_state toast and stays here.
					if (WifiUtil.isWiFiActive(ToolsFragmentActivity.this)) {
						Intent intent = new Intent(ToolsFragmentActivity.this, WiFiFastNewActivity.class);
						startActivity(intent);
					} else {
						ToastUtils.showToast(ToolsFragmentActivity.this, getString(R.string.choose_wifi_state));
					}
				} else if (ViewConstant.TOOL_NAMES[i].equals("防蹭网")) {
					MobclickAgent.onEvent(ToolsFragmentActivity.this, "tools_check_cengwang");
					if (WifiUtil.isWiFiActive(ToolsFragmentActivity.this)) {
						Intent cengwangIntent = new Intent(ToolsFragmentActivity.this, CheckWifiActivity.class);
						startActivity(cengwangIntent);
					} else {
						ToastUtils.showToast(this, getString(R.string.choose_wifi_state));
					}
				} else if (ViewConstant.TOOL_NAMES[i].equals("随身WiFi")) {
					MobclickAgent.onEvent(ToolsFragmentActivity.this, "tools_move_wifi");

					Intent suishenIntent = new Intent(ToolsFragmentActivity.this, WifiHotActivity.class);
					startActivity(suishenIntent);
				} else if (ViewConstant.TOOL_NAMES[i].equals("查看密码（需root）")) {
					MobclickAgent.onEvent(ToolsFragmentActivity.this, "tools_check_password");
					// Either root check is enough to open the screen. If both fail, a toast and a
					// RootMsgDialog are shown instead.
					if ((WifiUtil.isRoot()) || new JudgeRoot().hasRootAccess(this)) {
						Intent rootIntent = new Intent(ToolsFragmentActivity.this, WifiManageActivity.class);
						startActivity(rootIntent);
					} else {
						ToastUtils.showToast(ToolsFragmentActivity.this, getString(R.string.noroot_wifi));
						RootMsgDialog dialog = new RootMsgDialog(ToolsFragmentActivity.this, R.style.dialog);
						dialog.show();
					}
				} else if ("网络测速".equals(ViewConstant.TOOL_NAMES[i])) {
					MobclickAgent.onEvent(ToolsFragmentActivity.this, "tools_net_test");
					Intent intent = new Intent(ToolsFragmentActivity.this, NewNetTestActivity.class);
					startActivity(intent);
				} else if ("路由体检".equals(ViewConstant.TOOL_NAMES[i])) {
					if (WifiUtil.isWiFiActive(ToolsFragmentActivity.this)) {
						Intent intent = new Intent(ToolsFragmentActivity.this, RouterDoctorActivity.class);
						startActivity(intent);
					} else {
						ToastUtils.showToast(ToolsFragmentActivity.this, getString(R.string.choose_wifi_state));
					}
				} else if ("WiFi设置".equals(ViewConstant.TOOL_NAMES[i])) {
					MobclickAgent.onEvent(ToolsFragmentActivity.this, "tools_wifi_setting");
					if (WifiUtil.isWiFiActive(ToolsFragmentActivity.this)) {
						Intent intent = new Intent(ToolsFragmentActivity.this, WifiSettingActivity.class);
						startActivity(intent);
					} else {
						ToastUtils.showToast(ToolsFragmentActivity.this, getString(R.string.choose_wifi_state));
					}
				}
			}

		}
	}

	// Back key sends the user to the home screen instead of closing this activity
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

			// Looks up the default home activity. For example, on a device with a launcher this
			// yields its package and class, which are then started directly.
			ResolveInfo homeInfo = getPackageManager().resolveActivity(intent,
					0);
			// With no home activity resolved, the activity simply finishes, and the key still
			// counts as handled.
			if(homeInfo==null){
				finish();
				return true;
			}
			ActivityInfo ai = homeInfo.activityInfo;
			Intent startIntent = new Intent(Intent.ACTION_MAIN);
			startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startIntent.setComponent(new ComponentName(ai.packageName,
					ai.name));
			// Starts the home activity in its own task rather than on top of this app's back
			// stack.
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startIntent);
			return true;
		}
		// Keys other than back are reported as not handled.
		return false;
	}
}
