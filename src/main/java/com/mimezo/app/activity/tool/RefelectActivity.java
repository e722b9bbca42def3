/*
 * A feedback form for reporting a router model. The manufacturer is picked from a fixed list in a
 * drop-down PopupWindow, and the model and contact are typed in. Views and click handlers are
 * bound by xUtils annotations when ViewUtils.inject runs. Submitting requires a non-empty trimmed
 * model, then sends the three fields through HeimiGetDataUtil.sendRefelect and closes the screen.
 * MobclickAgent is told about each resume and pause.
 */
package com.mimezo.app.activity.tool;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.http.HeimiGetDataUtil;

import java.util.ArrayList;
import java.util.List;

public class RefelectActivity extends Activity{
	@ViewInject(R.id.tv_title)
	private TextView mTitleView;
	@ViewInject(R.id.tv_right)
	private TextView commit;
	@ViewInject(R.id.tv_select)
	private TextView mBoxName;
	@ViewInject(R.id.ed_RouterModel)
	private EditText mRouterModel;
	@ViewInject(R.id.ed_phone)
	private EditText mPhone;
	private PopupWindow mPopupWindow;
	private List<String> mBoxNameL = new ArrayList<String>();
	private int textViewW;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refelect);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the activity adds no items of its own.
        return true;
    }
    @OnClick(R.id.tv_back)
	public void back(View view){
		finish();
	}
    @OnClick(value={R.id.tv_right}) 
    private void commitModel(View view){
    	// A blank or all-space model only shows a prompt and keeps the screen open. Otherwise the
    	// thanks toast appears, the request is started and the activity finishes without waiting
    	// for a reply.
    	if(mRouterModel.getText().toString().trim().length()<1){
    		ToastUtils.showToast(RefelectActivity.this, "麻烦输入一下型号吧");
    	}else{
    		ToastUtils.showToast(RefelectActivity.this, "感谢您的反馈。");
    		sendMessage();
    		RefelectActivity.this.finish();
    	}
    	
    }
    @OnClick(value={R.id.imageView1}) 
    private void showList(View view){
    	// Hides the soft keyboard first so it does not cover the drop-down.
    	WifiUtil.hideKeyboard(RefelectActivity.this, view);
    	showPw();
    }
    private void init(){
    	mTitleView.setText("反馈路由型号");
    	commit.setEnabled(true);
    	commit.setText("提交");
    	commit.setVisibility(View.VISIBLE);
    	mBoxNameL.add("友讯(D-Link)");
    	mBoxNameL.add("腾达(Tenda)");
    	mBoxNameL.add("华为(HuaWei)");
    	mBoxNameL.add("极路由(HiWiFi)");
    	mBoxNameL.add("美国网件(NETGEAR)");
    	mBoxNameL.add("磊科(NETCORE)");
    	mBoxNameL.add("高科(GAOKE)");
    	mBoxNameL.add("斐讯(PHICOMM)");
    	mBoxNameL.add("其他");
    	// The first manufacturer is shown by default, so a value is always sent even if the list
    	// is never opened.
    	mBoxName.setText(mBoxNameL.get(0));
    }
    private void showPw() {
        // 加载popupWindow的布局文件
    	final ListView listView;
        // Makes the popup 60 px narrower than the selector text. For example, a 400 px wide view
        // gives 340. This runs on a click, after layout, so getWidth has a real value.
        textViewW=mBoxName.getWidth()-60;
        View view = View.inflate(this, R.layout.activity_nfc_select_drop, null);
        listView = (ListView) view.findViewById(R.id.listView_drop);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mBoxNameL, the same list the ArrayAdapter below displays.
				mBoxName.setText(mBoxNameL.get(position));
				mPopupWindow.dismiss();
			}
        	
        });
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_view_item, R.id.text_view_item, 
        		mBoxNameL));
        mPopupWindow = new PopupWindow(view, textViewW, LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        // Together with setOutsideTouchable, setting a background lets taps outside the popup
        // dismiss it on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true); // 设置popWindow是否获取焦点，影响popWindow行是否响应outside
        // Anchors the drop-down just below mBoxName, shifted 25 px to the right.
        mPopupWindow.showAsDropDown(mBoxName,25,0);
    }
    private void sendMessage(){
    	// The manufacturer is read from the selector's displayed text, i.e. the last choice or the
    	// default. The contact is sent even when empty.
    	String manufacturer = mBoxName.getText().toString();
    	String model = mRouterModel.getText().toString();
    	String contact = mPhone.getText().toString();
    	RequestParams params = new RequestParams();
    	params.put("manufacturer", manufacturer);
    	params.put("model",model);
    	params.put("contact",contact);
    	new HeimiGetDataUtil().sendRefelect(params);
    }
 @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics session matches the activity's
        // visible time.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
