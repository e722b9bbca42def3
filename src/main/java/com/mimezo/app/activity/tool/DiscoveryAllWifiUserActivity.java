/*
 * Shows the devices found on the current Wi-Fi network next to the router's MAC blacklist, in one
 * of three modes chosen by the "type" intent extra. Modes -1 and 2 build the online list from the
 * scanned hosts passed as "userdata", while mode 1 takes both lists from the static
 * AllRouterInfoBean data. onCreate fills mWifiUsers and mBlackUsers through the mode method, then
 * checkHasBlackShow and setAdapter render them, so the lists must be set before setAdapter runs.
 * Blacklist actions in the adapters and a successful router login both end in showAll, which
 * switches to mode 1 and rebuilds both lists.
 */
package com.mimezo.app.activity.tool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.adapter.AdapterActionListener;
import com.mimezo.app.adapter.AllBlackUserAdapter;
import com.mimezo.app.adapter.DisCheckWifiListViewAdapter;
import com.mimezo.app.bean.BelieveUserBean;
import com.mimezo.app.bean.MacAddressFilterBean;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.login.GetAllInfo;
import com.mimezo.app.common.name.WifiNameUtil;
import com.mimezo.app.common.uninstall.UninstallUtil;
import com.mimezo.app.common.util.SQLiteUtils;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.common.view.dialog.RouterLoginDialog;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.discovery.HostBean;
import com.mimezo.app.util.inter.ConnInfoCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 发现模块里扫描完成后的全部显示页面 (蹭网，拉黑，正在上网的人)
 */
