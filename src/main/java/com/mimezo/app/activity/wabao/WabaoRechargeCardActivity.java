/*
 * Shows a recharge-card exchange record from the "bean" intent extra: prize, exchange time, the
 * rec_num value and the remark. The status button reads recharged or not recharged. onCreate
 * injects the views, gainAndSettingCardData reads the record and fills the texts, then
 * exchangeButtonWords sets the label. The label step depends on mRecordBean having been set by the
 * data step.
 */
package com.mimezo.app.activity.wabao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.activity.user.BaseActivity;
import com.mimezo.app.bean.pag.ExchangeRecordBean;

/**
 * 
 *         充值和提货详情页面
 */
public class WabaoRechargeCardActivity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	private TextView mTitleViewTextView;
	@ViewInject(R.id.tv_hava_get_detail)
	private TextView mCardTypeTextView;
	@ViewInject(R.id.tv_change_time_detail)
	private TextView mExchangeTimeTextView;
	@ViewInject(R.id.tv_recharge_phone_num)
	private TextView mPhoneNumTextView;
	@ViewInject(R.id.tv_toaccount_time)
	private TextView mToaccountTimeTextView;
	@ViewInject(R.id.btn_wabao_label)
	private Button mAccountStateButton;
	private ExchangeRecordBean mRecordBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wabao_recharge_card);
		// Has to run after setContentView and before any view field is used.
		ViewUtils.inject(this);
		mTitleViewTextView.setText("充值卡详情");
		gainAndSettingCardData();
		exchangeButtonWords();
	}

	/*** 接收传过来的数据 */
	private void gainAndSettingCardData() {
		// A missing "bean" extra leaves this null, and the following setText call then throws
		// NullPointerException.
		mRecordBean = (ExchangeRecordBean) getIntent().getSerializableExtra(
				"bean");
		mCardTypeTextView.setText(mRecordBean.getPrize());
		mExchangeTimeTextView.setText(mRecordBean.getCreated_at());
		// The record's rec_num goes into the phone-number view as it is, with no formatting or
		// empty check.
		mPhoneNumTextView.setText(mRecordBean.getRec_num());
		mToaccountTimeTextView.setText(mRecordBean.getComment());
	}

	private void exchangeButtonWords() {
		// Status 1 shows recharged; 0 or any other value shows not recharged.
		if (1 == mRecordBean.getStatus()) {
			mAccountStateButton.setText("已充值");
		} else {
			mAccountStateButton.setText("未充值");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so Umeng analytics records this page's visible time.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/*** 返回 */
	@OnClick(R.id.img_back)
	public void back(View view) {
		finish();
	}
}
