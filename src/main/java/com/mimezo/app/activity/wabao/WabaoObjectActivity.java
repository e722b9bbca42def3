/*
 * Shows a physical-goods exchange record from the "bean" intent extra. The screen lists prize,
 * exchange time, recipient name, phone, address and remark, and a shipped or not-shipped label on
 * the status button. onCreate injects the views, then gainAndSettingCardData reads the record and
 * fills every text, and exchangeButtonWords sets the label from the record's status. The label
 * step reads mRecordBean, so it has to follow the data step.
 */
package com.mimezo.app.activity.wabao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.bean.pag.ExchangeRecordBean;

/**
 * 
 *         实物卡详情页面
 */
public class WabaoObjectActivity extends Activity {
	@ViewInject(R.id.tv_title)
	private TextView mTitleView;
	@ViewInject(R.id.tv_hava_get_object_detail)
	private TextView mCardTypeTextView;
	@ViewInject(R.id.tv_change_time_object_detail)
	private TextView mExchangeTimeTextView;
	@ViewInject(R.id.tv_get_money_person)
	private TextView mPersonName;
	@ViewInject(R.id.tv_phone_number)
	private TextView mPhoneNum;
	@ViewInject(R.id.tv_receive_address)
	private TextView mAddress;
	@ViewInject(R.id.tv_object_toaccount_time)
	private TextView mToaccountTimeTextView;
	@ViewInject(R.id.btn_wabao_object_label)
	private Button mAccountStateButton;
	private ExchangeRecordBean mRecordBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wabao_object);
		// Must follow setContentView so the annotated views exist when their fields are filled.
		ViewUtils.inject(this);
		mTitleView.setText("实物卡详情");
		gainAndSettingCardData();
		exchangeButtonWords();
	}

	private void exchangeButtonWords() {
		// Only status 1 gives the shipped label; any other value, including 0, gives the
		// not-shipped label.
		if (1 == mRecordBean.getStatus()) {
			mAccountStateButton.setText("已发货");
		} else {
			mAccountStateButton.setText("未发货");
		}
	}

	private void gainAndSettingCardData() {
		// If the intent has no "bean" extra this is null and the next line throws; every value is
		// shown as given, and nothing is hidden when empty.
		mRecordBean = (ExchangeRecordBean) getIntent().getSerializableExtra(
				"bean");
		mCardTypeTextView.setText(mRecordBean.getPrize());
		mExchangeTimeTextView.setText(mRecordBean.getCreated_at());
		mPersonName.setText(mRecordBean.getRec_name());
		mPhoneNum.setText(mRecordBean.getRec_telephone());
		mAddress.setText(mRecordBean.getRec_addr());
		mToaccountTimeTextView.setText(mRecordBean.getComment());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so Umeng analytics can measure time on this page.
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
