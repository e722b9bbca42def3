/*
 * Hosts the app's three main pages in a ViewPager, where each page is the window of a child
 * activity started through a LocalActivityManager, with a row of tab titles and a sliding
 * underline cursor above it. onCreate sizes the cursor before it builds the pager, because the
 * page-change listener copies the cursor's offset and width when it is created. Tab taps and page
 * swipes both recolor the titles, and swipes also animate the cursor. The activity forwards its
 * lifecycle calls to the child activities and listens for Wi-Fi state broadcasts. On each resume
 * it refreshes the Wi-Fi page's hints and queues an update check.
 */
package com.mimezo.app;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.activity.user.BaseActivity;
import com.mimezo.app.adapter.MyPagerAdapter;
import com.mimezo.app.common.view.listview.BounceScrollView;
import com.mimezo.app.common.view.viewpager.CubeTransformer;
import com.mimezo.app.fragment.ToolsFragmentActivity;
import com.mimezo.app.fragment.UserFragmentActivity;
import com.mimezo.app.fragment.WifiListFragmentActivity;
import com.mimezo.app.mybroadcast.MyService;
import com.mimezo.app.update.UpdateUtil;
import com.mimezo.app.util.WifiUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

	@ViewInject(R.id.viewPager)
	private ViewPager mViewPager;// 页卡容器
	@ViewInject(R.id.text1)
	private TextView mConnectTextView; // 连接
	@ViewInject(R.id.text2)
	private TextView mToolsTextView; // 工具
	@ViewInject(R.id.text3)
	private TextView mUserTextView; // 我的
	@ViewInject(R.id.cursor)
	private ImageView cursor;// 横线

	/**
	 * Decor view of the Wi-Fi list child activity. onPageSelected and onResume keep it so they can
	 * look up views inside that page.
	 */
	private View mWiFiListView; // wifi列表
	/**
	 * Intrinsic pixel width of the cursor_line bitmap, read in initImageView.
	 */
	private int mBmpW;// 横线宽度
	/**
	 * Left margin that centers the cursor bitmap within one third of the screen width;
	 * initImageView computes it.
	 */
	private int offset = 0;// 偏移量
	/**
	 * Index of the page the cursor sits under. onPageSelected reads it as the animation's start
	 * position before it overwrites it.
	 */
	private int mCurrIndex = 0;// 当前页卡编号
	/**
	 * Assigned in onCreate to the most recently created instance.
	 */
	public static MainActivity mInstance = null;
	private List<TextView> mTabTitleViews; // 页卡标题textview集合

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					initOfferWall();
					break;
				case 20:
					checkUpdate();
					break;
			}
		}
	};
	/**
	 * The three child activities reach the lifecycle calls forwarded in onCreate, onPause,
	 * onResume and onDestroy only through this manager.
	 */
	private LocalActivityManager mActivityManager = null;// 管理activity

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mInstance = this;
		ViewUtils.inject(this);
		// true selects single mode, in which the manager keeps at most one child activity resumed.
		mActivityManager = new LocalActivityManager(this, true);
		// Hands the saved bundle to the manager before initViewPager starts any child, so the
		// child ids it records can be matched when those children start.
		mActivityManager.dispatchCreate(savedInstanceState);
		// Must run before initViewPager, because the page-change listener built there copies
		// offset and mBmpW into its fields when it is constructed.
		initImageView();
		initViewPager();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(Intent.ACTION_BOOT_COMPLETED);
		// Paired with unregisterReceiver in onDestroy. The receiver changes something only once
		// the popup's Wi-Fi toggle exists.
		registerReceiver(recevice, filter);
		Intent serviceIntent = new Intent(this, MyService.class);
		startService(serviceIntent);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Any flag on the incoming intent brings the user back to the first page and scrolls the
		// Wi-Fi list to the top; an intent with no flags changes nothing. The pager and the list
		// page's static instance must both exist first.
		if(intent.getFlags() != 0){
			if (mViewPager != null && WifiListFragmentActivity.mWifiListFragmentActivity != null) {
				mViewPager.setCurrentItem(0);
				WifiListFragmentActivity.mWifiListFragmentActivity.toTop();
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Index is the title's position in mTabTitleViews, which matches the page order. A tap
	 * switches to that page, resets all titles to black, then colors the tapped title red.
	 */
	public class TabTitleOnClickListener implements View.OnClickListener {
		private int index = 0;

		public TabTitleOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
			setTabTitleTextColor();
			((TextView) v).setTextColor(getResources().getColor(
					R.color.red_backgrounds));
		}
	}

	private void initViewPager() {
		mTabTitleViews = new ArrayList<TextView>();
		mTabTitleViews.add(mConnectTextView);
		mTabTitleViews.add(mToolsTextView);
		mTabTitleViews.add(mUserTextView);
		// Listener index i matches page i because titles and pages are added in the same order:
		// connect, tools, user.
		for (int i = 0; i < mTabTitleViews.size(); i++) {
			mTabTitleViews.get(i).setOnClickListener(
					new TabTitleOnClickListener(i));
		}

		ArrayList<View> list = new ArrayList<View>();
		// 将要分页显示的View装入数组中
		Intent intent = new Intent(this, WifiListFragmentActivity.class);
		// The ids A, B and C name the child activities inside the manager. The Wi-Fi page's view
		// is also kept in a field for later lookups.
		mWiFiListView = getView("A", intent);
		list.add(mWiFiListView);

		Intent toolsIntent = new Intent(this, ToolsFragmentActivity.class);
		list.add(getView("B", toolsIntent));

		Intent userIntent = new Intent(this, UserFragmentActivity.class);
		list.add(getView("C", userIntent));

		// 填充ViewPager的数据适配器
		mViewPager.setAdapter(new MyPagerAdapter(list));
		mViewPager.setCurrentItem(0);// 设置默认页面
		mViewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
		// 两侧各预加载两个页面
		mViewPager.setOffscreenPageLimit(2);
		// true reverses the drawing order of the pages, and CubeTransformer transforms each page
		// while it is swiped.
		mViewPager.setPageTransformer(true, new CubeTransformer());
	}

	/**
	 * 获得View
	 * 
	 * @param id
	 * @param intent
	 * @return
	 */
	private View getView(String id, Intent intent) {
		// Starts the child activity registered under id and returns its window's decor view, which
		// becomes one page of the pager.
		return mActivityManager.startActivity(id, intent).getDecorView();
	}

	/**
	 * 初始化滑动横线
	 */
	private void initImageView() {
		mBmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor_line).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		// The cursor view spans one tab, a third of the screen. The bitmap inside it is then
		// shifted right by offset to center it.
		layoutParams.width = screenW / 3;
		cursor.setLayoutParams(layoutParams);
		// Example: a 1080 px screen and a 200 px bitmap give (360 - 200) / 2 = 80 px of margin on
		// each side.
		offset = (screenW / 3 - mBmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 页卡切换监听
	 */
	private class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Pixel distances from the first tab position. With offset 80 and bitmap 200, one = 80 * 2
		 * + 200 = 360, a third of a 1080 px screen, and two = 720. Both are fixed when the
		 * listener is constructed.
		 */
		int one = offset * 2 + mBmpW;
		int two = one * 2;

		@SuppressLint("NewApi")
		@Override
		public void onPageSelected(int position) {
			// Resets all titles and then highlights the selected one, the same coloring a title
			// tap applies.
			setTabTitleTextColor();
			mTabTitleViews.get(position)
					.setTextColor(getResources().getColor(
							R.color.red_backgrounds));

			Animation animation = null;
			switch (position) {
				case 0: {
					BounceScrollView mSv = (BounceScrollView) mWiFiListView
							.findViewById(R.id.wifilist_bs);
					// Selecting the Wi-Fi page always scrolls its list back to the top.
					mSv.scrollTo(0, 0);
					// The animation starts from the previous page's tab position, which comes from
					// mCurrIndex before it is overwritten below.
					if (mCurrIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (mCurrIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					}
					break;
				}
				case 1: {
					if (mCurrIndex == 0) {
						animation = new TranslateAnimation(offset, one, 0, 0);
					} else if (mCurrIndex == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					}
					break;
				}
				case 2: {
					if (mCurrIndex == 0) {
						animation = new TranslateAnimation(offset, two, 0, 0);
					} else if (mCurrIndex == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					}
					break;
				}
			}
			// Recorded before the animation starts so the next selection knows where the cursor
			// came from.
			mCurrIndex = position;
			// Fill-after keeps the cursor at its end position once the 300 ms animation finishes;
			// without it the cursor would snap back to its layout position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	// 设置tab标题颜色默认颜色
	private void setTabTitleTextColor() {
		// Resets every title to black; callers then color the chosen title red.
		for (int i = 0; i < mTabTitleViews.size(); i++) {
			mTabTitleViews.get(i).setTextColor(
					getResources().getColor(R.color.black));
		}
	}

	/**
	 * 返回键监听，回到桌面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen and consumes the event, leaving this activity in
		// place instead of finishing it. Any other key returns false, so it is not handled here.
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent home = new Intent();
			home.setAction(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(home);
			flag = true;
		}
		return flag;
	}

	private void initOfferWall() {

	}

	/**
	 * Mirrors Wi-Fi state changes onto the popup's toggle. While Wi-Fi is enabling or disabling,
	 * the toggle is disabled so it cannot be tapped mid-change. Once the state settles, the toggle
	 * is re-enabled and its tag stores on (true) or off (false), which the toggle's click handler
	 * reads.
	 */
	private BroadcastReceiver recevice = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mCheckBox != null) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						0);
				switch (wifiState) {
					case WifiManager.WIFI_STATE_ENABLING:
						mCheckBox.setEnabled(false);
						break;
					case WifiManager.WIFI_STATE_DISABLING:
						mCheckBox.setEnabled(false);
						break;
					case WifiManager.WIFI_STATE_ENABLED:
						mCheckBox.setEnabled(true);
						mCheckBox.setTag(true);
						mCheckBox.setImageResource(R.drawable.pop_wifi_open);
						break;
					case WifiManager.WIFI_STATE_DISABLED:
						mCheckBox.setEnabled(true);
						mCheckBox.setTag(false);
						mCheckBox.setImageResource(R.drawable.pop_wifi_close);
						break;
					default:
						break;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the child activities; isFinishing tells them whether this is a final close.
		mActivityManager.dispatchDestroy(isFinishing());
		unregisterReceiver(recevice);
	}

	// 检查更新
	private void checkUpdate() {
		// Reached through message 20 on every resume, so the update check repeats each time the
		// activity comes back to the foreground.
		new UpdateUtil(this).checkUpdate(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the child activities and closes the Umeng page session that
		// MobclickAgent.onResume opened in onResume.
		mActivityManager.dispatchPause(isFinishing());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mActivityManager.dispatchResume();
		// Message 100 is delayed by 1.5 s, while message 20 is sent at once, so the update check
		// is handled first.
		mHandler.sendEmptyMessageDelayed(100,1500);
		mHandler.sendEmptyMessage(20);
		Button mWifiCengWangBtn =  (Button) mWiFiListView
				.findViewById(R.id.wifilist_cengwang);
		ImageView mWiFiFastPoint =  (ImageView) mWiFiListView
				.findViewById(R.id.jiasu_point);
		SharedPreferences sp = getSharedPreferences("WiFiFast", Context.MODE_PRIVATE);
		// The default of 0 makes the elapsed time huge, so the point shows if no time was ever
		// saved. Example: a time saved 30 s ago gives 30000 < 60000 and hides the point; one saved
		// 90 s ago shows it.
		long fasttime = sp.getLong("WiFiFastTime", 0);
		// 一分钟内加速过则隐藏提示点
		if(System.currentTimeMillis() - fasttime < 60000L){
			mWiFiFastPoint.setVisibility(View.GONE);
		}else{
			mWiFiFastPoint.setVisibility(View.VISIBLE);
		}
		// A machineNum of -1 shows the default label. Any other value is shown after a fixed
		// prefix and a tab; for example, 3 yields the prefix, a tab, then 3.
		if(WifiUtil.machineNum == -1){
			mWifiCengWangBtn.setText(getString(R.string.wifiinfor_cengwang));
		}else{
			mWifiCengWangBtn.setText("已连接\t"+ WifiUtil.machineNum);
		}

		// The user page refreshes its login state only if its static instance is set.
		if(UserFragmentActivity.mUserFragmentActivity != null){
			UserFragmentActivity.mUserFragmentActivity.checkUserState();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private PopupWindow popWindow;

	private ImageView mCheckBox;

	private void showPopWindow(Context context, View parent) {
		final WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (popWindow == null) {
			View vPopWindow = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.mypopwindow, null, false);
			LinearLayout wifiButton = (LinearLayout) vPopWindow
					.findViewById(R.id.pop_wifi_lin);
			mCheckBox = (ImageView) vPopWindow.findViewById(R.id.pop_check);

			if (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {
				mCheckBox.setImageResource(R.drawable.pop_wifi_open);
				mCheckBox.setTag(true);
			} else {
				mCheckBox.setImageResource(R.drawable.pop_wifi_close);
				mCheckBox.setTag(false);
			}
			int x = (int) getResources().getDimension(R.dimen.pop_x);
			int y = (int) getResources().getDimension(R.dimen.pop_y);
			popWindow = new PopupWindow(vPopWindow, x, y, true);
			popWindow.setOutsideTouchable(true);
			popWindow.setFocusable(true);
			wifiButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean type = (Boolean) mCheckBox.getTag();
					if (!type) { // 打开Wi-Fi
						if (!mWifiManager.isWifiEnabled()) {
							mCheckBox
									.setImageResource(R.drawable.pop_wifi_open);
							mWifiManager.setWifiEnabled(true);
						}
					} else { // 关闭Wi-Fi
						if (mWifiManager.isWifiEnabled()) {
							mCheckBox
									.setImageResource(R.drawable.pop_wifi_close);
							mWifiManager.setWifiEnabled(false);
						}
					}
				}
			});
			mCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(MainActivity.this,"connect_wifi_switch");
					boolean type = (Boolean) mCheckBox.getTag();
					if (!type) { // 打开Wi-Fi
						if (WifiUtil.isWiFiHotActive(MainActivity.this)) {
							WifiUtil.setWifiApEnabled(MainActivity.this, false,
									null, null, 0);
						}
						if (!mWifiManager.isWifiEnabled()) {
							mCheckBox
									.setImageResource(R.drawable.pop_wifi_open);
							mWifiManager.setWifiEnabled(true);
						}
					} else { // 关闭Wi-Fi
						if (mWifiManager.isWifiEnabled()) {
							mCheckBox
									.setImageResource(R.drawable.pop_wifi_close);
							mWifiManager.setWifiEnabled(false);
						}
					}
				}
			});
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			popWindow.setFocusable(true);
			popWindow.getContentView().setOnTouchListener(
					new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							popWindow.dismiss();
							return false;
						}
					});
		} else {
			if (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {
				mCheckBox.setImageResource(R.drawable.pop_wifi_open);
				mCheckBox.setTag(true);
			} else {
				mCheckBox.setImageResource(R.drawable.pop_wifi_close);
				mCheckBox.setTag(false);
			}
		}
		// 距离顶端高度
		int up = (int) getResources().getDimension(R.dimen.pop_up);
		// 距离右端宽度
		int left = (int) getResources().getDimension(R.dimen.pop_left);
		// 最后计算
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		popWindow.showAtLocation(parent, Gravity.NO_GRAVITY, dm.widthPixels
				- left, up);
	}

	/**
	 * actionbar监听事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Any selected menu or action bar item closes this activity.
		this.finish();
		return true;
	}

}
