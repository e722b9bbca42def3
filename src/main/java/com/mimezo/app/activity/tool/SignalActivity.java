/*
 * Shows two tabs, signal strength and stability, that swap fragments in one container. init sets
 * the title and the back button, puts a SignalFragment in place and colours the signal tab as
 * selected. The shared listener then replaces the container's fragment and swaps the two text
 * colours on each tab tap. The colour fields are set in onCreate before init, since init paints
 * with them.
 */
package com.mimezo.app.activity.tool;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimezo.app.R;
import com.mimezo.app.fragment.SignalFragment;
import com.mimezo.app.fragment.StableFragment;

public class SignalActivity extends FragmentActivity  {

	@ViewInject(R.id.tv_signal)
	private TextView tv_signal;
	@ViewInject(R.id.tv_stable)
	private TextView tv_stable;
	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	int unSelected;
	int selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signal);
		ViewUtils.inject(this);
		// Grey for the idle tab label and blue for the active one, read by init and by every tab
		// tap.
		unSelected = Color.rgb(98, 98, 98);
		selected = Color.rgb(5, 164, 218);
		init();
		
	}

	private void init() {
		
		tv_title.setText("信号强度稳定性调整");
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
			}
		});
		
		
		// 默认显示信号强度页
		SignalFragment wifiFragment = new SignalFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		// replace, like the tab switches, so only one fragment stays in the container, even when
		// a recreated screen has restored its last one.
		transaction.replace(R.id.framelayout, wifiFragment);
		transaction.commit();   //一定要记得提交啊 
		tv_signal.setTextColor(selected);
		tv_stable.setTextColor(unSelected);
		tv_signal.setOnClickListener(onClickListener);
		tv_stable.setOnClickListener(onClickListener);
	
	}

	/**
	 * 界面点击事件
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			switch (v.getId()) {
			case R.id.tv_signal:
				// A new fragment is built on every tap, even for the tab already shown, so tapping
				// the active tab replaces it with a fresh instance whose state starts over.
				SignalFragment wifiFragment = new SignalFragment();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction.replace(R.id.framelayout, wifiFragment);
				transaction.commit();   //一定要记得提交啊
				// Text colour is the only selection marker: the tapped tab gets selected and the
				// other gets unSelected, matching what init sets at start.
				tv_signal.setTextColor(selected);
				tv_stable.setTextColor(unSelected);
				break;

			case R.id.tv_stable:
				StableFragment stableFragment = new StableFragment();
				FragmentTransaction transactionStable = fragmentManager
				.beginTransaction();
				transactionStable.replace(R.id.framelayout, stableFragment);
				transactionStable.commit();   //一定要记得提交啊
				tv_signal.setTextColor(unSelected);
				tv_stable.setTextColor(selected);
				break;
			}
		}
	};

	

}
