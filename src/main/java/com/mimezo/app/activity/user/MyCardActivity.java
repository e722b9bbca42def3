/*
 * Lists the logged-in user's cards, titled and filtered by the "card_type" extra ("netCard" or
 * "other_card"). The list is always filled from local DbUtils storage, filtered by the user's
 * phone. Server fetches only rewrite that storage and then call showData to re-read it. onCreate
 * first shows cached rows with the refresh indicator, then fetches. Pull-down fetches again, a tap
 * opens card details, and a long press offers deletion. Deletion removes the local row only after
 * the server returns 200.
 */
package com.mimezo.app.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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

/***
 * 我的其他卡  和   我的上网卡
 * 
 * */
public class MyCardActivity extends BaseActivity{

	@ViewInject(R.id.tv_title)
	private TextView mTitleView;
	/**
	 * Expected to be "netCard" or "other_card"; any other value leaves the title unset and the
	 * adapter untouched in showData.
	 */
	private String mCardType;
	
	@ViewInject(R.id.my_card_listview)
	private PullToRefreshListView mCardListView;
	/**通过这个布局判断是否有卡*/
	@ViewInject(R.id.iv_no_card_lin)
	private LinearLayout noCardLin;
	@ViewInject(R.id.iv_no_card_btn)
	private Button noCardBtn;
	
