/*
 * Lists the account entries stored under the parent id passed in the "id" extra; SQLiteUtils reads
 * them into listDetail, and PosswordDetailAdapter shows them. The plus button opens
 * PosswordEditActivity to add an entry, a tap opens PosswordReviseActivity with that entry's
 * fields, and a long press asks before deleting it. listDetail and the adapter are replaced
 * together in onCreate, after a delete and in onRestart. This keeps positions from the list view
 * indexing the same list the adapter shows, and entries added or changed in the child screens
 * appear on return.
 */
package com.mimezo.app.activity.tool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimezo.app.R;
import com.mimezo.app.adapter.PosswordDetailAdapter;
import com.mimezo.app.bean.DetailBean;
import com.mimezo.app.common.util.SQLiteUtils;
import com.mimezo.app.common.view.CustomDialog;
import com.mimezo.app.common.view.CustomDialog.Builder;

import java.util.ArrayList;
import java.util.List;

/**
 * 密码详情列表
 * */
public class PosswordDetailActivity extends Activity {
	
	@ViewInject(R.id.tv_title)
	private TextView mTitle;
	@ViewInject(R.id.btn_right)
	private ImageView btn_right;
	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	@ViewInject(R.id.listview_detail)
	private ListView listview_detail;
	
	private Context mContext;
	
	/**
	 * title is shown as the screen heading. old_id is the parent id that scopes every query and is
	 * handed to the add screen as "old_id".
	 */
	private String title , old_id;
	private List<DetailBean> listDetail;
	private PosswordDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_possword_detail);
		ViewUtils.inject(this);
		mContext = this;
		title = getIntent().getStringExtra("title");
		old_id = getIntent().getStringExtra("id");
		mTitle.setText(title);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setImageResource(R.drawable.button_btl_xz);
		btn_back.setOnClickListener(onClickListener);
		btn_right.setOnClickListener(onClickListener);
		//详情列表数据初始化
		listDetail = new ArrayList<DetailBean>();
		listDetail = SQLiteUtils.getInstance().queryDetail(old_id);
		adapter = new PosswordDetailAdapter(mContext, listDetail);
		listview_detail.setAdapter(adapter);
		// This is called after setAdapter because the empty check counts items through the list
		// view's adapter.
		initWhether();
		listview_detail.setOnItemClickListener(onItemClickListener);
		listview_detail.setOnItemLongClickListener(onItemLongClickListener);
	}
	/**
	 * 第一次进入列表时
	 * */
	private void initWhether() {
		// With no saved entries, the dialog offers to dismiss or to go straight to the add screen
		// with the same parent id.
		if(listview_detail.getCount() == 0){
			Builder dialogBuild = new CustomDialog.Builder(mContext);
			dialogBuild.setTitle("提示");
			dialogBuild.setMessage("初次使用，请点击右上角＋号设置。");
			dialogBuild.setPositiveButton("好的", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialogBuild.setNegativeButton("去添加", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(PosswordDetailActivity.this, PosswordEditActivity.class);
					intent.putExtra("old_id", old_id);
					startActivity(intent);
					dialog.dismiss();
					
				}
			});
			dialogBuild.create().show();
		}
	}
	/**
	 * 列表点击事件监听器
	 * */
	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(PosswordDetailActivity.this, PosswordReviseActivity.class);
			// Entry fields travel as extras rather than through a database read, so the revise
			// screen starts from the values as loaded into this list.
			intent.putExtra("id", listDetail.get(position).getId());
			intent.putExtra("old_id", listDetail.get(position).getOld_id());
			intent.putExtra("name", listDetail.get(position).getName());
			intent.putExtra("username", listDetail.get(position).getUserName());
			intent.putExtra("possword", listDetail.get(position).getPossword());
			startActivity(intent);
		}
	};
	/**
	 * 列表长按事件监听器
	 * */
	OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, final View view,
				final int position, long id) {
			Builder dialogBuild = new CustomDialog.Builder(PosswordDetailActivity.this);
			dialogBuild.setTitle("提示");
			dialogBuild.setMessage("确定删除此内容？");
			dialogBuild.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// position was captured at the long press and is resolved against listDetail
					// when the user confirms, before the list is reloaded.
					SQLiteUtils.getInstance().deleteDetail(listDetail.get(position).getId());
					// ExportCSVFormatMy runs with "detail" for both arguments after the delete,
					// and only then is the list reread for this parent id.
					SQLiteUtils.getInstance().ExportCSVFormatMy(mContext, "detail", "detail");
					listDetail = SQLiteUtils.getInstance().queryDetail(old_id);
					adapter = new PosswordDetailAdapter(mContext, listDetail);
					listview_detail.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					dialog.dismiss();

				}
			});
			dialogBuild.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialogBuild.create().show();
			// Returning true consumes the long press, so the item click does not also open the
			// revise screen.
			return true;
		}
	};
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
			case R.id.btn_right:
				Intent intent = new Intent(PosswordDetailActivity.this, PosswordEditActivity.class);
				intent.putExtra("old_id", old_id);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 页面重绘，数据更新
	 * */
	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs when returning from the add or revise screen, so a fresh query picks up
		// its insert or update; the first visit is covered by onCreate.
		listDetail = SQLiteUtils.getInstance().queryDetail(old_id);
		adapter = new PosswordDetailAdapter(mContext, listDetail);
		listview_detail.setAdapter(adapter);
	}
}
