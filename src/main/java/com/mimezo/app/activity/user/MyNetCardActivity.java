/*
 * Lists the logged-in user's network cards from a local xUtils database cache keyed by the user's
 * phone, and refreshes that cache from the server. getData shows any cached rows at once and then
 * starts a fetch, or fetches directly when the cache is empty. getCardFromServer rewrites the
 * cache, and showData then re-reads it into the adapter, so the list mirrors the database rather
 * than the raw reply. Tapping a row opens MyCardDetailActivity with that card's fields.
 * Long-pressing a row asks whether to delete it, and a confirmed server deletion removes the local
 * row before the list is re-read. The exchange button broadcasts ACTION_GO_EXCHANGE and closes
 * this screen.
 */
package com.mimezo.app.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.adapter.UserCardListAdapter;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.BaseData;
import com.mimezo.app.util.user.CardData;
import com.mimezo.app.util.user.UserBean;
import com.mimezo.app.util.user.UserCardBean;
import com.mimezo.app.util.user.UserCardData;

import java.util.List;

public class MyNetCardActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	private PullToRefreshListView listView;
	private UserCardListAdapter adapter;
	/**
	 * Created in onCreate before getData runs, because getData reads from it immediately.
	 */
	private DbUtils dbUtils;
	private RelativeLayout layout_no_card;
	private Button btn_go_exchange;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
		ViewUtils.inject(this);
		dbUtils = DbUtils.create(this);
		initView();
		getData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_exchange:
			// Sends an implicit broadcast with action ACTION_GO_EXCHANGE and then finishes,
			// leaving any receiver registered for that action to respond.
			Intent intent = new Intent("ACTION_GO_EXCHANGE");
			sendBroadcast(intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	private void initView() {
		tv_title.setText("我的上网卡");
		layout_no_card = (RelativeLayout) findViewById(R.id.layout_no_card);
		btn_go_exchange = (Button) findViewById(R.id.btn_go_exchange);
		btn_go_exchange.setOnClickListener(this);
		listView=(PullToRefreshListView) findViewById(R.id.my_card_listview);
		adapter=new UserCardListAdapter(this);
		listView.setAdapter(adapter);
		// Only pull-down triggers a server refresh; the pull-up handler is empty.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getCardFromServer();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// The pull-to-refresh list inserts a header row at position 0, so the data index is
		// position-1. Returning true keeps the long press from also opening the detail.
		listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				MobclickAgent.onEvent(MyNetCardActivity.this, "my_deletecard");
				UserCardBean card = adapter.getCards().get(position-1);
				showDeleteDialog(card);
				return true;
			}
		});
		//卡详情
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(MyNetCardActivity.this, "my_cardinfo");
				UserCardBean  card = adapter.getCards().get(position-1);
				// The four card keys match the extras MyCardDetailActivity reads in onCreate.
				Bundle bundle=new Bundle();
				bundle.putString("title", "上网卡");
				bundle.putString("card_type_id", card.getCard_type_id());
				bundle.putString("card_no", card.getCard_number());
				bundle.putString("card_pwd", card.getCard_password());
				bundle.putString("card_exptime", card.getExpire_time());
				openActivity(MyNetCardActivity.this,MyCardDetailActivity.class,bundle);
			}
		});
	}
	
	private void showDeleteDialog(final UserCardBean card) {
		// The card is captured as final so that the delete button acts on exactly the row that was
		// long-pressed, after the dialog is dismissed.
		final Dialog dialog=new Dialog(MyNetCardActivity.this, R.style.dialog);
		View view=LayoutInflater.from(MyNetCardActivity.this).inflate(R.layout.dialog_delete_user_card, null);
		TextView btn_delete=(TextView) view.findViewById(R.id.btn_delete);
		TextView btn_cancle=(TextView) view.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteCard(card);
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	
	@OnClick(R.id.btn_back)
	public void back(View v){
		finish();
	}
	
	private void getCardFromServer() {
		String sessionId = getSessionId();
		HeimiGetDataUtil getDataUtil=new HeimiGetDataUtil();
		getDataUtil.getUserCards(sessionId, new GetDataCallBack() {
			@Override
			public void start() {
			}
			@Override
			public <T> void successBean(T bean) {
				UserCardData returnData = (UserCardData) bean;
				if(returnData.getCode()==200){
					// Only the first CardData entry of the reply is read; a positive card_total
					// replaces the cache with its card list.
					CardData cardata = returnData.getData().get(0);
					if(cardata!=null&&cardata.getCard_total()>0){
						List<UserCardBean> cards = cardata.getCard_list();
						UserBean user = getLoginUser();
						// Each card is tagged with the current user's phone before saving, because
						// every read of the cache filters on user_phone.
						for(UserCardBean  card : cards){
							card.setUser_phone(user.getTelephone());
						}
						
						try {
							// This branch deletes every cached UserCardBean row, for all phones,
							// before saving; the empty-result branch below deletes only this
							// user's rows.
							dbUtils.deleteAll(dbUtils.findAll(UserCardBean.class));
							dbUtils.saveAll(cards);
						} catch (DbException e) {
							e.printStackTrace();
						}
						
						// The list is refilled from the database, not from the cards list, so it
						// shows whatever the writes above left in the table.
						showData();
						layout_no_card.setVisibility(View.GONE);
					}else{
						// A total of zero or less drops this user's cached cards and shows the
						// empty-state view.
						try {
							dbUtils.deleteAll(dbUtils.findAll(Selector.from(UserCardBean.class).where("user_phone", "=", getLoginUser().getTelephone())));
						} catch (DbException e) {
							e.printStackTrace();
						}
						showData();
						layout_no_card.setVisibility(View.VISIBLE);
					}
				}else{
					// A non-200 reply leaves the cache untouched, shows the server's detail text
					// and reveals the empty-state view.
					ToastUtils.showToast(MyNetCardActivity.this, returnData.getDetail());
					layout_no_card.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void finish() {
				// Stops the refresh indicator started either by a pull-down or by setRefreshing in
				// getData.
				listView.onRefreshComplete();
			}
			@Override
			public void failure() {
				
			}
		});
	}
	private void getData() {
		UserBean user = getLoginUser();
		try {
			// Cached cards for this phone are shown first and a fetch follows in both branches, so
			// the user sees old data while the reply is pending.
			List<UserCardBean> cards = dbUtils.findAll(Selector.from(UserCardBean.class).where("user_phone", "=", user.getTelephone()));
			if(cards==null||cards.size()==0){
				//本地无数据  网络获取
				getCardFromServer();
			}else{
				//本地有数据  显示刷新
				adapter.updateData(cards, true);
				listView.setRefreshing(true);
				getCardFromServer();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void showData() {
		//展示数据
		UserBean user = getLoginUser();
		try {
			// Always re-reads this user's rows, so after each write the adapter reflects the
			// database.
			List<UserCardBean> cards = dbUtils.findAll(Selector.from(UserCardBean.class).where("user_phone", "=", user.getTelephone()));
			adapter.updateData(cards,true);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	//删除上网卡
	private void  deleteCard(final UserCardBean  card){
		// The server delete is keyed by card_id; the local row is removed only on code 200, and
		// only then is the list re-read.
		String sessionId = getSessionId();
		HeimiGetDataUtil getDataUtil = new HeimiGetDataUtil();
		getDataUtil.deleteCard(sessionId, card.getCard_id(), new GetDataCallBack() {
			@Override
			public void start() {
				showProgressDialog("正在删除...");
			}
			@Override
			public <T> void successBean(T bean) {
				BaseData returnData = (BaseData) bean;
				if(returnData.getCode()==200){
					try {
						dbUtils.delete(card);
					} catch (DbException e) {
						e.printStackTrace();
					}
					showData();
				}else{
					ToastUtils.showToast(MyNetCardActivity.this, returnData.getDetail());
				}
			}
			@Override
			public void finish() {
				closeProgressDialog();
			}
			@Override
			public void failure() {
				// On failure the local row and the list are both left unchanged.
				ToastUtils.showToast(MyNetCardActivity.this, "删除失败");
			}
		});
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	
}
