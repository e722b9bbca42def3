/*
 * Shows ads in a pull-to-refresh list, opens an ad's link on tap and reports the click to the
 * server. getData sends the ad request. Its callback shows a progress dialog on start and, on
 * success or failure, closes it and ends the pull. On success the reply is parsed into BannerBean
 * items that feed a new ShowADAdapter and item click listener. A pull-down just calls getData
 * again.
 */
package com.mimezo.app.activity.tool;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.adapter.ShowADAdapter;
import com.mimezo.app.util.GetIMEI;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.http.HttpRequestCode;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.BannerBean;
import com.mimezo.app.util.user.BannerBeanData;
import com.mimezo.app.util.user.GetHeiMiBeanUtil;
import com.mimezo.app.util.user.JumpUtils;
import com.mimezo.app.util.user.PhoneInfoUtil;

import java.util.HashMap;
import java.util.List;

public class ADViewActivity extends CommonActivity {

	@ViewInject(R.id.tv_title)
	private TextView mTitle;
	@ViewInject(R.id.listview)
	private PullToRefreshListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adview);
		MobclickAgent.onEvent(this, "find_ads");
		ViewUtils.inject(this); // 注入view和事件

		mTitle.setText("发现");

		getData();

		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The spinner stops when the answer or the failure comes back.
						getData();
					}
				});

	}

	private void getData() {

		final HeimiGetDataUtil util = new HeimiGetDataUtil();
		// The list request sends null parameters. The same util instance is captured by the click
		// listener below and reused for click reports.
		util.sendRequest(HttpRequestCode.getADs, null, new GetDataCallBack() {

			@Override
			public void success(String str) {

				// Both success and failure close the dialog opened in start() and end the pull.
				closeProgressDialog();
				mListView.onRefreshComplete();

				BannerBeanData bannerBeanData = (BannerBeanData) GetHeiMiBeanUtil
						.getBeanData(str, BannerBeanData.class);
				final List<BannerBean> list = bannerBeanData.getData();
				// A missing or empty list returns early. The adapter and click listener from an
				// earlier load stay in place, so a refresh that brings nothing keeps the old items
				// on screen.
				if (list == null || list.size() == 0) {

					return;
				}
				ShowADAdapter adapter = new ShowADAdapter(ADViewActivity.this,
						list);
				mListView.setAdapter(adapter);

				// Each successful load installs a new listener bound to its own list, replacing
				// the one bound to the previous list.
				mListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {

								Bundle data = new Bundle();
								// Positions arrive one higher than list indexes, hence arg2 - 1:
								// the first ad comes in as arg2 = 1 and is read as list.get(0).
								data.putString("title", list.get(arg2 - 1)
										.getName());
								JumpUtils.jumpUrlAnalysis(ADViewActivity.this,
										list.get(arg2 - 1).getUrl(), null, data);

								HashMap<String, String> params = new HashMap<String, String>();
								params.put("ad_id", list.get(arg2 - 1).getId());
								params.put("udid", GetIMEI.getUDID(ADViewActivity.this));
								params.put("mac",
										PhoneInfoUtil
												.getLocalMacAddress(ADViewActivity.this));
								// The click report carries the ad id, device id and MAC address.
								// It passes a null callback, so its reply is not handled.
								util.sendRequest(HttpRequestCode.clickAD, params, null);
							}
						});

			}

			@Override
			public void start() {

				showProgressDialog("正在加载");
			}

			@Override
			public void failure() {
				closeProgressDialog();
				mListView.onRefreshComplete();
			}
		});
	}

	@OnClick(R.id.btn_back)
	public void back(View v) {
		this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
}
