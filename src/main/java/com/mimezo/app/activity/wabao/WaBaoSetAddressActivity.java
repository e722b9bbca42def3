/*
 * Collects a consignee name, phone number and address, and submits them with the fragment id and
 * exchange type received in the Intent. A tap on the commit button disables it. checkEditText then
 * reads and validates the three fields, and commitData sends an ExchangeInfoBean built from the
 * stored strings. Failure at any step re-enables the button so the user can retry. Success leaves
 * it disabled and shows a confirmation dialog, so the same form cannot be sent twice from this
 * button.
 */
package com.mimezo.app.activity.wabao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.activity.user.BaseActivity;
import com.mimezo.app.bean.pag.ExchangeInfoBean;
import com.mimezo.app.bean.pag.WaBaoBaseBean;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.wabaodialog.WabaoBaseDialog;
import com.mimezo.app.util.http.WaBaoGetDataUtil;

public class WaBaoSetAddressActivity extends BaseActivity {

	/** 标题 */
	@ViewInject(R.id.tv_title)
	private TextView mTitleView;
	/** 收货人姓名 */
	@ViewInject(R.id.et_consigneename)
	private EditText mConsigneeNameEditText;
	/** 收货人手机号码 */
	@ViewInject(R.id.et_consigneeTel)
	private EditText mConsigneeTelEditText;
	/** 收货人地址 */
	@ViewInject(R.id.et_consigneeaddress)
	private EditText mConsigneeAddressEditText;
	/** 提交按钮 */
	@ViewInject(R.id.btn_consigneecommit)
	private Button mConsigneeCommitBtn;
	
	/** 碎片ID */
	private String mFragmentId;
	/** 兑换类型 */
	private int mType;

	/** 收货人姓名 */
	private String consigneeNameStr;
	/** 收货人手机号码 */
	private String consigneeTelStr;
	/** 收货人地址 */
	private String consigneeAddressStr;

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
		setContentView(R.layout.activity_set_address);
		ViewUtils.inject(this);
		
		mTitleView.setText("填写地址");
		
		mConsigneeCommitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled before validation so a double tap cannot start two requests; every
				// failing path below turns it back on.
				mConsigneeCommitBtn.setEnabled(false);
				if(checkEditText()){
					// checkEditText must run first because it fills the three strings that
					// commitData reads.
					commitData(new ExchangeCallBack() {
						
						@Override
						public void put(boolean success) {
							// commitData passes only true here; its failure branches show their
							// own toasts and never call the callback.
							if(success){
								showSuccessDialog();
							}
						}
					});
				}
			}
		});
	
		
		Intent intent = getIntent();
		mFragmentId = intent.getStringExtra("Id");
		// If the extras are missing, the id is null and the type is 0.
		mType = intent.getIntExtra("type", 0);
		
	}
	
	/**
	 * Lets the click handler react to a completed submission without commitData knowing about the
	 * dialog.
	 */
	public interface ExchangeCallBack{
		void put(boolean success);
	}

	/**
	 * 提交数据
	 */
	private void commitData(final ExchangeCallBack callBack) {
		showProgressDialog("正在提交，请稍后！");
		
		WaBaoGetDataUtil waBaoGetDataUtil = new WaBaoGetDataUtil(getApplicationContext());
		ExchangeInfoBean bean = new ExchangeInfoBean();
		bean.setDebrisID(mFragmentId);
		bean.setRecName(consigneeNameStr);
		bean.setRecAddress(consigneeAddressStr);
		bean.setRecTelephone(consigneeTelStr);
		bean.setType(mType);
		bean.setRecNum("");
		
		waBaoGetDataUtil.exchangeFragment(bean,
				new WaBaoGetDataUtil.WaBaoCallBackInterface() {
					
					@Override
					public void success(WaBaoBaseBean bean) {
						callBack.put(true);
						// The button stays disabled after success, unlike in the two failure
						// branches.
						mConsigneeCommitBtn.setEnabled(false);
						closeProgressDialog();
					}
					
					@Override
					public void failure(String message) {
						ToastUtils.showToast(
								getApplicationContext(), message);
						mConsigneeCommitBtn.setEnabled(true);
						closeProgressDialog();
					}
					
					@Override
					public void connFailure() {
						ToastUtils.showToast(
								getApplicationContext(), "网络异常，提交失败，请重试！");
						mConsigneeCommitBtn.setEnabled(true);
						closeProgressDialog();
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
		MobclickAgent.onResume(this);
	}

	/**
	 * 检测输入框
	 */
	private boolean checkEditText() {
		consigneeNameStr = mConsigneeNameEditText.getText()
				.toString().trim();
		consigneeTelStr = mConsigneeTelEditText.getText()
				.toString().trim();
		consigneeAddressStr = mConsigneeAddressEditText
				.getText().toString().trim();

		// Values are trimmed first, so a field holding only spaces trims to empty and fails the
		// check, which also re-enables the button.
		if ("".equals(consigneeNameStr)
				|| "".equals(consigneeTelStr)
				|| "".equals(consigneeAddressStr)) {
			ToastUtils.showToast(getApplicationContext(),
					"请填写完整资料！");
			mConsigneeCommitBtn.setEnabled(true);
			return false;
		}
		return true;
	}

	/**
	 * 显示提交成功弹出框
	 */
	private void showSuccessDialog() {
		WabaoBaseDialog dialog = new WabaoBaseDialog(this);
		// Shown only after the server has accepted the exchange.
		dialog.setText("提交完成，我们会尽快邮寄给您！");
		dialog.show();
	}
}
