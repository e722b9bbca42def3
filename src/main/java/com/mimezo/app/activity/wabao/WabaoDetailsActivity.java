/*
 * Shows one exchange record, passed in the "bean" intent extra, on a layout that holds three
 * alternative sections, and picks the section from the record's receive type. onCreate inflates
 * and injects the views. getRecardData then reads the record and fills the prize and exchange-time
 * fields. judgeRecord shows one section, sets that card kind's wording on the shared status button
 * and fills the section's fields. Type 1 shows rec_num and the remark, type 2 shows recipient
 * name, phone, address and remark, and type 3 shows only the coupon rows that have values. Every
 * helper reads mRecordBean, so getRecardData has to run first.
 */
package com.mimezo.app.activity.wabao;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
 *         提货卡详情页面
 */
public class WabaoDetailsActivity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	private TextView mTitleView;
	@ViewInject(R.id.linear_QQ11)
	private LinearLayout mQQLayout;
	@ViewInject(R.id.linear_object11)
	private LinearLayout mObjectLayout;
	/**
	 * Set once in getRecardData from the intent extra; every fill and label method reads it
	 * afterwards without a null check.
	 */
	private ExchangeRecordBean mRecordBean;
	@ViewInject(R.id.tv_hava_get_qqdetail11)
	private TextView mCardTypeTextView;
	@ViewInject(R.id.tv_change_time_qqdetail11)
	private TextView mExchangeTimeTextView;
	@ViewInject(R.id.tv_qq_num)
	private TextView mQQNumTextView;
	@ViewInject(R.id.tv_qq_toaccount_time11)
	private TextView mToaccountTimeTextView;
	@ViewInject(R.id.tv_get_money_person11)
	private TextView mPersonNameTextView;
	@ViewInject(R.id.tv_phone_number11)
	private TextView mPhoneNumTextView;
	@ViewInject(R.id.tv_receive_address11)
	private TextView mAddressTextView;
	@ViewInject(R.id.tv_qq_toaccount_time12)
	private TextView mToaccountTimeObjectTextView;
	/**
	 * One button serves all three sections, so its wording comes from whichever of the three
	 * ButtonWords methods judgeRecord picks.
	 */
	@ViewInject(R.id.btn_wabao_qqlabel11)
	private Button mAccountStateButton;
	@ViewInject(R.id.linear_shopping11)
	private LinearLayout mShoppingLayout;
	@ViewInject(R.id.tv_series_num11)
	private TextView mSeriesNumTextView;
	@ViewInject(R.id.linear_series_num11)
	private LinearLayout mSeriesLinear;
	@ViewInject(R.id.linear_pwd11)
	private LinearLayout mPwdLinear;
	@ViewInject(R.id.linear_effective11)
	private LinearLayout mEffectiveLinear;
	@ViewInject(R.id.tv_series_pwd11)
	private TextView mPasswordTextView;
	@ViewInject(R.id.tv_effective_time11)
	private TextView mEffectiveTimeTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wabao_qq);
		// Injection has to follow setContentView so the annotated fields resolve against the
		// inflated layout; until then every view field is null.
		ViewUtils.inject(this);
		mTitleView.setText("详情");
		// Must come before judgeRecord, which reads mRecordBean straight away.
		getRecardData();
		judgeRecord();
	}

	/** 判断是哪一个提货卡详情 */
	private void judgeRecord() {
		// A receive type other than 1, 2 or 3 matches no branch: no section visibility changes,
		// and the status button keeps its layout text, so only the prize and exchange time are
		// filled.
		if (mRecordBean.getReceive_type() == 1) {
			mQQLayout.setVisibility(View.VISIBLE);
			mObjectLayout.setVisibility(View.GONE);
			mShoppingLayout.setVisibility(View.GONE);
			exchangeRechargeButtonWords();
			gainAndSettingCardData();
		} else if (mRecordBean.getReceive_type() == 2) {
			mQQLayout.setVisibility(View.GONE);
			mObjectLayout.setVisibility(View.VISIBLE);
			mShoppingLayout.setVisibility(View.GONE);
			// The object section shows its remark in mToaccountTimeObjectTextView, so for type 2
			// this recharge remark view is hidden as well.
			mToaccountTimeTextView.setVisibility(View.GONE);
			exchangeObjectButtonWords();
			gainAndSettingObjectCardData();
		} else if (mRecordBean.getReceive_type() == 3) {
			mQQLayout.setVisibility(View.GONE);
			mObjectLayout.setVisibility(View.GONE);
			mShoppingLayout.setVisibility(View.VISIBLE);
			exchangeShoppingButtonWords();
			gainAndSettingShoppingCardData();
		}
	}

	/***
	 * 接受传过来的Bean对象
	 */
	private void getRecardData() {
		// The starting intent must carry an ExchangeRecordBean under "bean"; without it the cast
		// yields null and the next line throws NullPointerException.
		mRecordBean = (ExchangeRecordBean) getIntent().getSerializableExtra(
				"bean");
		mCardTypeTextView.setText(mRecordBean.getPrize());
		mExchangeTimeTextView.setText(mRecordBean.getCreated_at());
	}

	/** 如果是Q币卡片设置数据 */
	private void gainAndSettingCardData() {
		mQQNumTextView.setText(mRecordBean.getRec_num());
		mToaccountTimeTextView.setText(mRecordBean.getComment());
	}

	/** 如果是实物卡片设置数据 */
	private void gainAndSettingObjectCardData() {
		mPersonNameTextView.setText(mRecordBean.getRec_name());
		mPhoneNumTextView.setText(mRecordBean.getRec_telephone());
		mAddressTextView.setText(mRecordBean.getRec_addr());
		mToaccountTimeObjectTextView.setText(mRecordBean.getComment());
	}

	/** 如果是购物卡片设置数据 */
	@SuppressLint("NewApi")
	private void gainAndSettingShoppingCardData() {
		// Each check hides its row when the field is empty, so a shopping card shows only the
		// fields it actually has. ExchangeRecordBean keeps these fields non-null ("" when absent).
		ifHaveSeriesNumber();
		// The four checks each touch their own views, so their order does not change what is
		// shown.
		ifHaveEffective();
		ifHavePassword();
		ifHaveComment();
	}

	/** 判断是否有序列号 */
	@SuppressLint("NewApi")
	private void ifHaveSeriesNumber() {
		// Only a zero-length code hides the row; a code made of spaces still counts as present and
		// is shown.
		if (mRecordBean.getCoupon_code().isEmpty()) {
			mSeriesLinear.setVisibility(View.GONE);
		} else {
			mSeriesNumTextView.setText(mRecordBean.getCoupon_code());
		}
	}

	/** 判断是否有密码 */
	@SuppressLint("NewApi")
	private void ifHavePassword() {
		if (mRecordBean.getCoupon_code_pwd().isEmpty()) {
			mPwdLinear.setVisibility(View.GONE);
		} else {
			mPasswordTextView.setText(mRecordBean.getCoupon_code_pwd());
		}
	}

	/** 判断是否有使用期限 */
	@SuppressLint("NewApi")
	private void ifHaveEffective() {
		if (mRecordBean.getCoupon_expire().isEmpty()) {
			mEffectiveLinear.setVisibility(View.GONE);
		} else {
			mEffectiveTimeTextView.setText(mRecordBean.getCoupon_expire());
		}
	}

	/** 判断是否有备注 */
	@SuppressLint("NewApi")
	private void ifHaveComment() {
		// Unlike the three coupon checks, this hides just the text view rather than a surrounding
		// row.
		if (mRecordBean.getComment().isEmpty()) {
			mToaccountTimeTextView.setVisibility(View.GONE);
		} else {
			mToaccountTimeTextView.setText(mRecordBean.getComment());
		}
	}

	/** 判断充值卡的充值状态 */
	private void exchangeRechargeButtonWords() {
		// Only status 1 gives the recharged label; 0, 2 or any other value gives the not-recharged
		// label.
		if (1 == mRecordBean.getStatus()) {
			mAccountStateButton.setText("已充值");
		} else {
			mAccountStateButton.setText("未充值");
		}
	}

	/** 判断实物卡的发货状态 */
	private void exchangeObjectButtonWords() {
		// Same status rule as the recharge card: 1 shows shipped, anything else shows not shipped.
		if (1 == mRecordBean.getStatus()) {
			mAccountStateButton.setText("已发货");
		} else {
			mAccountStateButton.setText("未发货");
		}
	}

	/** 判断购物卡的领取状态 */
	private void exchangeShoppingButtonWords() {
		// Status 1 shows claimed; every other value shows not claimed.
		if (1 == mRecordBean.getStatus()) {
			mAccountStateButton.setText("已领取");
		} else {
			mAccountStateButton.setText("未领取");
		}
	}

	/** 友盟统计 */
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call below so Umeng analytics can track the time spent on this
		// page.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/*** 后退 */
	@OnClick(R.id.img_back)
	public void back(View view) {
		// Closing the activity returns to whichever screen started it.
		finish();
	}
}
