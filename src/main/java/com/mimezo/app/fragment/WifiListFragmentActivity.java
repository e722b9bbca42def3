/*
 * Shows nearby Wi-Fi networks, the current connection with its Internet check, and controls to
 * join a network, add one by hand or switch Wi-Fi on and off from a popup. Callbacks from
 * WiFiStateBroadcast (the listener field) and a 6-second timer trigger refreshes. Each refresh
 * scans on a worker thread in updataWIFIcontent, builds mWifiListDataInThread, and posts a copy to
 * WiFiListHandler, which swaps it into mWifiListData for the adapter. Joining a network goes
 * through WifiManager addNetwork/enableNetwork plus a timeout timer. CheckWifi probes Internet
 * access off the main thread and reports back through handler messages 1 to 3.
 */
package com.mimezo.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.activity.tool.CheckWifiActivity;
import com.mimezo.app.activity.tool.WiFiFastNewActivity;
import com.mimezo.app.adapter.WifiListViewAdapter;
import com.mimezo.app.bean.MyWifiInfor;
import com.mimezo.app.bean.WiFiBean;
import com.mimezo.app.common.TimerUtil;
import com.mimezo.app.common.util.NoticeSwitch;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.common.view.dialog.InputPassDialog;
import com.mimezo.app.common.view.dialog.InputSSIDPasswordDialog;
import com.mimezo.app.common.view.dialog.WiFiInforDialog;
import com.mimezo.app.common.view.listview.BaseListView;
import com.mimezo.app.common.view.listview.BounceScrollView;
import com.mimezo.app.mybroadcast.WiFiStateBroadcast;
import com.mimezo.app.util.RouterInforCollect;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.inter.ConnectWifiBroadcastListener;
import com.mimezo.app.util.inter.ConnectWifiBtnListener;
import com.mimezo.app.util.inter.ConnectWifiListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class WifiListFragmentActivity extends Activity 
{
	/**
	 * Set to the most recently created instance in init.
	 */
	public static WifiListFragmentActivity mWifiListFragmentActivity;
	/**
	 * Turned on when Wi-Fi is reported open, when the user enables it, or when a saved network is
	 * removed; turned off by closeWIFI. Timer ticks post a refresh only while it is true, and
	 * getListData's wait loop also ends when it turns false.
	 */
	private boolean isUpdate = false;// 指定显示页面开关
	/**
	 * Created during construction, so it runs on the main thread; worker threads use it for every
	 * UI change, with what codes 0 to 4 and 6.
	 */
	private WiFiListHandler mHandler = new WiFiListHandler();// 通迅
	/**
	 * Created in init and stopped in onDestroy, like mTimeoutWiFi; this one drives the periodic
	 * list refresh, the other bounds a single connection attempt.
	 */
	private TimerUtil mWiFiListTimer;// 定时器
	private TimerUtil mTimeoutWiFi;// 连接超时
	private WifiManager mWiFiManager;// 手机中Wifi管理
	/**
	 * Touched only inside the synchronized updataWIFIcontent path on worker threads; the adapter
	 * never sees this object.
	 */
	private List<WiFiBean> mWifiListDataInThread;
	/**
	 * The adapter holds this exact object, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<WiFiBean> mWifiListData;// 列表数据
	private WifiListViewAdapter mWifiListAdapter;// adapter
	private WiFiStateBroadcast mWiFiStateBroadcast;// wifi广播
	private NoticeSwitch ns;// 通知设置
	private PopupWindow popWindow;
	/**
	 * Its tag holds a Boolean meaning Wi-Fi is on, read by both toggle handlers; it stays null
	 * until the popup is first built, which is why the state receiver checks for null.
	 */
	private ImageView mCheckBox;
	private WiFiInforDialog mWiFiInforDialog;
	@ViewInject(R.id.wifilist_bs)
	private BounceScrollView mWiFiListBounceScrollView;// 上下拉刷新控件
	@ViewInject(R.id.btn_right)
	private ImageView mPopImageView;
	@ViewInject(R.id.tv_title)
	private TextView mTitle;
	@ViewInject(R.id.jiasu_point)
	private ImageView mWiFiFastPoint;// 测速提示
	@ViewInject(R.id.wifi_text)
	private TextView mWiFiText;// wifi名称
	@ViewInject(R.id.wifilist_cengwang)
	private Button mWiFiCengWangBtn;// 测网按钮
	@ViewInject(R.id.wificonnect_loading)
	private ProgressBar mConnectWiFiProgressbar;// wifi连接转圈
	@ViewInject(R.id.wifi_text_state)
	private TextView mWiFiTextState;// 当前wifi状态
	@ViewInject(R.id.connect_icon)
	private ImageView mConnectIconImageView;// wifi连接标志
	@ViewInject(R.id.wificonnect_loading_big)
	private ProgressBar mCheckNetStateProgressbar;// 网络检测转圈
	@ViewInject(R.id.wifilist_wangluo_img)
	private ImageView mInternetCheckImageView;// wifi网络连接
	@ViewInject(R.id.wifilist_wangluo)
	private TextView mInternetCheckResultTextView;// wifi网络连接
	/**
	 * Reset to false before each Internet check and set to true when the request returns; the
	 * check's timer reports failure only while it is still false.
	 */
	private boolean istimeout = false;// 网络检测是否已返回
	@ViewInject(R.id.wificonnect_loading_lin)
	private RelativeLayout mWiFiConnectLoadingLin;// WiFi外壳
	@ViewInject(R.id.wifi_list)
	private BaseListView mWiFiListview;// 列表
	@ViewInject(R.id.nowifi_rel)
	private RelativeLayout mNoWiFiRelative;// 无wifi时的布局
	@ViewInject(R.id.nowifi_icon)
	private ImageView mNoWiFiIconImageView;// 无wifi图标
	@ViewInject(R.id.nowifi_text)
	private TextView mNoWiFiText;// 无wifi提示文字
	@ViewInject(R.id.wifilist_info_lin)
	private LinearLayout mWiFiListInfoLin;// wifi信息
	@ViewInject(R.id.current_wifi_btn)
	private Button mCurrentWifiBtn;// 当前的wifi
	/**
	 * The entry for the network being joined or already joined; it is taken out of the visible
	 * list so it appears only in the header.
	 */
	private WiFiBean mCurrentWiFi;// 当前wifi
	private InputPassDialog mInputPasswordDialog;// 输入密码
	/**
	 * Counts refreshWiFiState calls while connected, so the Internet check runs on the first call
	 * and then once every nine calls.
	 */
	private int checkWiFiState = 0;// 网络检测计数

	@OnClick(value = { R.id.btnLeft })
	public void back(View v)
	{
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifilist_layout);
		ViewUtils.inject(this);
		// Receivers registered here are delivered on the main thread after onCreate returns, so
		// init has set mWiFiManager and the lists before any callback uses them.
		registerBroadcast();
		mTitle.setText("WiFi列表");
		mPopImageView.setBackgroundResource(R.drawable.selector_popwindow_btn_style);
		mPopImageView.setVisibility(View.VISIBLE);
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(Intent.ACTION_BOOT_COMPLETED);
		// This receiver only keeps the popup's Wi-Fi toggle in step; the list and header are
		// driven by mWiFiStateBroadcast.
		registerReceiver(recevice, filter);
		init();
	}

	@OnClick(value = { R.id.btn_right })
	public void persionCenter(View v)// 右侧开关wifi
	{
		showPopWindow(this, v);
	}

	/**
	 * Builds the popup once and keeps it; later calls only resync the toggle icon and tag before
	 * showing it again.
	 */
	private void showPopWindow(Context context, View parent)
	{
		final WifiManager mWifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);

		if (popWindow == null)
		{
			LayoutInflater lay = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vPopWindow = lay.inflate(R.layout.mypopwindow, null, false);
			LinearLayout wifiButton = (LinearLayout)vPopWindow.findViewById(R.id.pop_wifi_lin);
			mCheckBox = (ImageView)vPopWindow.findViewById(R.id.pop_check);

			// Any state other than DISABLED, including enabling and disabling, counts as on for
			// the toggle.
			if (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED)
			{
				mCheckBox.setImageResource(R.drawable.pop_wifi_open);
				mCheckBox.setTag(true);
			}
			else
			{
				mCheckBox.setImageResource(R.drawable.pop_wifi_close);
				mCheckBox.setTag(false);
			}
			int x = (int)getResources().getDimension(R.dimen.pop_x);
			int y = (int)getResources().getDimension(R.dimen.pop_y);
			// The size comes from dimension resources; being focusable and outside-touchable lets
			// a touch outside or the back key dismiss it.
			popWindow = new PopupWindow(vPopWindow, x, y, true);
			popWindow.setOutsideTouchable(true);
			popWindow.setFocusable(true);
			// Tapping the row changes only the icon and the Wi-Fi state; the tag is updated later,
			// by the state receiver, once the system reports the new state.
			wifiButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					boolean type = (Boolean)mCheckBox.getTag();
					if (type == false)
					{
						if (!mWifiManager.isWifiEnabled())
						{
							mCheckBox.setImageResource(R.drawable.pop_wifi_open);
							mWifiManager.setWifiEnabled(true);
						}
					}
					else
					{
						if (mWifiManager.isWifiEnabled())
						{
							mCheckBox.setImageResource(R.drawable.pop_wifi_close);
							mWifiManager.setWifiEnabled(false);
						}
					}
				}
			});
			// Does the same as the row, but also logs an analytics event and, before enabling
			// Wi-Fi, turns off the hotspot if it is active.
			mCheckBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MobclickAgent.onEvent(WifiListFragmentActivity.this, "connect_wifi_switch");
					boolean type = (Boolean)mCheckBox.getTag();
					if (type == false)
					{
						if (WifiUtil.isWiFiHotActive(WifiListFragmentActivity.this))
						{
							WifiUtil.setWifiApEnabled(WifiListFragmentActivity.this, false, null, null, 0);
						}

						if (!mWifiManager.isWifiEnabled())
						{
							mCheckBox.setImageResource(R.drawable.pop_wifi_open);
							mWifiManager.setWifiEnabled(true);
						}
					}
					else
					{
						if (mWifiManager.isWifiEnabled())
						{
							mCheckBox.setImageResource(R.drawable.pop_wifi_close);
							mWifiManager.setWifiEnabled(false);
						}
					}
				}
			});
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			popWindow.setFocusable(true);
			// 点击弹窗内容时关闭弹窗
			popWindow.getContentView().setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					popWindow.dismiss();
					return false;
				}
			});
		}
		else
		{
			if (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED)
			{
				mCheckBox.setImageResource(R.drawable.pop_wifi_open);
				mCheckBox.setTag(true);
			}
			else
			{
				mCheckBox.setImageResource(R.drawable.pop_wifi_close);
				mCheckBox.setTag(false);
			}
		}
		// NO_GRAVITY makes the position absolute: for example, a 1080 px wide screen with pop_left
		// at 300 px places the popup's left edge at x = 780, and pop_up pixels from the top.
		int up = (int)getResources().getDimension(R.dimen.pop_up);
		int left = (int)getResources().getDimension(R.dimen.pop_left);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// 显示
		popWindow.showAtLocation(parent, Gravity.NO_GRAVITY, screenWidth - left, up);
	}

	@SuppressLint("NewApi")
	public void toTop()
	{
		mWiFiListBounceScrollView.setToUp(true);
	}

	@SuppressLint("NewApi")
	private void init()
	{

		// Must run after ViewUtils.inject, because it uses the injected list view.
		mWifiListFragmentActivity = this;
		mWiFiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		mWiFiListTimer = new TimerUtil();
		mTimeoutWiFi = new TimerUtil();
		mWifiListDataInThread = new ArrayList<WiFiBean>();
		mWifiListData = new ArrayList<WiFiBean>();
		ns = new NoticeSwitch(this);
		// The footer is added before any adapter is set; the adapter is created later, in message
		// 6 or in closeWIFI.
		mWiFiListview.addFooterView(getFootView());
	}

	/**
	 * Reuses the list row layout as an "add network" row: the signal, state, icon and button views
	 * are hidden, and a tap opens the manual-entry dialog.
	 */
	private View getFootView()
	{
		View v = RelativeLayout.inflate(this, R.layout.wifilist_item, null);
		TextView text = (TextView)v.findViewById(R.id.wifi_name);
		TextView text_state = (TextView)v.findViewById(R.id.wifi_name_state);
		ImageView imageView = (ImageView)v.findViewById(R.id.wifistate_icon);
		ImageView addView = (ImageView)v.findViewById(R.id.wifi_add_icon);
		Button btn = (Button)v.findViewById(R.id.wifi_btn);
		ImageView wifiicon = (ImageView)v.findViewById(R.id.wifi_icon);
		RelativeLayout wifilist_rel = (RelativeLayout)v.findViewById(R.id.wifilist_rel);
		text.setText("手动添加网络");
		addView.setVisibility(View.VISIBLE);
		btn.setVisibility(View.GONE);
		text_state.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		wifiicon.setVisibility(View.GONE);
		wifilist_rel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onLastItemClick();
			}
		});
		return v;
	}

	@OnClick(value = { R.id.nowifi_rel })
	private void noWifiRelClick(View v)
	{
		// Tapping the empty state turns off an active hotspot, then enables Wi-Fi. isUpdate is set
		// now, but refreshes only start once openWiFiListener starts the timer.
		if (WifiUtil.isWiFiHotActive(this))
		{
			WifiUtil.setWifiApEnabled(this, false, null, null, 0);
		}
		if (!mWiFiManager.isWifiEnabled())
		{
			mWiFiManager.setWifiEnabled(true);
		}
		isUpdate = true;
	}

	@OnClick(value = { R.id.wifilist_cesu })
	private void cesuBtnClick(View v)
	{
		MobclickAgent.onEvent(this, "net_info_fast");
		Intent i = new Intent(this, WiFiFastNewActivity.class);
		startActivity(i);
	}

	@OnClick(value = { R.id.wifilist_cengwang })
	private void cengwangBtnClick(View v)
	{
		MobclickAgent.onEvent(this, "net_info_cengwang");
		// The network test screen opens only while Wi-Fi is active; otherwise a toast is shown.
		if (WifiUtil.isWiFiActive(this))
		{
			Intent cengwangIntent = new Intent(this, CheckWifiActivity.class);
			startActivity(cengwangIntent);
		}
		else
		{
			ToastUtils.showToast(this, getString(R.string.choose_wifi_state));
		}
	}

	@OnClick(value = { R.id.current_wifi_btn })
	private void currentWifiBtnClick(View v)
	{
		MobclickAgent.onEvent(this, "connect_top_wifi_info");
		if (mWiFiManager.getConnectionInfo() != null && WifiUtil.isWiFiActive(this) && mCurrentWiFi != null)
		{
			// A network just joined from the list may have no saved configuration yet.
			showWifiInforDialog(mCurrentWiFi, true, mCurrentWiFi.getConfig() != null, false);
		}
		else
		{
			WifiInfo info = mWiFiManager.getConnectionInfo();
			if (info != null && mCurrentWiFi != null)
			{
				showWifiInforDialog(mCurrentWiFi, false, true, true);
			}
		}
	}

	/**
	 * The "正在连接" text set here is what WiFiConnect(false) checks, so the header is not cleared
	 * partway through a connection.
	 */
	private void showConnectName(String name)
	{
		toTop();
		mWiFiText.setText(name);
		mWiFiTextState.setText("正在连接");
		mWiFiText.setVisibility(View.VISIBLE);
		mWiFiListInfoLin.setVisibility(View.GONE);
		mConnectWiFiProgressbar.setVisibility(View.VISIBLE);
		WifiUtil.wifiIcon(this, 100, mConnectIconImageView);
	}

	/**
	 * Matches the unquoted scan SSID exactly and stops at the first hit, moving that entry into
	 * mCurrentWiFi. With no match nothing changes. mWifiListData is filled only in message 6,
	 * which also creates the adapter, so the adapter exists whenever a match is found.
	 */
	private void removeConWifi(String name)
	{
		if (mWifiListData != null)
		{
			for (int i = 0; i < mWifiListData.size(); i++)
			{
				WiFiBean mywifi = mWifiListData.get(i);
				if (name.equals(mywifi.getWifi().SSID))
				{
					mCurrentWiFi = mywifi;
					WifiUtil.setCurrentWifi(mCurrentWiFi);
					mWifiListData.remove(i);
					mWifiListAdapter.notifyDataSetChanged();
					mWiFiListInfoLin.setVisibility(View.GONE);
					return;
				}
			}
		}
	}

	/**
	 * On each tick the wait ends early if Wi-Fi is already active. The listener's timerOver
	 * disconnects the attempt and posts message 4, which shows the timeout and rescans.
	 */
	private void startWiFiConnectTime()
	{
		mTimeoutWiFi.timerDo(true, 20, 1000, 1000, new TimerUtil.TimerListener()
		{
			@Override
			public void timerRun()
			{
				if (WifiUtil.isWiFiActive(WifiListFragmentActivity.this))
				{
					mTimeoutWiFi.timerOver();
				}
			}

			@Override
			public void timerOver()
			{
				mTimeoutWiFi.timerOver();
				mWiFiManager.disconnect();
				mHandler.sendEmptyMessage(4);
			}

			@Override
			public void timerBegin()
			{
			}
		});
	}

	/**
	 * Without a name only a toast appears. With a password the network is created as type 3, the
	 * type onItemClick uses for WPA; without one it is created as type 1, the open type, and the
	 * configuration is saved. The timeout starts before enableNetwork, so a failed enable also
	 * ends in message 4.
	 */
	public void onLastItemClick()// 手动添加一个网络
	{
		InputSSIDPasswordDialog dialog = new InputSSIDPasswordDialog(this, R.style.dialog, new ConnectWifiBtnListener()
		{
			@Override
			public void onClickYESBtn(String name, String password, int id, int type)
			{
				if (name != null && !name.equals(""))
				{
					if (password != null && !password.equals(""))
					{
						int net_id = mWiFiManager.addNetwork(WifiUtil.createWifiInfo(WifiListFragmentActivity.this,
								name, password, 3));
						startWiFiConnectTime();
						if (!mWiFiManager.enableNetwork(net_id, true))
						{
							ToastUtils.showToast(WifiListFragmentActivity.this,
									getString(R.string.choose_failed));
						}
					}
					else
					{
						int net_id = mWiFiManager.addNetwork(WifiUtil.createWifiInfo(
								WifiListFragmentActivity.this, name, "", 1));
						mWiFiManager.saveConfiguration();
						startWiFiConnectTime();
						if (!mWiFiManager.enableNetwork(net_id, true))
						{
							ToastUtils.showToast(WifiListFragmentActivity.this,
									getString(R.string.choose_failed));
						}
					}
					showConnectName(name);
				}
				else
				{
					ToastUtils.showToast(WifiListFragmentActivity.this, "请输入WiFi名称");
				}
			}

			@Override
			public void onClickRemove(String name, int id)
			{
			}
		});
		dialog.show();
	}

	/**
	 * Looks the SSID up in the visible list and does nothing when it is absent. A network with a
	 * matching saved configuration is joined directly. Otherwise capabilities choose the path: WPA
	 * is checked first, so "[WPA2-PSK-CCMP][ESS]" gets the password dialog with type 3, WEP gets
	 * type 2, and anything else is added as an open network and joined.
	 */
	public void onItemClick(String ssid)// 点击列表出现输入密码框
	{
		WiFiBean mywifi = null;
		for (int i = 0; i < mWifiListData.size(); i++)
		{
			if (ssid.equals(mWifiListData.get(i).getWifi().SSID))
			{
				mywifi = mWifiListData.get(i);
				break;
			}
		}
		if (mywifi != null)
		{
			WifiConfiguration c = mywifi.getConfig();
			ScanResult sr = mywifi.getWifi();
			boolean isbox = mywifi.isIsbox();
			if (c != null)
			{
				mWiFiManager.enableNetwork(c.networkId, true);
				removeConWifi(sr.SSID);
				showConnectName(sr.SSID);
				startWiFiConnectTime();
			}
			else
			{
				if (sr.capabilities.contains("WPA"))
				{
					getInputPasswirdDialog(sr.SSID, 0, 3, isbox);
				}
				else if (sr.capabilities.contains("WEP"))
				{
					getInputPasswirdDialog(sr.SSID, 0, 2, isbox);
				}
				else
				{
					int net_id = mWiFiManager.addNetwork(WifiUtil.createWifiInfo(this, sr.SSID, "",
							1));
					removeConWifi(sr.SSID);
					startWiFiConnectTime();
					if (!mWiFiManager.enableNetwork(net_id, true))
					{
						ToastUtils.showToast(this, getString(R.string.choose_failed));
					}
				}
			}
		}
	}

	/**
	 * Does nothing when isconnecting is true. The reused dialog receives a fresh MyWifiInfor and
	 * listener on every call. Security type 0 means the unprotected label; the network id is read
	 * only when ishave is true, so the entry must then carry a configuration; speed is the live
	 * link speed when connected, otherwise -1.
	 */
	private void showWifiInforDialog(final WiFiBean mywifi, boolean isconnect, boolean ishave,
			boolean isconnecting)
	{
		if (!isconnecting)
		{
			if (mWiFiInforDialog == null)
			{
				mWiFiInforDialog = new WiFiInforDialog(this, R.style.dialog);
			}
			MyWifiInfor infor = new MyWifiInfor();
			String desc = WifiUtil.getWifiMiMaType(mywifi.getWifi().capabilities);
			infor.setAnquan(desc);
			if (desc.equals("未受保护的网络"))
			{
				infor.setType(0);
			}
			else
			{
				infor.setType(1);
			}
			infor.setHave(ishave);
			infor.setConnecting(isconnecting);

			if (ishave)
			{
				infor.setNetid(mywifi.getConfig().networkId);
			}
			if (isconnect && mWiFiManager.getConnectionInfo() != null)
			{
				infor.setSudu(mWiFiManager.getConnectionInfo().getLinkSpeed());
			}
			else
			{
				infor.setSudu(-1);
			}
			int level = mywifi.getWifi().level;
			infor.setLevel(level);
			infor.setName(mywifi.getWifi().SSID);
			infor.setConnect(isconnect);
			mWiFiInforDialog.setData(infor, new ConnectWifiListener()
			{
				@Override
				public void onClickBtn()
				{
					// Connecting from the dialog goes through the same SSID lookup as a list tap.
					onItemClick(mywifi.getWifi().SSID);
				}

				@Override
				public void onRemoveBtn()
				{
					final CommonDialog dialog = new CommonDialog(WifiListFragmentActivity.this);
					dialog.setTitle(getString(R.string.choose_remove_current_title));
					dialog.setContent(getString(R.string.choose_remove_current_zidong));
					dialog.setClickListener(new BaseDialog.ButtonClickListener()
					{
						@Override
						public void okClick()
						{
							// After confirmation the saved network is deleted and saved, and the
							// list is rebuilt on a worker thread so the entry loses its
							// configuration.
							mWiFiManager.removeNetwork(mywifi.getConfig().networkId);
							mWiFiManager.saveConfiguration();
							upDateInThread();
							dialog.dismiss();
						}

						@Override
						public void cancleClick()
						{
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
			mWiFiInforDialog.show();
		}
	}

	public void onItemBtnClick(long position)// 点击未连接wifi信息
	{
		// The position comes from the adapter and indexes the same mWifiListData it displays;
		// whether a saved configuration exists decides ishave.
		if (mWifiListData.get((int)position).getConfig() == null)
		{
			showWifiInforDialog(mWifiListData.get((int)position), false, false, false);
		}
		else
		{
			showWifiInforDialog(mWifiListData.get((int)position), false, true, false);
		}
	}

	private void refreshWifiStatusOnTime()// 开始定时
	{
		// This timer repeats every 6 seconds until onDestroy. A tick posts a refresh (message 0) only
		// while isUpdate is true, so turning Wi-Fi off silences it without stopping the timer.
		mWiFiListTimer.timerDo(false, -1, 0, 6000, new TimerUtil.TimerListener()
		{
			@Override
			public void timerRun()
			{
				if (isUpdate)
				{
					mHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void timerOver()
			{
			}

			@Override
			public void timerBegin()
			{
			}
		});
	}

	protected void onResume()
	{
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause for session analytics.
		MobclickAgent.onResume(this);
	}

	/**
	 * Each call starts a new thread; since updataWIFIcontent is synchronized on the activity,
	 * overlapping calls queue up instead of sharing the list at the same time.
	 */
	private void upDateInThread()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				updataWIFIcontent();
			}
		}).start();
	}

	private void sendNotice(String name, String state)// 状态栏通知
	{
		// Posts a status-bar notification only when the user's notification switch is on.
		if (ns.isOpen())
		{
			WifiUtil.send(state, name, this, 0);
		}
	}

	private void SetWiFiInforBtnState(boolean net)// 更新wifi按钮状态
	{
		// Re-enables the header container that message 3 disabled while a check runs, whatever the
		// value of net.
		mWiFiConnectLoadingLin.setEnabled(true);
	}

	/**
	 * Shows the spinner while a check is running and the result icon once it has finished; the two
	 * are never visible together.
	 */
	private void CheckNetState(boolean ischeck)
	{
		if (ischeck)
		{
			mCheckNetStateProgressbar.setVisibility(View.VISIBLE);
			mInternetCheckImageView.setVisibility(View.GONE);
		}
		else
		{
			mCheckNetStateProgressbar.setVisibility(View.GONE);
			mInternetCheckImageView.setVisibility(View.VISIBLE);
		}
	}

	private void updataConnectWifi(ImageView imageView)
	{
		String state = "";
		WifiInfo wifiinfo = mWiFiManager.getConnectionInfo();
		if (wifiinfo != null)
		{
			state = wifiinfo.getSupplicantState().toString();
		}

		if (WifiUtil.isWiFiActive(this) && state == SupplicantState.COMPLETED.toString())
		{
			WifiUtil.runWifiIcon(this, imageView);
			mConnectWiFiProgressbar.setVisibility(View.INVISIBLE);
		}

		// While Wi-Fi is active, each periodic refresh advances the check counter through
		// refreshWiFiState.
		if (WifiUtil.isWiFiActive(this))
		{
			refreshWiFiState();
		}
	}

	@SuppressLint("DefaultLocale")
	private void getListData()// 获取wifi列表信息
	{

		// getScanResults returns whatever the system holds now, which may be from an earlier scan;
		// the loop waits one second at a time only while the results are null and updates are
		// still wanted.
		mWiFiManager.startScan();
		List<ScanResult> wifiScanList = mWiFiManager.getScanResults();

		while (wifiScanList == null && isUpdate == true)
		{
			wifiScanList = mWiFiManager.getScanResults();
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		if (wifiScanList != null)
		{
			HashMap<String, ScanResult> datamap = new HashMap<String, ScanResult>();
			ArrayList<ScanResult> mybox = new ArrayList<ScanResult>();
			for (int i = 0; i < wifiScanList.size(); i++)
			{
				ScanResult sr = wifiScanList.get(i);
				// Entries with level 0 or an empty SSID are dropped. For a repeated SSID the
				// stronger entry is kept: "Home" at -70 and then at -55 keeps -55, and at equal
				// levels the later entry replaces the earlier one.
				if (sr.level != 0 && !sr.SSID.equals(""))
				{
					if (datamap.get(sr.SSID) != null)
					{
						ScanResult srOld = datamap.get(sr.SSID);
						if (srOld.SSID.equals(sr.SSID))
						{
							if (srOld.level > sr.level)
							{
								continue;
							}
						}
					}
					datamap.put(sr.SSID, sr);

					// mybox collects every access point whose BSSID has this prefix and final
					// character, including weaker duplicates that the SSID map drops.
					if (sr.BSSID != null && !sr.BSSID.equals("") && sr.BSSID.substring(0, 8).toLowerCase().equals("9c:41:7c")
							&& sr.BSSID.substring(sr.BSSID.length() - 1, sr.BSSID.length()).equals("8"))
					{
						mybox.add(wifiScanList.get(i));
					}
				}
			}
			WifiUtil.setMyBox(mybox);
			Iterator<Map.Entry<String, ScanResult>> iter = datamap.entrySet().iterator();
			List<ScanResult> datalist = new ArrayList<ScanResult>();
			while (iter.hasNext())
			{
				Map.Entry<String, ScanResult> entry = iter.next();
				datalist.add(entry.getValue());
			}
			// HashMap iteration order is arbitrary, so the order shown in the list comes from this
			// sort.
			WifiUtil.bubbleSort(datalist);

			List<WifiConfiguration> wificonlist = mWiFiManager.getConfiguredNetworks();
			if (wificonlist != null)
			{
				HashMap<String, WifiConfiguration> conMap = new HashMap<String, WifiConfiguration>();
				for (int i = 0; i < wificonlist.size(); i++)
				{
					if (wificonlist.get(i) != null && wificonlist.get(i).SSID != null)
					{
						// Saved SSIDs are stored in quotes, so they are unquoted to match scan
						// SSIDs: "\"Home\"" becomes Home. A later configuration with the same name
						// overwrites an earlier one.
						String name = wificonlist.get(i).SSID.replace("\"", "");
						conMap.put(name, wificonlist.get(i));
					}
				}

				// The list is filled on the worker thread, one worker at a time, and a copy of it
				// goes to mWifiListData only by handler message 6 on the UI thread. If
				// getConfiguredNetworks returns null, it keeps its previous contents.
				mWifiListDataInThread.clear();
				for (int i = 0; i < datalist.size(); i++)
				{
					WiFiBean myWifi = new WiFiBean();
					String wifiName = datalist.get(i).SSID;
					if (wifiName != null)
					{
						myWifi.setWifi(datalist.get(i));
						if (conMap.get(wifiName) != null)
						{
							String ssid = conMap.get(wifiName).SSID.replace("\"", "");
							String cap = datalist.get(i).capabilities;
							int type = 1;

							// A saved configuration is attached only when its security class
							// matches the scan. For example, a WPA2 scan gives type 0, and a PSK
							// configuration's key set prints as "{1}", which contains "1", so
							// contype is 0 and they match. An open or WEP scan gives 1, and a NONE
							// configuration "{0}" also gives 1. On a mismatch there is no
							// configuration, so a tap asks for a password.
							if (cap.contains("WPA") || cap.contains("WPA2"))
							{
								type = 0;
							}

							String concap = conMap.get(wifiName).allowedKeyManagement.toString();
							int contype = 1;
							if (concap.contains("1"))
							{
								contype = 0;
							}
							else
							{
								contype = 1;
							}

							if (ssid.equals(wifiName) && type == contype)
							{
								myWifi.setConfig(conMap.get(wifiName));
							}
						}
						mWifiListDataInThread.add(myWifi);
					}
				}
				// Marks an entry as a box when its BSSID equals one collected in mybox.
				for (int i = 0; i < mWifiListDataInThread.size(); i++)
				{
					for (int j = 0; j < WifiUtil.getMyBox().size(); j++)
					{
						if (mWifiListDataInThread.get(i).getWifi().BSSID.equals(WifiUtil.getMyBox().get(j).BSSID))
						{
							mWifiListDataInThread.get(i).setIsbox(true);
						}
					}
				}
			}
		}
	}

	private synchronized void updataWIFIcontent()// 更新wifi信息。
	{
		getListData();

		WifiInfo wifiinfo = mWiFiManager.getConnectionInfo();
		// The header's current name is used to pull the matching saved entry out of the list into
		// mCurrentWiFi, comparing unquoted configuration SSIDs.
		if (mWiFiText.isShown() || (wifiinfo != null && wifiinfo.getSSID() != null))
		{
			String name = mWiFiText.getText().toString();
			for (int i = 0; i < mWifiListDataInThread.size(); i++)
			{
				WiFiBean wiFi = mWifiListDataInThread.get(i);
				if (wiFi.getConfig() != null)
				{
					String ssid = wiFi.getConfig().SSID.replace("\"", "");
					if (ssid.equals(name))
					{
						mCurrentWiFi = wiFi;
						WifiUtil.setCurrentWifi(mCurrentWiFi);
						mWifiListDataInThread.remove(i);
					}
				}
			}
		}
		// A copy is posted because the next worker run clears mWifiListDataInThread while the main
		// thread may still be reading what it received.
		mHandler.obtainMessage(6, new ArrayList<WiFiBean>(mWifiListDataInThread)).sendToTarget();
	}

	private void registerBroadcast()
	{
		// The listener field is already set when this runs, because field initializers run during
		// construction, before onCreate.
		mWiFiStateBroadcast = new WiFiStateBroadcast(listener);
		IntentFilter fileter = new IntentFilter();
		fileter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		fileter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		fileter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		registerReceiver(mWiFiStateBroadcast, fileter);
	}

	private void haveWiFi()
	{
		mWiFiText.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets the header to its not-connected look; the empty text also stops updataWIFIcontent
	 * from matching a current network by name.
	 */
	private void noWiFi()
	{
		mWiFiText.setVisibility(View.GONE);
		mWiFiText.setText("");
		mWiFiListInfoLin.setVisibility(View.GONE);
		mConnectWiFiProgressbar.setVisibility(View.GONE);
		mWiFiTextState.setText("未连接WiFi");
		mConnectIconImageView.setImageResource(R.drawable.wifi_no_con);
	}

	/**
	 * The state is captured at call time. If the timer fires before the request answers, message 2
	 * is posted, and a later OK can still post message 1. A non-OK answer posts message 2 only
	 * while Wi-Fi is still active.
	 */
	private void CheckWifi(final String name, final SupplicantState state, final int timeout)
	{
		istimeout = false;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String type = WifiUtil.httpPostRequestUtil(timeout, new TimerUtil.TimerListener()
				{
					@Override
					public void timerRun()
					{
					}

					@Override
					public void timerOver()
					{
						if (istimeout == false)
						{
							Message msg = mHandler.obtainMessage();
							msg.what = 2;
							msg.obj = name;
							mHandler.sendMessage(msg);
						}
					}

					@Override
					public void timerBegin()
					{
					}
				});
				istimeout = true;
				if (type.equals("OK"))
				{
					if (mWiFiManager.getConnectionInfo() != null && WifiUtil.isWiFiActive(WifiListFragmentActivity.this)
							&& state == SupplicantState.COMPLETED)
					{
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = name;
						mHandler.sendMessage(msg);
					}
				}
				else
				{
					if (WifiUtil.isWiFiActive(WifiListFragmentActivity.this))
					{
						Message msg = mHandler.obtainMessage();
						msg.what = 2;
						msg.obj = name;
						mHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	/**
	 * Message 3 is posted before the check starts, so the header shows the checking state first.
	 * Trace: call 1 runs a check with timeout 3, calls 2 to 9 do nothing, call 10 runs a check
	 * with timeout 10 and resets the count to 1, so the next check comes at the following tenth
	 * call. At one call per 6-second tick that is about every 54 seconds.
	 */
	private void refreshWiFiState()
	{
		if (mWiFiManager != null)
		{
			WifiInfo info = mWiFiManager.getConnectionInfo();

			if (info != null && info.getSSID() != null)
			{
				String name = info.getSSID().replace("\"", "");
				SupplicantState state = info.getSupplicantState();
				mConnectWiFiProgressbar.setVisibility(View.INVISIBLE);
				WifiUtil.runWifiIcon(this, mConnectIconImageView);
				checkWiFiState++;
				if (checkWiFiState == 1)
				{
					Message msg = mHandler.obtainMessage();
					msg.what = 3;
					msg.obj = name;
					mHandler.sendMessage(msg);
					CheckWifi(name, state, 3);
				}
				else if (checkWiFiState >= 10)
				{
					CheckWifi(name, state, 10);
					checkWiFiState = 1;
				}
			}
		}
	}

	/**
	 * Receives the events that mWiFiStateBroadcast decodes; these run on the main thread, so they
	 * change views directly.
	 */
	private ConnectWifiBroadcastListener listener = new ConnectWifiBroadcastListener()
	{
		@Override
		public void updataName(String name, String state)
		{
			// Progress is shown only while Wi-Fi is not yet active, and each update restarts the
			// connection timeout.
			if (!WifiUtil.isWiFiActive(WifiListFragmentActivity.this))
			{
				haveWiFi();
				if (state.equals("已连接"))
				{
					mConnectWiFiProgressbar.setVisibility(View.INVISIBLE);
					WifiUtil.runWifiIcon(WifiListFragmentActivity.this, mConnectIconImageView);
				}
				else
				{
					mConnectWiFiProgressbar.setVisibility(View.VISIBLE);
					WifiUtil.wifiIcon(WifiListFragmentActivity.this, 100, mConnectIconImageView);
				}
				startWiFiConnectTime();
				mWiFiText.setText(name);
				mWiFiTextState.setText(state);
			}
		}

		@Override
		public void WiFiFailed(String ssid)
		{
			// The timeout is stopped and the matching saved network, with quotes stripped on both
			// sides, is deleted, so the next tap on it asks for the password again.
			if (mTimeoutWiFi != null)
			{
				mTimeoutWiFi.timerOver();
			}
			noWiFi();
			List<WifiConfiguration> list = mWiFiManager.getConfiguredNetworks();
			for (int i = 0; i < list.size(); i++)
			{
				String name = list.get(i).SSID.replace("\"", "");
				if (ssid.replace("\"", "").equals(name))
				{
					mWiFiManager.removeNetwork(list.get(i).networkId);
					mWiFiManager.saveConfiguration();
					break;
				}
			}
			upDateInThread();
		}

		@Override
		public void closeWiFiListener()
		{
			closeWIFI();
		}

		@Override
		public void openWiFiListener()
		{
			// Opening Wi-Fi allows refreshes and starts the periodic timer.
			isUpdate = true;
			refreshWifiStatusOnTime();
		}

		@Override
		public void WiFiConnect(boolean activie)
		{
			if (activie)
			{
				haveWiFi();
			}
			else
			{
				// A disconnect report does not clear the header while showConnectName's "正在连接" is
				// shown.
				if (!mWiFiTextState.getText().toString().equals("正在连接"))
				{
					noWiFi();
				}
			}
		}

		@Override
		public void isClosing()
		{
			closeWIFI();
		}

		@Override
		public void isOpening()
		{
			mNoWiFiIconImageView.setVisibility(View.GONE);
			mNoWiFiText.setText("WiFi正在开启...");
		}

		@Override
		public void checkWiFi(String name)
		{
			upDateInThread();
			mConnectWiFiProgressbar.setVisibility(View.INVISIBLE);
			WifiUtil.runWifiIcon(WifiListFragmentActivity.this, mConnectIconImageView);

			if (WifiUtil.isWiFiActive(WifiListFragmentActivity.this))
			{
				// Resetting the counter to 0 makes the next refreshWiFiState call count 1, so a
				// quick check runs immediately.
				checkWiFiState = 0;
				refreshWiFiState();
			}
		}
	};

	private void closeWIFI()// 关闭wifi回调
	{
		noWiFi();
		mNoWiFiRelative.setVisibility(View.VISIBLE);
		mNoWiFiIconImageView.setVisibility(View.VISIBLE);
		// Clearing isUpdate silences the timer ticks and ends any scan wait loop.
		isUpdate = false;
		mWiFiListBounceScrollView.setVisibility(View.GONE);
		mWifiListData.clear();

		// The adapter is created here if no scan has produced one yet, so the list view is bound
		// even while it is empty.
		if (mWifiListAdapter == null)
		{
			mWifiListAdapter = new WifiListViewAdapter(this, this, getLayoutInflater(), mWifiListData);
			mWiFiListview.setAdapter(mWifiListAdapter);
		}
		mWifiListAdapter.notifyDataSetChanged();
	}

	private void openWifi()
	{

		// Runs on every refresh tick, so the list stays visible while Wi-Fi is on.
		mNoWiFiRelative.setVisibility(View.GONE);
		mNoWiFiText.setText("");
		mWiFiListBounceScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * The dialog is reused and reconfigured on each call. A netid of 0 tells connectListener to
	 * create a new network. It is not shown while the activity is finishing.
	 */
	private void getInputPasswirdDialog(String title, int netid, int type, boolean isbox)
	{
		if (mInputPasswordDialog == null)
		{
			mInputPasswordDialog = new InputPassDialog(this, R.style.dialog, title, netid, type, connectListener);
		}
		else
		{
			mInputPasswordDialog.setName(title);
			mInputPasswordDialog.setNetid(netid);
			mInputPasswordDialog.setType(type);
		}
		mInputPasswordDialog.checkContent();
		mInputPasswordDialog.setShowBox(isbox);
		if (!isFinishing())
		{
			mInputPasswordDialog.show();
		}
	}

	private ConnectWifiBtnListener connectListener = new ConnectWifiBtnListener()
	{
		@Override
		public void onClickYESBtn(String name, String password, int netid, int type)
		{
			showConnectName(name);
			// A netid of 0 means a new network, built from the typed password and type; any other
			// value rejoins the saved network with that id.
			if (netid == 0)
			{
				int net_id = mWiFiManager.addNetwork(WifiUtil.createWifiInfo(WifiListFragmentActivity.this, name,
						password, type));
				removeConWifi(name);
				startWiFiConnectTime();
				if (!mWiFiManager.enableNetwork(net_id, true))
				{
					ToastUtils.showToast(WifiListFragmentActivity.this, getString(R.string.choose_failed));
				}
			}
			else
			{
				mWiFiManager.enableNetwork(netid, true);
				removeConWifi(name);
				startWiFiConnectTime();
			}
		}

		@Override
		public void onClickRemove(String name, int netid)
		{
			mWiFiManager.removeNetwork(netid);
			mWiFiManager.saveConfiguration();
			// After a removal the updates are turned back on and the periodic timer is scheduled
			// again.
			upDataWiFiList();
		}
	};

	private void upDataWiFiList()// 更新列表
	{
		isUpdate = true;
		refreshWifiStatusOnTime();
	}

	@Override
	public void onDestroy()
	{
		// Both timers are stopped and both receivers unregistered. recevice is always registered
		// in onCreate, but mWiFiStateBroadcast is checked for null first.
		super.onDestroy();
		mWiFiListTimer.timerOver();
		mTimeoutWiFi.timerOver();
		if (mWiFiStateBroadcast != null)
		{
			unregisterReceiver(mWiFiStateBroadcast);
		}
		unregisterReceiver(recevice);
	}

	/**
	 * Codes: 0 is a periodic refresh, 1 Internet reachable, 2 no Internet, 3 check started, 4
	 * connection timed out, 6 new list from the worker.
	 */
	private class WiFiListHandler extends Handler
	{
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				openWifi();
				upDateInThread();
				updataConnectWifi(mConnectIconImageView);
				break;
			case 1:
				mWiFiText.setText((String)msg.obj);
				mWiFiTextState.setText("网络通畅");
				mInternetCheckImageView.setBackgroundResource(R.drawable.wangluo_good);
				mInternetCheckResultTextView.setText("网络通畅");
				CheckNetState(false);
				SetWiFiInforBtnState(true);
				sendNotice((String)msg.obj, "网络通畅");
				break;
			case 2:

				String name = (String)msg.obj;
				mWiFiText.setText(name);
				mWiFiTextState.setText("无法连接Internet");
				mInternetCheckImageView.setBackgroundResource(R.drawable.wangluo_bad);
				CheckNetState(false);
				SetWiFiInforBtnState(false);
				// These two SSIDs get a "needs login" result and notice instead of the generic
				// "can't get online".
				if (name.equals("CMCC") || name.equals("ChinaNet"))
				{
					mInternetCheckResultTextView.setText("需要登录");
					sendNotice(name, "需要登录");
				}
				else
				{
					mInternetCheckResultTextView.setText("上不了网");
					sendNotice(name, "上不了网");
				}
				break;
			case 3:
				SharedPreferences sp = getSharedPreferences("WiFiFast", Context.MODE_PRIVATE);
				long fasttime = sp.getLong("WiFiFastTime", 0);
				long current = System.currentTimeMillis();
				// The speed-test hint is hidden if a test ran within the last 60 s: a time saved
				// 30 000 ms ago hides it, while the default of 0 shows it.
				if (current - fasttime < 60 * 1000)
				{
					mWiFiFastPoint.setVisibility(View.GONE);
				}
				else
				{
					mWiFiFastPoint.setVisibility(View.VISIBLE);
				}
				mWiFiConnectLoadingLin.setEnabled(false);
				mWiFiText.setText((String)msg.obj);
				mWiFiTextState.setText("检测网络");
				CheckNetState(true);
				mInternetCheckResultTextView.setText("检测网络");
				mWiFiCengWangBtn.setText(getString(R.string.wifiinfor_cengwang));
				WifiInfo info = mWiFiManager.getConnectionInfo();
				if (info != null && info.getSSID() != null)
				{
					String infoname = info.getSSID();
					// getSSID returns the name in quotes, so the literals are quoted before
					// comparing; the network test button is disabled for these two SSIDs.
					if (infoname.equals("\"" + "CMCC" + "\"") || infoname.equals("\"" + "ChinaNet" + "\""))
					{
						mWiFiCengWangBtn.setEnabled(false);
					}
					else
					{
						mWiFiCengWangBtn.setEnabled(true);
					}
				}
				RouterInforCollect.sendRouterMsg(WifiListFragmentActivity.this);// 上传路由器信息
				break;
			case 4:
				noWiFi();
				ToastUtils.showToast(WifiListFragmentActivity.this, "连接超时");
				mWiFiText.setText("");
				upDateInThread();
				break;
			case 6:// 更新数据列表
				// Refilled in place because the adapter keeps a reference to this list object.
				mWifiListData.clear();
				mWifiListData.addAll((List<WiFiBean>)msg.obj);
				if (mWifiListAdapter == null)
				{
					mWifiListAdapter = new WifiListViewAdapter(WifiListFragmentActivity.this,
							WifiListFragmentActivity.this, getLayoutInflater(), mWifiListData);
					mWiFiListview.setAdapter(mWifiListAdapter);
				}
				mWifiListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	private BroadcastReceiver recevice = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Mirrors the system Wi-Fi state into the popup toggle. While Wi-Fi is enabling or
			// disabling the toggle is disabled, so it cannot be pressed mid-change. The final
			// states set the tag that the toggle handlers read.
			if (mCheckBox != null)
			{
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

				switch (wifiState)
				{
				case WifiManager.WIFI_STATE_DISABLING:
					mCheckBox.setEnabled(false);
					break;
				case WifiManager.WIFI_STATE_DISABLED:
					mCheckBox.setEnabled(true);
					mCheckBox.setTag(false);
					mCheckBox.setImageResource(R.drawable.pop_wifi_close);
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					mCheckBox.setEnabled(false);
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					mCheckBox.setEnabled(true);
					mCheckBox.setTag(true);
					mCheckBox.setImageResource(R.drawable.pop_wifi_open);
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onPause()
	{
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}
}
