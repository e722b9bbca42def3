/*
 * Collects a remark name for the device in wifiUserBean and saves it into the persisted list of
 * BelieveDeviceBean entries, keyed by MAC address. The constructor loads the list once. On confirm
 * with non-blank text, the code calls the listener, updates the matching entry or appends a new
 * one, writes the whole list back, dismisses the dialog and shows a toast. Blank input just
 * dismisses without saving. The back button only dismisses.
 */
package com.mimezo.app.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mimezo.app.R;
import com.mimezo.app.bean.BelieveDeviceBean;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.common.util.BelieveBeanUtil;
import com.mimezo.app.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 设置互蹭备注
 *
 */
public class CengWangBelieveDialog extends BaseDialog {
	private OkClickListener mOnClickListener;
	/**
	 * This starts as an empty list but is replaced by the loaded list in the constructor. Later
	 * edits change that loaded list before it is saved.
	 */
	private List<BelieveDeviceBean> believeBeans = new ArrayList<BelieveDeviceBean>();
	private EditText mBelieveName;
	private WifiUserBean wifiUserBean;
	private Button mBackBtn;
	private Button mYesBtn;

	public CengWangBelieveDialog(Context context,WifiUserBean wifiUserBean) {
		super(context);
		mBelieveName = (EditText) findViewById(R.id.believe_name);// 输入框
		mBackBtn = (Button) findViewById(R.id.believe_back);// 返回按钮
		mYesBtn = (Button) findViewById(R.id.believe_yes);  // 确定按钮
		setOnClickListener();
		believeBeans = BelieveBeanUtil.getBelieveBeans(); // 加载持久化数据
		this.wifiUserBean = wifiUserBean;
	}

	/**
	 * 设置确定按钮被点击的监听器<br>
	 * 
	 * @param onClickListener
	 */
	public void setOnClickListener(OkClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	@Override
	protected int setLayoutView() {
		return R.layout.cengwang_believe_dialog;
	}

	/** 设置控件的事件监听器 */
	private void setOnClickListener() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CengWangBelieveDialog.this.dismiss();
			}
		});
		
		mYesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String name = mBelieveName.getText().toString();				
				// Whitespace-only text counts as blank. Otherwise the untrimmed text is what gets
				// passed on and stored.
				if (!"".equals(name.trim())) {
					// Called before saving and with no null check, so
					// setOnClickListener(OkClickListener) must have been called before the user
					// confirms with text.
					mOnClickListener.put(name);
			    	boolean isFound = false;
					// The search stops at the first entry with the same MAC. If the list held two
					// entries for one MAC, only the first would be renamed.
					for (BelieveDeviceBean believeBean : believeBeans) {
						if (believeBean.getMacAddress().equals(wifiUserBean.getMacAddress())) {
							believeBean.setOtherName(name);
							isFound = true;
							break;
						} 
					}
					// With no match, a new entry is appended. For example, the first remark for a
					// device grows the list by one.
					if (!isFound) {
				        BelieveDeviceBean bean = new BelieveDeviceBean();         
				        bean.setMacAddress(wifiUserBean.getMacAddress());
				        bean.setOtherName(name);
				    	believeBeans.add(bean);
					}  
					saveAllInfo();
				} else {
					CengWangBelieveDialog.this.dismiss();
				}    
			}
			
			private void saveAllInfo() { // 保存数据并取消弹框
				// The whole list is saved each time, not just the changed entry.
				BelieveBeanUtil.saveAllBeans(believeBeans);								
				CengWangBelieveDialog.this.dismiss();
		    	ToastUtils.showToast(mContext,"添加备注成功");      
			}
		});
	}

	public interface OkClickListener {

		public void put(String name);
	}
}
