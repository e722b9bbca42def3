/*
 * Shows the tools page: the header's back button is hidden, the title is set, and each of three
 * rows opens its own tool screen.
 */
package com.mimezo.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimezo.app.R;
import com.mimezo.app.activity.tool.PosswordBoxActivity;
import com.mimezo.app.activity.tool.WifiHotActivity;
import com.mimezo.app.activity.tool.XwHtmlActivity;

public class ToolsFragment extends Fragment {

	@ViewInject(R.id.btn_back)
	public ImageView mBack;
	private View view;
	@ViewInject(R.id.tv_title)
	private TextView mTitle;

	@OnClick(R.id.rl_wifiHot)
	private void wifiHot(View v) {
		Intent intent = new Intent(getActivity(), WifiHotActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.rl_password_box)
	private void pwBox(View v) {
		Intent intent = new Intent(getActivity(), PosswordBoxActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.rl_xw_html)
	private void xwHtml(View v) {
		Intent intent = new Intent(getActivity(), XwHtmlActivity.class);
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tools, container, false);
		ViewUtils.inject(this, view);
		// INVISIBLE hides the back button but keeps its space, so the header layout does not
		// shift.
		mBack.setVisibility(View.INVISIBLE);
		mTitle.setText("工具箱");
		return view;
	}

}
