/*
 * Shows the user's exchange records in a list that is fetched from the server once, when the
 * screen is created. gainRecordsMessage starts the request behind a progress dialog. On success
 * the returned list replaces mExchangeRecordBeans and is bound through a new adapter; on either
 * failure path the dialog is closed and a toast is shown. Tapping a row reads the same list by
 * position and opens WabaoDetailsActivity with that record, so the list the adapter shows and the
 * list clickListview reads must stay the same object.
 */
package com.mimezo.app.activity.wabao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.activity.user.BaseActivity;
import com.mimezo.app.adapter.ExchangeDetailsAdapter;
import com.mimezo.app.bean.pag.ExchangeRecordBean;
import com.mimezo.app.bean.pag.WaBaoBaseBean;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.http.WaBaoGetDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeRecordsActivity extends BaseActivity {
	/** 标题 */
	@ViewInject(R.id.tv_title)
	private TextView mTitleView;
	/** 兑换记录列表 */
	@ViewInject(R.id.lv_change_details)
	private ListView mExchangeDetailsListView;
	/** 与服务器交互 */
	private WaBaoGetDataUtil mWaBaoGetDataUtil;
	/** 适配器 */
	private ExchangeDetailsAdapter mRecordAdapter;
	/** 数据源 */
	private List<ExchangeRecordBean> mExchangeRecordBeans;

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
		setContentView(R.layout.activity_change_details);
		ViewUtils.inject(this);
		mTitleView.setText("兑换详情");
		gainRecordsMessage();
	}

	/**
	 * 获取数据
	 */
	private void gainRecordsMessage() {
		// Starts as an empty list so the field is non-null before the server replies; success
		// replaces the reference rather than filling this list.
		mExchangeRecordBeans = new ArrayList<ExchangeRecordBean>();
		
		mWaBaoGetDataUtil = new WaBaoGetDataUtil(this);

		showProgressDialog("正在获取数据");
		
		mWaBaoGetDataUtil
				.getExchangeRecords(new WaBaoGetDataUtil.WaBaoCallBackInterface() {

					@Override
					public void success(WaBaoBaseBean bean) {
						// The payload is cast without a check, and the adapter and the click
						// handler then share this one reference.
						mExchangeRecordBeans = (List<ExchangeRecordBean>) bean.getData();
						mRecordAdapter = new ExchangeDetailsAdapter(
								ExchangeRecordsActivity.this,mExchangeRecordBeans);
						mExchangeDetailsListView.setAdapter(mRecordAdapter);

						// The dialog is closed only after the adapter is set.
						closeProgressDialog();
					}

					@Override
					public void failure(String message) {
						closeProgressDialog();
						ToastUtils.showToast(ExchangeRecordsActivity.this, message);
					}

					@Override
					public void connFailure() {
						closeProgressDialog();
						ToastUtils.showToast(ExchangeRecordsActivity.this, "获取数据失败");
					}
				});
	}
	
	@OnItemClick(R.id.lv_change_details)
	public void clickListview(AdapterView<?> parent, View view,
			int position,long id){
		
		// position indexes the adapter's rows, which come from this same list, so tapping the
		// third row reads element 2.
		ExchangeRecordBean mRecordBean = mExchangeRecordBeans.get(position);
		
		Intent intent = new Intent(this,WabaoDetailsActivity.class);
		// Passed as an extra, so ExchangeRecordBean must be Serializable or Parcelable for this
		// call to compile.
		intent.putExtra("bean", mRecordBean);
		
		startActivity(intent);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so the analytics session covers only the time the
		// screen is visible.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