public class DiscoveryAllWifiUserActivity extends CommonActivity implements
		RouterLoginDialog.LoginOverLisener {

	@ViewInject(R.id.tv_title)
	private TextView mtitle;
	@ViewInject(R.id.tv_right)
	private TextView mRightText;
	@ViewInject(R.id.dis_all_user_list)
	private ActionSlideExpandableListView mAllUserListView;
	@ViewInject(R.id.all_black_user_list)
	private ActionSlideExpandableListView mAllBlackUserListView;
	@ViewInject(R.id.rel_hasblack)
	private RelativeLayout mHasBlackTextView;
	@ViewInject(R.id.dis_text)
	private TextView mDistext;
	@ViewInject(R.id.dis_help)
	private TextView mHelptext;
	@ViewInject(R.id.getdata_fail_linear)
	private RelativeLayout mGetDataFail;
	@ViewInject(R.id.main_scroll)
	private ScrollView mMainScroll;
	@ViewInject(R.id.text_hint)
	private TextView text_hint;
	 
	@ViewInject(R.id.ll_mid)
	private RelativeLayout ll_mid;

	/**
	 * 正要上网的人(显示后userName为空,IP为正确数据)
	 */
	private List<HostBean> mOrignWifiUsers;

	/**
	 * 信任列表中的机器
	 */
	private List<BelieveUserBean> listBelieve;

	/**
	 * 正在上网的所有用户
	 */
	private List<WifiUserBean> mWifiUsers;

	/**
	 * 专门用来添加list数据
	 */
	private WifiUserBean bean;

	/**
	 * 在黑名单中的用户
	 */
	private List<MacAddressFilterBean> mBlackUsers = new ArrayList<MacAddressFilterBean>();

	/**
	 * Created with the activity, so it runs on the main thread: 1 redraws after a successful
	 * router reload, -12 swaps the scroll content for the failure layout, and 2 is the delayed
	 * check, posted from onCreate, for installed password-sharing apps.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showAll();
				break;
			case -12:
				mMainScroll.setVisibility(View.GONE);
				mGetDataFail.setVisibility(View.VISIBLE);
				break;
			case 2:
				// The message arrives two seconds after onCreate, when the activity may already be
				// closing; in that case no dialog is shown.
				if (!isFinishing()) {
					if (UninstallUtil.isAvilible(
							DiscoveryAllWifiUserActivity.this,
							UninstallUtil.mSoftPackageNames)) {
						// The same UninstallUtil.mNamePosition index picks both the name shown and
						// the package removed, so mSoftNames and mSoftPackageNames must stay
						// aligned entry for entry.
						final CommonDialog dialog = new CommonDialog(
								DiscoveryAllWifiUserActivity.this);
						dialog.setTitle("密码泄漏风险");
						dialog.setContent("检测到您安装了密码分享软件\""
								+ UninstallUtil.mSoftNames[UninstallUtil.mNamePosition]
								+ "\"，会导致您的密码被泄漏。是否立即卸载?");
						dialog.show();
						dialog.setClickListener(new BaseDialog.ButtonClickListener() {

							@Override
							public void okClick() {
								dialog.dismiss();
								UninstallUtil
										.uninstallAPK(
												DiscoveryAllWifiUserActivity.this,
												UninstallUtil.mSoftPackageNames[UninstallUtil.mNamePosition]);
								MobclickAgent.onEvent(
										DiscoveryAllWifiUserActivity.this,
										"unistall_other_soft");
							}

							@Override
							public void cancleClick() {
								dialog.dismiss();
							}
						});
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * -1为不支持 1为正常显示 2为需要登录路由器
	 */
	private int mType;
	/**
	 * Holds the most recently created instance; nothing in this class resets it.
	 */
	public static DiscoveryAllWifiUserActivity mDiscoveryAllWifiUserActivity;

	@SuppressLint("NewApi")
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dis_all_wifi_user);
		ViewUtils.inject(this);
		init();
		// Posted before the mode is handled, so the uninstall prompt comes two seconds after
		// launch whatever the mode.
		mHandler.sendEmptyMessageDelayed(2, 2000);
		mDiscoveryAllWifiUserActivity = this;

		// A missing "type" extra falls back to -1, the unsupported mode.
		mType = getIntent().getIntExtra("type", -1);
		mOrignWifiUsers = (List<HostBean>) getIntent().getSerializableExtra("userdata");
		switch (mType) {
		case -1:
			doNoSupport();
			break;
		case 1:
			doNormal();
			break;
		case 2:
			doNeedLogin();
			break;
		default:
			break;
		}
		// Both read the lists that the mode method above has just filled, so they must come after
		// the switch.
		checkHasBlackShow();
		setAdapter();
	}

	/**
	 * 设置adapter和height
	 */
	private void setAdapter() {
		// Only mode 1 has router data, so only then are router names and IPs merged in and
		// blacklisted devices dropped from the online list.
		if (mType == 1) {
			removeBlackFromUsers(); //只有密码正确的时候才会执行
		}
		LaheiListener mLaheiListener = new LaheiListener();

		DisCheckWifiListViewAdapter adapter = new DisCheckWifiListViewAdapter(
				this, mWifiUsers, mType);
		AllBlackUserAdapter blackAdapter = new AllBlackUserAdapter(this,
				mBlackUsers);

		adapter.setAdapterActionListener(mLaheiListener);
		blackAdapter.setAdapterActionListener(mLaheiListener);

		// Heights are set from the list sizes before the adapters are attached; each list sizes to
		// its full content rather than scrolling on its own.
		setListViewHeight(mAllUserListView, adapter, mWifiUsers.size());
		setListViewHeight(mAllBlackUserListView, blackAdapter,
				mBlackUsers.size());

		mAllUserListView.setAdapter(adapter);
		mAllBlackUserListView.setAdapter(blackAdapter);
	}

	/**
	 * 把扫描到的主机转换为正在上网的用户列表
	 */
	private void changeUserBean() {
		// With no scanned hosts, one entry holding this device's Wi-Fi IP is used so the list is
		// never empty; no hardware address is assigned to it.
		if (mOrignWifiUsers == null || mOrignWifiUsers.size() == 0) {
			mOrignWifiUsers = new ArrayList<HostBean>();
			HostBean user = new HostBean();
			user.ipAddress = WifiUtil.getWifiIP(this);
			mOrignWifiUsers.add(user);
		}
		mWifiUsers = new ArrayList<WifiUserBean>();
		WifiNameUtil mWifiNameUtil = new WifiNameUtil(this);
		listBelieve = SQLiteUtils.getInstance().queryBelieve();
		String mac;
		for (int i = 0; i < mOrignWifiUsers.size(); i++) {
			mac = mOrignWifiUsers.get(i).hardwareAddress;
			bean = new WifiUserBean();
			bean.setIpAddress(mOrignWifiUsers.get(i).ipAddress);
			bean.setMacAddress(mac);
			// The displayed name is derived from the MAC address by WifiNameUtil, not taken from
			// the scan.
			bean.setUserName(mWifiNameUtil.getShowName(mOrignWifiUsers.get(i)
					.hardwareAddress));

			// A user is marked trusted when its MAC matches any stored trusted MAC; the loop does
			// not stop at the first match, so duplicate trusted entries change nothing.
			if (listBelieve.size() != 0) {
				for (int j = 0; j < listBelieve.size(); j++) {
					BelieveUserBean believeUserBean = listBelieve.get(j);
					if (mac.equals(believeUserBean.getBelieveMacAddress())) {
						bean.setIsbelieve(true);
					}
				}
			}
			mWifiUsers.add(bean);
		}
		// Entries that compare equal, such as a host reported twice, are reduced to one.
		mWifiUsers = DiscoveryAllWifiUserActivity.removeDuplicate((ArrayList<WifiUserBean>) mWifiUsers);// 去掉一些软硬件地址重复的
	}

	/**
	 * Returns a new list holding each element once, in first-seen order, with equality decided by
	 * the elements' equals; for [A, B, A] it returns [A, B]. Each contains call scans the result
	 * so far, so the cost grows with the square of the size; the input list is not modified.
	 */
	public static ArrayList removeDuplicate(ArrayList users) {
		ArrayList newal = new ArrayList();
		Iterator it = users.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (!newal.contains(obj)) {
				newal.add(obj);
			}
		}
		return newal;
	}

	/**
	 * 跳过密码覆盖
	 */
	private void doNormal() {
		mHelptext.setVisibility(View.GONE);
		ll_mid.setVisibility(View.GONE);
		text_hint.setVisibility(View.VISIBLE);
		
		// These assignments share the lists held by AllRouterInfoBean instead of copying them, so
		// removals made later in removeBlackFromUsers change that shared list too.
		mWifiUsers = AllRouterInfoBean.allActiveWifiUser;
		mBlackUsers = AllRouterInfoBean.allMacFilterUser;
	}

	private void doNoSupport() {
		changeUserBean();

		mDistext.setText(getString((R.string.dis_text)));
		mHelptext.setText(getString(R.string.dis_help));
		mHelptext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The help page is a local asset shown in DiscoveryWebActivity, which reads the
				// "title" and "url" extras.
				Intent intentFCW = new Intent(DiscoveryAllWifiUserActivity.this,
						DiscoveryWebActivity.class);
				intentFCW.putExtra("title", "蹭网/拉黑帮助");
				intentFCW.putExtra("url", "file:///android_asset/cengwang_help.html");
				startActivity(intentFCW);
			}
		});
	}

	private void doNeedLogin() {
		changeUserBean();
		mDistext.setText(getString((R.string.load_ly_text)));
		mHelptext.setText(getString(R.string.load_ly));
		mHelptext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The outcome of the login dialog comes back through begin, cancle, success and
				// failure further down.
				showLoginDialog(DiscoveryAllWifiUserActivity.this);
			}
		});
	}

	/**
	 * Sums a fixed row height for every row, adds one divider per row and the natural height of
	 * one expandable panel; with rows of 60 px, a 1 px divider, 3 rows and a 100 px panel the list
	 * gets 180 + 3 + 100 = 283 px.
	 */
	private void setListViewHeight(ListView mListView, BaseAdapter mAdapter,
			int size) {
		int totalHeight = 0;
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.dis_checkwifi_list_item, null);
		LinearLayout mExpandleLinear = (LinearLayout) convertView
				.findViewById(R.id.expandable);
		RelativeLayout mLinearlayout = (RelativeLayout) convertView
				.findViewById(R.id.rela);
		// Spec 0 is UNSPECIFIED with size 0, so the panel reports its natural height.
		mExpandleLinear.measure(0, 0);

		for (int i = 0; i < size; i++) {

			// Every row uses the height declared in the item layout, so the loop equals size times
			// that height and fails to add up if the layout declares a non-fixed height.
			totalHeight += mLinearlayout.getLayoutParams().height;
		}
		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		params.height = totalHeight
				+ (mListView.getDividerHeight() * size + mExpandleLinear
						.getMeasuredHeight());
		mListView.setLayoutParams(params);

	}

	private void init() {
		mtitle.setText(getString(R.string.wifiinfor_cengwang));
		mRightText.setText("重新检测");
		mRightText.setTextSize(14);
		mRightText.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新数据
	 */
	private void refreshAllData() {
		// On success the scroll content is shown again and message 1 makes showAll rebuild both
		// lists; on failure message -12 shows the failure layout. Either way the progress dialog
		// opened by LaheiListener.begin is closed here.
		GetAllInfo mGetAllInfo = new GetAllInfo(this);
		mGetAllInfo.getAll(new ConnInfoCallBack() {

			@Override
			public void putData(boolean isSuccess) {
				closeProgressDialog();
				if (isSuccess) {
					mMainScroll.setVisibility(View.VISIBLE);
					mGetDataFail.setVisibility(View.GONE);
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(-12);
				}
			}
		});
	}

	/**
	 * Any path that reaches here leaves the page in mode 1, built from the freshly loaded
	 * AllRouterInfoBean lists.
	 */
	private void showAll() {
		mType = 1;
		doNormal();
		checkHasBlackShow();
		setAdapter();
	}

	/**
	 * 如果正在上网的有黑名单中的软硬件地址,就删除正在上网的
	 */
	private void removeBlackFromUsers() {
		// First pass copies the router's name and IP onto each online user with the same MAC; a
		// user matching several router entries keeps the last one.
		for (int j = 0; j < mWifiUsers.size(); j++) {
			for (int i = 0; i < AllRouterInfoBean.allWifiUser.size(); i++) {
				WifiUserBean u1 = AllRouterInfoBean.allWifiUser.get(i);
				WifiUserBean u2 = mWifiUsers.get(j);
				if (u1.getMacAddress().equals(u2.getMacAddress())) {
					mWifiUsers.get(j).setUserName(u1.getUserName());
					mWifiUsers.get(j).setIpAddress(u1.getIpAddress());
				}
			}
		}

		// Matches are collected first and removed afterwards so the scan's indices do not shift;
		// remove(Object) drops the first element equal to each match.
		List<WifiUserBean> wb = new ArrayList<WifiUserBean>();
		for (int i = 0; i < AllRouterInfoBean.allMacFilterUser.size(); i++) {
			for (int j = 0; j < mWifiUsers.size(); j++) {
				if (AllRouterInfoBean.allMacFilterUser.get(i).getMacAddress()
						.equals(mWifiUsers.get(j).getMacAddress())) {
					wb.add(mWifiUsers.get(j));
				}
			}
		}
		for (int i = 0; i < wb.size(); i++) {
			mWifiUsers.remove(wb.get(i));
		}
	}

	@OnClick(R.id.tv_right)
	private void reFresh(View v) {
		// Without active Wi-Fi the page just closes; otherwise CheckWifiActivity is started with
		// "key" set to true and this page closes so the new check replaces it.
		if (!WifiUtil.isWiFiActive(this)) {
			finish();
		} else {
			Intent intent = new Intent(this, CheckWifiActivity.class);
			intent.putExtra("key", true);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Receives blacklist actions from both adapters: begin shows the progress dialog, success
	 * reloads router data and leaves the dialog to refreshAllData's callback, and failure closes
	 * it at once.
	 */
	private class LaheiListener implements AdapterActionListener {

		@Override
		public void begin() {
			showProgressDialog();
		}

		@Override
		public void success() {
			refreshAllData();
		}

		@Override
		public void failure() {
			closeProgressDialog();
		}

	}

	@Override
	public void begin() {
		showProgressDialog();
	}

	@Override
	public void cancle() {
		closeProgressDialog();
	}

	/**
	 * A successful router login switches the page to mode 1 and redraws it with the router's
	 * lists.
	 */
	@Override
	public void success() {
		closeProgressDialog();
		showAll();
	}

	@Override
	public void failure() {
		closeProgressDialog();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected final void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void checkHasBlackShow() {
		// The blacklist header is shown only when at least one blacklisted device exists.
		if (mBlackUsers.size() == 0) {
			mHasBlackTextView.setVisibility(View.GONE);
		} else {

			mHasBlackTextView.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.btn_back)
	private void backClick(View v) {
		finish();
	}

}
