/*
 * Shows the logged-in user's silver bean history as a paged pull-to-refresh list. Pulling down
 * reloads page 1 and replaces the list. Pulling up requests the next page and appends it. Both
 * gestures share now_page and is_first with the one request callback, which reads is_first to
 * choose between replacing and appending. A page with fewer than 20 entries is treated as the last
 * one, so pull-up is disabled.
 */
package com.mimezo.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.adapter.ScoreListAdapter;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.ScoreLogData;
import com.mimezo.app.util.user.ScoreLogbean;

import java.util.List;

/**
 * 我的银豆 - 明细
 */
public class ScoreLogActivity extends BaseActivity{
	
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	
	@ViewInject(R.id.score_log_listview)
	private PullToRefreshListView listView;
	
	@ViewInject(R.id.rl_loading)
	private RelativeLayout loading;
	
	private ScoreListAdapter adapter;
	
	/**
	 * now_page is the 1-based page to request; is_first tells the callback to replace the list
	 * instead of appending.
	 */
	private int now_page = 1;
	private boolean is_first = true;

	@OnClick(R.id.iv_back)
	public void back(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_log);
		
		ViewUtils.inject(this);
		
		titleView.setText("银豆明细");
		loading.setVisibility(View.VISIBLE);
		initListView();
		getScoreLog();
	}

	private void initListView() {
		adapter = new ScoreListAdapter(this);
		listView.setAdapter(adapter);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				now_page = 1;
				is_first = true;
				getScoreLog();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				now_page++;
				is_first = false;
				getScoreLog();
			}
		});
	}
	
	
	private void getScoreLog() {
		// The history is requested for the logged-in user's telephone number and the current page.
		new HeimiGetDataUtil().getScoreLog(getLoginUser().getTelephone(), now_page, "", "", new GetDataCallBack() {
			
			@Override
			public <T> void successBean(T bean) {
				ScoreLogData data = (ScoreLogData)bean;
				if (data.getCode() == 200) {
					List<ScoreLogbean> logbeans = data.getData();
					
					if (is_first) {
						adapter.updataData(logbeans);
						if (logbeans != null && logbeans.size() > 0) {
							// A first page with fewer than 20 entries disables pull-up; with 20 or
							// more both directions stay on. For example, 7 entries allow only
							// pull-down.
							if (logbeans.size() < 20) {
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}else{
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							}
							
						}else{
							// An empty or null first page shows a hint and leaves the list mode
							// unchanged.
							ToastUtils.showToast(ScoreLogActivity.this, "还没有记录，快去赚取吧");
						}
						
					}else{
						// Appends the page; for example, page 3 returning 12 entries marks the end
						// and leaves only pull-down.
						adapter.addMore(logbeans);
						if (logbeans != null && logbeans.size() < 20) {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else{
							listView.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}			
				}else{					
					ToastUtils.showToast(ScoreLogActivity.this, data.getDetail());
					// A rejected load-more rolls the page back so the next pull-up asks for the
					// same page again.
					if (!is_first) {
						now_page--;
					}
				}
			}
			
			@Override
			public void start() {
			}
			
			@Override
			public void finish() {
				// Runs after every outcome: ends the refresh animation and hides the loading
				// overlay shown in onCreate.
				listView.onRefreshComplete();
				if (loading.getVisibility() == View.VISIBLE) {
					loading.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void failure() {
				// As with a rejected reply, a failed load-more undoes the page increment.
				if (!is_first) {
					now_page--;
				}
				ToastUtils.showToast(ScoreLogActivity.this, "获取失败");
			}
		});		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override 
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
