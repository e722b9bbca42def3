/*
 * Shows a shopping-card exchange record from the "bean" intent extra. Prize and exchange time are
 * always filled, while the coupon code, expiry, password and remark appear only when non-empty,
 * and the status button reads claimed or not claimed. onCreate injects the views, then
 * gainAndSettingCardData reads the record, fills the two fixed texts and runs the four visibility
 * checks. exchangeButtonWords then sets the label. Both steps read the bean field assigned at the
 * start of gainAndSettingCardData, so their order in onCreate must stay.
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
 *         购物卡详情页面
 */
public class WabaoShoppingActivity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_hava_get_shopping_detail)
	private TextView mCardType;
	@ViewInject(R.id.tv_change_time_shopping_detail)
	private TextView mExchangeTime;
	@ViewInject(R.id.tv_series_num)
	private TextView mSeriesNum;
	@ViewInject(R.id.tv_effective_time)
	private TextView mEffectiveTime;
	@ViewInject(R.id.tv_series_pwd)
	private TextView mPassword;
	@ViewInject(R.id.tv_shopping_toaccount_time)
	private TextView mToaccountTime;
	@ViewInject(R.id.btn_wabao_shopping_label)
	private Button mAccountState;
	@ViewInject(R.id.linear_series_num)
	private LinearLayout mSeriesLinear;
	@ViewInject(R.id.linear_effective)
	private LinearLayout mEffectiveLinear;
	@ViewInject(R.id.linear_pwd)
	private LinearLayout mPwdLinear;
	/**
	 * Assigned in gainAndSettingCardData and read by every check and by exchangeButtonWords.
	 */
	private ExchangeRecordBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wabao_shopping);
		// Injection must follow setContentView so the row and text fields point at the inflated
		// views.
		ViewUtils.inject(this);
		titleView.setText("购物卡详情");
		gainAndSettingCardData();
		exchangeButtonWords();
	}

	@SuppressLint("NewApi")
	private void gainAndSettingCardData() {
		// Requires an ExchangeRecordBean under "bean"; if it is absent this is null and the next
		// line throws NullPointerException.
		bean = (ExchangeRecordBean) getIntent().getSerializableExtra("bean");
		mCardType.setText(bean.getPrize());
		mExchangeTime.setText(bean.getCreated_at());
		// Each check hides its row or view when the field is empty. ExchangeRecordBean keeps the
		// fields non-null, so a missing field hides its row.
		ifHaveSeriesNumber();
		ifHaveEffective();
		ifHavePassword();
		ifHaveComment();

	}

	/** 判断是否有备注 */
	@SuppressLint("NewApi")
	private void ifHaveComment() {
		// Empty remark hides only the text view itself, whereas the other checks hide a whole
		// LinearLayout row.
		if (!bean.getComment().isEmpty()) {
			mToaccountTime.setText(bean.getComment());
		} else {
			mToaccountTime.setVisibility(View.GONE);
		}
	}

	/*** 判断是否有使用期限 */
	@SuppressLint("NewApi")
	private void ifHaveEffective() {
		// Only a zero-length expiry hides the row; a value of spaces is still shown.
		if (!bean.getCoupon_expire().isEmpty()) {
			mEffectiveTime.setText(bean.getCoupon_expire());
		} else {
			mEffectiveLinear.setVisibility(View.GONE);
		}
	}

	/*** 判断是否有密码 */
	@SuppressLint("NewApi")
	private void ifHavePassword() {
		// For example, a password of "" hides the whole mPwdLinear row, not just mPassword, while
		// any non-empty password is written into mPassword.
		if (!bean.getCoupon_code_pwd().isEmpty()) {
			mPassword.setText(bean.getCoupon_code_pwd());
		} else {
			mPwdLinear.setVisibility(View.GONE);
		}
	}

	/*** 判断是否有序列号 */
	@SuppressLint("NewApi")
	private void ifHaveSeriesNumber() {
		// The code fills mSeriesNum when present; otherwise the surrounding mSeriesLinear row is
		// hidden.
		if (!bean.getCoupon_code().isEmpty()) {
			mSeriesNum.setText(bean.getCoupon_code());
		} else {
			mSeriesLinear.setVisibility(View.GONE);

		}

	}

	/*** 判断状态 */
	private void exchangeButtonWords() {
		// Only status 1 shows claimed; every other value, including 0, shows not claimed.
		if (1 == bean.getStatus()) {
			mAccountState.setText("已领取");
		} else {
			mAccountState.setText("未领取");
		}
	}

	/** 友盟统计 */
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so Umeng analytics can track time on this page.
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
		// Closing the activity returns to the screen that opened it.
		finish();
	}
}