	private UserCardListAdapter mAdapter;
	private DbUtils dbUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
		ViewUtils.inject(this);
		// Opens the database that both showData and the server callbacks read and write.
		dbUtils=DbUtils.create(this);
		mCardType = getIntent().getStringExtra("card_type");
		initTitle();
		initListView();
		// Shows cached cards at once; passing true turns on the refresh indicator, which the
		// fetch's finish callback clears with onRefreshComplete.
		showData(true);
		getCardFormServers();
	}

	private void initListView() {
		mAdapter = new UserCardListAdapter(this);
		mCardListView.setAdapter(mAdapter);
		mCardListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getCardFormServers();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		mCardListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The pull-to-refresh list puts its header at position 0, so list position
						// p maps to adapter row p - 1; e.g. the first card is position 1 and row
						// 0.
						UserCardBean card = mAdapter.getCards().get(position - 1);
						Bundle bundle=new Bundle();
						bundle.putString("card_type_id", card.getCard_type_id());
						bundle.putString("card_no", card.getCard_number());
						bundle.putString("card_pwd", card.getCard_password());
						bundle.putString("card_exptime", card.getExpire_time());
						Intent intent=new Intent(MyCardActivity.this,MyCardDetailActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						
					}
				}
		);

		// Registered on the inner ListView from getRefreshableView; returning true consumes the
		// long press so no item click follows it.
		mCardListView.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						UserCardBean card = mAdapter.getCards().get(position - 1);
						showDeleteDialog(card);
						return true;
					}
				}
		);
		
		noCardBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyCardActivity.this, "my_wifi_card");
				Intent intent=new Intent(MyCardActivity.this,CardActivity.class);
				startActivity(intent);
			}
		});
	}

	private void getCardFormServers() {
		HeimiGetDataUtil heimiGetDataUtil=new HeimiGetDataUtil();
		heimiGetDataUtil.getUserCards(getSessionId(), new GetDataCallBack() {
			
			@Override
			public void start() {
			}
			
			@Override
			public <T> void successBean(T bean) {
				UserCardData cardData=(UserCardData) bean;
				if(cardData!=null){
					if(cardData.getCode()!=200){
						ToastUtils.showToast(MyCardActivity.this, cardData.getDetail());
						noCardLin.setVisibility(View.VISIBLE);
					}else {
						// Expects getData() to be non-empty and uses only its first element.
						CardData data=	cardData.getData().get(0);
						if(data!=null&&data.getCard_total()>0){
							List<UserCardBean> cardBeans=	data.getCard_list();
							UserBean user=getLoginUser();
							// Stamps each card with the current user's phone so the user_phone
							// filter in showData finds them.
							for (UserCardBean userCardBean : cardBeans) {
								userCardBean.setUser_phone(user.getTelephone());
							}
							try {
								// findAll over the whole UserCardBean table, so stored cards of
								// every user are deleted before this user's list is saved.
								dbUtils.deleteAll(dbUtils.findAll(UserCardBean.class));
								dbUtils.saveAll(cardBeans);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}else {
							try {
								// With no cards on the server, only rows whose user_phone matches
								// the current user are removed.
								dbUtils.deleteAll(dbUtils.findAll(Selector.from(UserCardBean.class).where("user_phone", "=", getLoginUser().getTelephone())));
							} catch (DbException e) {
								e.printStackTrace();
							}
							noCardLin.setVisibility(View.VISIBLE);
						}
					}
					// Runs for both 200 and non-200 replies; it resets noCardLin from the adapter
					// contents, so cached cards hide the panel again after an error.
					showData(false);
				}
			}
			
			@Override
			public void finish() {
				// Clears the pull-to-refresh indicator whether it was started by showData(true) or
				// by a pull-down.
				mCardListView.onRefreshComplete();
			}
			
			@Override
			public void failure() {
				
			}
		});
	}

	private void showData(boolean isRefreshing) {
		try {
			List<UserCardBean> cards = dbUtils.findAll(Selector.from(UserCardBean.class).where("user_phone", "=", getLoginUser().getTelephone()));
			// The same query result goes to the adapter with true for "netCard" and false for
			// "other_card"; any other type keeps the adapter's previous data.
			if("netCard".equals(mCardType)){
				mAdapter.updateData(cards, true);
			} else if("other_card".equals(mCardType)){
				mAdapter.updateData(cards, false);
			}
			// Visibility follows the adapter's list, not the query result, so an unknown card type
			// shows whatever the adapter already held.
			if(mAdapter.getCards() != null && mAdapter.getCards().size() > 0){
				noCardLin.setVisibility(View.GONE);
			} else {
				noCardLin.setVisibility(View.VISIBLE);
			}
			if(isRefreshing){
				mCardListView.setRefreshing(true);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void initTitle() {
		if("netCard".equals(mCardType)){
			mTitleView.setText("我的上网卡");
		} else if("other_card".equals(mCardType)){
			mTitleView.setText("我的其他卡");
		}
	}
	
	private void showDeleteDialog(final UserCardBean card) {
		final Dialog dialog = new Dialog(MyCardActivity.this, R.style.dialog);
        View view = LayoutInflater.from(MyCardActivity.this).inflate(R.layout.dialog_delete_user_card, null);
		TextView btn_delete = (TextView) view.findViewById(R.id.btn_delete);
		TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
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
		// Touching outside does not close the dialog; only the two buttons do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}

	private void deleteCard(final UserCardBean card) {
		HeimiGetDataUtil heimiGetDataUtil=new HeimiGetDataUtil();
		heimiGetDataUtil.deleteCard(getSessionId(), card.getCard_id(), new GetDataCallBack() {
			
			@Override
			public void start() {
				showProgressDialog("正在删除...");
			}
			
			@Override
			public <T> void successBean(T bean) {
				BaseData data=(BaseData) bean;
				if(data.getCode()==200){
					try {
						// The local row is removed only after the server confirms with 200; the
						// list is then re-read from storage.
						dbUtils.delete(card);
					} catch (DbException e) {
						e.printStackTrace();
					}
					showData(false);
				}else {
					ToastUtils.showToast(MyCardActivity.this, data.getDetail());
				}
			}
			
			@Override
			public void finish() {
				// Closes the progress dialog opened in start.
				closeProgressDialog();
			}
			
			@Override
			public void failure() {
				// On failure the local row stays in place, so the card remains listed.
				ToastUtils.showToast(MyCardActivity.this, "删除失败");
			}
		});
		
	}
	@OnClick(R.id.iv_title_back)
	public void back(View v){
		finish();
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
