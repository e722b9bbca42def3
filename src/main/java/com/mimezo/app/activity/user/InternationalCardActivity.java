/*
 * Lists international cards fetched from the server in a pull-to-refresh list, loading once in
 * onCreate and again on every pull-down. Tapping a row opens ExchangeCardDetailActivity with that
 * card. The adapter's exchange button checks login, asks for confirmation in a dialog and then
 * sends the exchange request. On success the screen broadcasts ACTION_REFRESH_SCORE and shows a
 * dialog that can open MyNetCardActivity. Unlike the detail screen, it makes no local bean balance
 * check before the request.
 */
package com.mimezo.app.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.adapter.InternationalCardListAdapter;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.ExchangeClickListener;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.ExchangeCardBean;
import com.mimezo.app.util.user.ExchangeCardData;
import com.mimezo.app.util.user.UserBean;

import java.util.List;

/**
 * 国际wifi
 *
 */
public class InternationalCardActivity extends BaseActivity {
	private PullToRefreshListView mListView;
	private InternationalCardListAdapter mAdapter;
	/**
	 * Null when the adapter is built, and replaced by the server list on each successful,
	 * non-empty load.
	 */
	private List<ExchangeCardBean> cards;
	
	@ViewInject(R.id.rl_loading)
	private RelativeLayout mLoadingLayout;
	@ViewInject(R.id.rl_load_faile)
	private RelativeLayout mLoadFailLayout;
	@ViewInject(R.id.btn_right)
	private ImageView mLocalCard;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	@OnClick(R.id.btn_left)
	public void back(View view){
		finish();
	}
	
	@OnClick(R.id.btn_right)
	private void gotoLoacl(View view){
		Intent intent = new Intent(this,CardActivity.class);
   	 	startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internation_card);
		ViewUtils.inject(this);
		initView();
		getCardFromServer();
		mLocalCard.setVisibility(View.VISIBLE);
		mLocalCard.setBackgroundResource(R.drawable.local_to_foregin);
	}
	
	private void initView(){
		tv_title.setText("国际WiFi");
		mLoadingLayout.setVisibility(View.VISIBLE);
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		mAdapter = new InternationalCardListAdapter(this, cards);
		mListView.setAdapter(mAdapter);
		mAdapter.setListener(new ExchangeClickListener() {
			
			@Override
			public void onExchange(ExchangeCardBean card) {
				UserBean user = getLoginUser();
				if(user == null){
					gotoLogin();
				}else{
					showExchangeDialog(card);
				}
			}
		});
		// Only pull-down reloads; the pull-up handler is empty.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getCardFromServer();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of the adapter's cards; for example, position 1
				// reads cards.get(0).
				ExchangeCardBean card = mAdapter.getCards().get(position-1);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("card", card);
				bundle.putString("tag", "InternationalCard");
				openActivity(InternationalCardActivity.this, ExchangeCardDetailActivity.class, bundle);
				
			}
		});
	}
	
	/**
	 * 兑换弹窗
	 */
	private void showExchangeDialog(final ExchangeCardBean card) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_card, null);
		
		TextView btn_exchange = (TextView) view.findViewById(R.id.btn_exchange);
		TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
		
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btn_exchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog is dismissed before the request starts, so the progress dialog is the
				// only one left showing.
				startExchangeCard(card);
			}
		});
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}
	
	private void startExchangeCard(ExchangeCardBean card) {
		HeimiGetDataUtil util = new HeimiGetDataUtil();
		util.exchangeCard(this, getSessionId(), card.getCard_type(), new GetDataCallBack() {

			@Override
			public <T> void successBean(T t) {
				String flag = (String) t;
				if ("success".equals(flag)) {
					ToastUtils.showToast(InternationalCardActivity.this, "兑换成功");
					// Asks listeners to refresh the score by broadcast, instead of setting
					// AppConstant.user_score directly as the detail screen does.
					Intent intent = new Intent("ACTION_REFRESH_SCORE");
					sendBroadcast(intent);
					showExchangeSuccDialog();
				}
			}

			@Override
			public void start() {
				showProgressDialog("正在领取...");
			}

			@Override
			public void finish() {
				closeProgressDialog();
			}

			@Override
			public void failure() {
				ToastUtils.showToast(InternationalCardActivity.this, "领取失败");
			}

		});
	}
	
	private void showExchangeSuccDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_success, null);
		
		TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		TextView btn_sure = (TextView) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Bundle bundle = new Bundle();
				openActivity(InternationalCardActivity.this, MyNetCardActivity.class, bundle);
			}
		});
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}
	
	private void getCardFromServer() {
		HeimiGetDataUtil util = new HeimiGetDataUtil();
		util.getInternationalCards(new GetDataCallBack() {

			@Override
			public <T> void successBean(T t) {
				ExchangeCardData returnData = (ExchangeCardData) t;
				// A non-200 code shows both the server message and the load-failure layer.
				if (returnData.getCode() != 200) {
					ToastUtils.showToast(InternationalCardActivity.this, returnData.getDetail());
					mLoadFailLayout.setVisibility(View.VISIBLE);
				} else {
					
					cards = returnData.getData();
					
					// An empty result only shows a toast. The adapter keeps its previous cards and
					// the failure layer stays as it was.
					if (cards == null || cards.size() == 0) {
						ToastUtils.showToast(InternationalCardActivity.this, "卡被兑换空啦，稍后再试");
					} else {
						mAdapter.updataDate(cards);
						mLoadFailLayout.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void start() {
				
			}

			@Override
			public void finish() {
				// Runs after both success and failure. It stops the refresh animation and removes
				// the initial loading layer the first time.
				mListView.onRefreshComplete();
				if (mLoadingLayout.getVisibility() == View.VISIBLE) {
					mLoadingLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void failure() {
				// The failure layer stays visible until a later load returns a non-empty list.
				mLoadFailLayout.setVisibility(View.VISIBLE);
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
