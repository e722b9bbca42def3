/*
 * Lists the user's fragments and reloads them every time the screen resumes, so changes made
 * elsewhere appear on return. getMybackpackData shows a progress dialog, asks the server through
 * mWaBaoGetDataUtil and, on success, binds a new adapter with this activity registered as its
 * listener. The adapter reports back through the RefreshDataInterface methods. begin, success and
 * failure open or close the progress dialog, and refresh runs the same load again.
 */
package com.mimezo.app.activity.wabao;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.activity.user.BaseActivity;
import com.mimezo.app.adapter.MyBackpackListViewAdapter;
import com.mimezo.app.bean.pag.FragmentBean;
import com.mimezo.app.bean.pag.WaBaoBaseBean;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.http.WaBaoGetDataUtil;

import java.util.List;

/**
 * 我的背包
 */
public class MyBackpackActivity extends BaseActivity implements
		MyBackpackListViewAdapter.RefreshDataInterface {

	/** 标题 */
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	/** 列表 */
	@ViewInject(R.id.listView_mybackpack)
	private ListView mMyBackpackListView;
	/** 与服务器交互 */
	private WaBaoGetDataUtil mWaBaoGetDataUtil;

	/**
	 * 返回键
	 * 
	 * @param v
	 */
	@OnClick(R.id.back)
	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_backpack);
		ViewUtils.inject(this);

		titleView.setText("我的背包");

		// Built once with the application context so every reload can reuse it, including reloads
		// started from the adapter.
		mWaBaoGetDataUtil = new WaBaoGetDataUtil(getApplicationContext());
	}

	/**
	 * 获取数据
	 */
	private void getMybackpackData() {
		showProgressDialog("正在获取碎片");
		mWaBaoGetDataUtil.getMyPag(new WaBaoGetDataUtil.WaBaoCallBackInterface() {

			@SuppressWarnings("unchecked")
			@Override
			public void success(WaBaoBaseBean bean) {
				List<FragmentBean> beans = (List<FragmentBean>) bean.getData();
				// A fresh adapter is made for each load, so the list shows the latest server
				// result and the listener must be set again each time.
				MyBackpackListViewAdapter adapter = new MyBackpackListViewAdapter(
						MyBackpackActivity.this, beans);
				adapter.setActionListener(MyBackpackActivity.this);
				mMyBackpackListView.setAdapter(adapter);
				closeProgressDialog();
			}

			@Override
			public void failure(String message) {
				closeProgressDialog();
				ToastUtils.showToast(getApplicationContext(), message);
			}

			@Override
			public void connFailure() {
				closeProgressDialog();
				ToastUtils.showToast(getApplicationContext(), "网络异常，获取失败");
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate also covers the first display, since onResume
		// follows onCreate.
		getMybackpackData();
		MobclickAgent.onResume(this);
	}

	/**
	 * 开始请求服务器
	 */
	@Override
	public void begin() {
		showProgressDialog("正在提交，请稍后");
	}

	@Override
	public void success() {
		closeProgressDialog();
	}

	/**
	 * 失败时关闭进度框
	 */
	@Override
	public void failure() {
		closeProgressDialog();
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void refresh() {
		// Starts a new request behind a new progress dialog; the list is replaced only when that
		// request succeeds.
		getMybackpackData();
	}

}
