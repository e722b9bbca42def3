/*
 * Shows a pull-to-refresh list of ads fetched from the server and reports taps on them. A fetch
 * runs once when the view is created and again on each pull. Its start callback opens a shared
 * progress dialog, and success or failure closes that dialog and ends the pull indicator. A
 * successful answer is parsed into banner beans, which feed a new adapter and a click listener.
 * The listener opens the ad's URL with its name as the title, then sends a click report through
 * the same request helper.
 */
package com.mimezo.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.adapter.ShowADAdapter;
import com.mimezo.app.common.view.CommonProgressDialog;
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

public class FindFragment extends Fragment {

	@ViewInject(R.id.listview)
	private PullToRefreshListView mListView;
	@ViewInject(R.id.btn_back)
	public ImageView mBack;
	private CommonProgressDialog progressDialog;
	@ViewInject(R.id.tv_title)
	private TextView mTitle;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_find, container, false);
		// Fills the fields marked @ViewInject from the inflated view, so it must run before mBack,
		// mTitle or mListView are touched.
		ViewUtils.inject(this, view);
		MobclickAgent.onEvent(getActivity(), "find_ads");
		mBack.setVisibility(View.INVISIBLE);
		mTitle.setText("发现");
		getData();
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pull indicator closes when the answer or the failure comes back.
				getData();

			}
		});
		
		return view;
	}

	private void getData() {
		// The callbacks below capture this helper and reuse it to send the click report, so one
		// instance serves a fetch and every later tap on that fetch's list.
		final HeimiGetDataUtil util = new HeimiGetDataUtil();
		util.sendRequest(HttpRequestCode.getADs, null, new GetDataCallBack() {

			@Override
			public void success(String content) {
				// Both indicators close before parsing, so they end even when the list turns out
				// empty.
				closeProgressDialog();
				mListView.onRefreshComplete();
				BannerBeanData data = GetHeiMiBeanUtil.getBeanData(content,
						BannerBeanData.class);
				final List<BannerBean> list = data.getData();
				// A null or empty list keeps whatever adapter and click listener an earlier fetch
				// set.
				if(list==null||list.size()==0){
					return;
				}
				ShowADAdapter adapter = new ShowADAdapter(
						getActivity(), list);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Bundle bundle = new Bundle();

						// The code reads the ad at position minus one, so a tap on position 1
						// opens list entry 0; the same shifted index feeds the title, the URL and
						// the ad id.
						bundle.putString("title", list.get(position - 1).getName());
						JumpUtils.jumpUrlAnalysis(getActivity(),
								list.get(position - 1).getUrl(), null, bundle);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("ad_id", list.get(position - 1).getId());
						map.put("udid", GetIMEI.getUDID(getActivity()));
						map.put("mac", PhoneInfoUtil.getLocalMacAddress(getActivity()));
						// A null callback means the answer to the click report is not handled.
						util.sendRequest(HttpRequestCode.clickAD, map, null);
					}
				});
				
			
			}

			@Override
			public void failure() {
				closeProgressDialog();
				mListView.onRefreshComplete();

			}

			@Override
			public void start() {
				showProgressDialog("正在加载");

			}
		});

	}
	public void showProgressDialog(String... hint) {

		// The start of a request can arrive after the fragment has left its activity; then
		// nothing is shown.
		if (getActivity() == null) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new CommonProgressDialog(getActivity());
		}

		// With no hint the default text is used; showProgressDialog("正在加载") shows its first
		// argument, and any further arguments are ignored.
		progressDialog.setMessage((hint != null && hint.length > 0) ? hint[0]
				: "正在加载...");
		progressDialog.setCanceledOnTouchOutside(false);
		// The message is set before this check, so a start that arrives while the dialog is
		// already up still changes its text.
		if (getActivity().isFinishing() || progressDialog.isShowing()) {
			return;
		}
		progressDialog.show();
	}
	/**
	 * Nulling the dialog after dismissing makes the next show build a new one; nothing happens
	 * while the activity is finishing. An answer that comes after the fragment has left its
	 * activity still dismisses the dialog.
	 */
	public void closeProgressDialog() {
		if (progressDialog != null && (getActivity() == null || !getActivity().isFinishing())) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can time the session.
		MobclickAgent.onResume(getActivity());
	}
		@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

}
