/*
 * Edits an existing entry using the same layout as the add screen, with fields prefilled from the
 * extras the detail list sent. Saving goes through updateDetail with the entry's "id" extra.
 * Validation matches the add screen, and finishing returns to the list, which rereads in
 * onRestart.
 */
package com.mimezo.app.activity.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimezo.app.R;
import com.mimezo.app.bean.DetailBean;
import com.mimezo.app.common.util.SQLiteUtils;
import com.mimezo.app.common.util.ToastUtils;

import java.util.List;

/**
 * 修改账户详情
 * */
public class PosswordReviseActivity extends Activity {
	
	@ViewInject(R.id.tv_title)
	private TextView mTitle;
	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.edt_name)
	private EditText edt_name;//卡片名称
	@ViewInject(R.id.edt_user_name)
	private EditText edt_user_name;//用户账号
	@ViewInject(R.id.edt_possword)
	private EditText edt_possword;//卡片密码
	
	private Context mContext;
	
	private String name, username, possword;
	/**
	 * id selects the stored row; old_id keeps the entry under its parent when the bean is rebuilt.
	 */
	private String old_id, id;
	private List<DetailBean> listDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_possword_edit);
		ViewUtils.inject(this);
		mContext = this;
		mTitle.setText("修改");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("完成");
		init();
		btn_back.setOnClickListener(onClickListener);
		tv_right.setOnClickListener(onClickListener);
	}
	/**
	 * This must run after ViewUtils.inject because it writes into the injected EditText fields.
	 * The values come only from the extras, not from the database.
	 */
	private void init() {
		id = getIntent().getStringExtra("id");
		old_id = getIntent().getStringExtra("old_id");
		name = getIntent().getStringExtra("name");
		username = getIntent().getStringExtra("username");
		possword = getIntent().getStringExtra("possword");
		edt_name.setText(name);
		edt_user_name.setText(username);
		edt_possword.setText(possword);
	}
	/**
	 * 按钮点击监听器
	 * */
	OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.tv_right:
				//完成
				name = edt_name.getText().toString();
				username = edt_user_name.getText().toString();
				possword = edt_possword.getText().toString();
				// Because the fields start filled, the all-empty message appears only when the
				// user clears every field. Otherwise the first empty field, checked name then user
				// name then password, is named.
				if(name.equals("") && username.equals("") && possword.equals("")){
					ToastUtils.showLongToast(mContext, "没有输入内容，不能保存");
				}else if(name.equals("")){
					ToastUtils.showLongToast(mContext, "名称不能为空，不能保存");
				}else if(username.equals("")){
					ToastUtils.showLongToast(mContext, "用户名不能为空，不能保存");
				}else if(possword.equals("")){
					ToastUtils.showLongToast(mContext, "密码不能为空，不能保存");
				}else{
					ToastUtils.showToast(mContext, "修改成功");
					// The new DetailBean carries the parent id and the edited fields, and id is
					// passed alongside it as a separate argument to updateDetail.
					SQLiteUtils.getInstance().updateDetail(new DetailBean(old_id, name, username, possword), id);
					finish();
				}
				
				break;
			default:
				break;
			}
		}
	};
}
