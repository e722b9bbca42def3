/*
 * Shows one exchangeable card passed in the launching Intent under "card", loads its full detail
 * from the server by card type, and lets the user redeem it for silver beans ("银豆"). onCreate has
 * to inject the views and read the card before it configures the WebView and requests the detail,
 * because both steps use those fields. A successful detail response fills the labels through
 * initData, and fills the web content and the help and question URLs through initWebData. The help
 * and question buttons later read those URLs. An exchange goes through a confirm dialog, a login
 * check and a check against the cached balance in AppConstant.user_score, then runs startExchange
 * and refreshes that balance from the server.
 */
package com.mimezo.app.activity.user;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.constant.AppConstant;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.inter.SuccessCallBack;
import com.mimezo.app.util.user.CardDetailData;
import com.mimezo.app.util.user.CardDetailbean;
import com.mimezo.app.util.user.ExchangeCardBean;
import com.mimezo.app.util.user.JumpUtils;
import com.mimezo.app.util.user.UserBean;

import java.util.List;

/**
 * 兑换的通用详情页
 */
public class ExchangeCardDetailActivity extends BaseActivity {

	/**
	 * Every injected view is null until ViewUtils.inject runs in onCreate, so no method below may
	 * run before it.
	 */
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_bean)
	private TextView tv_bean;
	@ViewInject(R.id.btn_help)
	private Button btn_help;
	@ViewInject(R.id.btn_question)
	private Button btn_question;
	@ViewInject(R.id.layout_explain)
	private LinearLayout layout_explain;
	@ViewInject(R.id.btn_exchange)
	private Button btn_exchange;
	@ViewInject(R.id.layout_btn)
	private LinearLayout layout_btn;
	@ViewInject(R.id.layout_help)
	private LinearLayout layout_help;
	@ViewInject(R.id.card_title)
	private TextView card_title;
	@ViewInject(R.id.card_icon)
	private ImageView iconView;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.tv_explain)
	private TextView tv_explain;
	@ViewInject(R.id.card_info)
	private LinearLayout card_info;
	
	/**
	 * onPageFinished makes this view visible, so it appears only after a page has finished
	 * loading.
	 */
	@ViewInject(R.id.exchange_card_webView)
	private WebView webView;
	
	
	
	/**
	 * Filled by initWebData from the detail response and null before it; each button is shown only
	 * when its URL is non-empty.
	 */
	private String help_url;
	private String question_url;
	/**
	 * Read from the Intent extra "card". Its card type drives both the detail request and the
	 * exchange request, and its is_empty flag decides the sold-out state.
	 */
	private ExchangeCardBean exchangeCard;
	
	@OnClick(R.id.btn_left)
	public void back(View view){
		finish();
	};
	
	/**
	 * The button and its surrounding layout both start an exchange, which is why initData enables
	 * or disables the two together.
	 */
	@OnClick({R.id.btn_exchange,R.id.layout_btn})
	public void exchange(View view){
		MobclickAgent.onEvent(this,"exchange_card_exchange");
		// Passes the bean from the Intent, not the fetched detail, so the price checked in the
		// dialog is that bean's getBeans().
		showExchangeDialog(exchangeCard);
	}
	
	@OnClick(R.id.btn_help)
	public void helpBtn(View view){
		MobclickAgent.onEvent(this,"exchange_card_help");
		Bundle bundle = new Bundle();
		bundle.putString("title", "帮助");
		// help_url comes from initWebData, and the button is only visible when that URL was
		// non-empty.
		JumpUtils.jumpUrlAnalysis(this, help_url, null, bundle);
	}
	
	@OnClick(R.id.btn_question)
	public void questionBtn(View view){
		MobclickAgent.onEvent(this,"exchange_card_question");
		Bundle bundle = new Bundle();
		bundle.putString("title", "常见问题");
		JumpUtils.jumpUrlAnalysis(this, question_url, null, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this,"exchange_card_details");
		setContentView(R.layout.activity_exchange_card_detail);
		ViewUtils.inject(this);
		titleView.setText("详情");
		// Must be read before getCardDetail, which takes the card type from this bean.
		exchangeCard = (ExchangeCardBean) getIntent().getSerializableExtra("card");
		// The WebViewClient is installed here, before initWebData can call loadUrl, so link
		// interception applies from the first page.
		initWebView();
		getCardDetail();
	}
	
	private void getCardDetail() {
		HeimiGetDataUtil util = new HeimiGetDataUtil();
		util.getMyCardDetail(exchangeCard.getCard_type(), new GetDataCallBack() {

			@Override
			public <T> void successBean(T t) {
				CardDetailData data = (CardDetailData) t;
				// On a non-200 code the server's own detail text is shown and the views keep their
				// layout defaults.
				if (data.getCode() != 200) {
					ToastUtils.showToast(ExchangeCardDetailActivity.this, data.getDetail());
				} else {
					List<CardDetailbean> cards = data.getData();
					// An empty or missing list hides the whole card info block, the same as a
					// network failure does.
					if (cards == null || cards.size() == 0) {
						card_info.setVisibility(View.GONE);
						ToastUtils.showToast(ExchangeCardDetailActivity.this, "获取失败");
					} else {
						// Only the first entry is used, even if the server returns several.
						CardDetailbean card = cards.get(0);
						initData(card);
						initWebData(card);
					}
				}
			}

			@Override
			public void start() {
				showProgressDialog("获取中...");
			}

			@Override
			public void finish() {
				closeProgressDialog();
			}

			@Override
			public void failure() {
				card_info.setVisibility(View.GONE);
				ToastUtils.showToast(ExchangeCardDetailActivity.this, "网络异常");
			}

		});
	}
	
	private void initData(CardDetailbean card) {
		// 根据卡类型设置icon
		if (1 == card.getProvider()) {
			iconView.setImageResource(R.drawable.icon_mycard_cmcc_big);
		} else if (3 == card.getProvider()) {
			iconView.setImageResource(R.drawable.icon_mycard_chinanet_big);
		}else if (11 == card.getProvider()){
			iconView.setImageResource(R.drawable.icon_mycard_international_big);
		}
		
		// For example, 50 beans shows "50银豆".
		tv_bean.setText(card.getBeans()+"银豆");
		// The sold-out state comes from the Intent bean's is_empty flag, not from the freshly
		// fetched detail.
		if (exchangeCard.isIs_empty()) {
			btn_exchange.setText("售光");
			btn_exchange.setEnabled(false);
			layout_btn.setEnabled(false);
		} else {
			btn_exchange.setText("兑换");
			btn_exchange.setEnabled(true);
			layout_btn.setEnabled(true);
		}
			
		card_title.setText(card.getTitle());
		tv_content.setText(card.getSub_title());
		// The explain row is hidden whenever the explain name is empty, so no blank label is left
		// on screen.
		if (TextUtils.isEmpty(card.getExplain_name())) {
			layout_explain.setVisibility(View.GONE);
		} else {
			layout_explain.setVisibility(View.VISIBLE);
			tv_explain.setText(card.getExplain_name());
		}

	}
	
	private void initWebView(){
		// 设置可以支持缩放  
        webView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具  
        webView.getSettings().setBuiltInZoomControls(true);
        //扩大比例的缩放  
        webView.getSettings().setUseWideViewPort(true);
         //自适应屏幕  
        webView.getSettings().setLoadWithOverviewMode(true);
 
		// JavaScript, plugins and script-opened windows are enabled for the server-provided
		// content page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// 支持通过JS打开新窗口
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is routed through JumpUtils with the current login user, which may be
				// null. Returning true stops the WebView from loading the link itself, and this
				// applies even to an empty URL.
				if (!TextUtils.isEmpty(url)) {
					UserBean user = getLoginUser();
					Bundle bundle = new Bundle();
					JumpUtils.jumpUrlAnalysis(ExchangeCardDetailActivity.this, url, user, bundle );
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.setVisibility(View.VISIBLE);
			}
			
		});
	}
	
	private void initWebData(CardDetailbean card){
		// With no content URL nothing is loaded, so onPageFinished never runs and the web view is
		// not made visible.
		if (!TextUtils.isEmpty(card.getContent_url())) {
			webView.loadUrl(card.getContent_url());
		}
		
		help_url = card.getHelp_url();
		question_url = card.getQuestion_url();
		// If both URLs are empty the whole help row is hidden. Otherwise each button shows only
		// when its own URL is present; for example, only help_url set shows the help button and
		// hides the question button.
		if (TextUtils.isEmpty(help_url) && TextUtils.isEmpty(question_url)) {
			layout_help.setVisibility(View.GONE);
		}else {
			layout_help.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(help_url)) {
				btn_help.setVisibility(View.VISIBLE);
			} else {
				btn_help.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(question_url)) {
				btn_question.setVisibility(View.VISIBLE);
			} else {
				btn_question.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * 兑换弹窗
	 */
	private void showExchangeDialog(final ExchangeCardBean card) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange, null);
		
		TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
		TextView btn_sure = (TextView) view.findViewById(R.id.btn_sure);
		
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes before the checks, so declining, a login redirect and a low
				// balance all leave no dialog open.
				dialog.dismiss();
				
				UserBean user = getLoginUser();
				if(user == null){
					gotoLogin();
				} else {
					// The check uses the locally cached score; for example, a balance of 100
					// against a price of 120 shows the shortage toast and sends no request, while
					// equal amounts pass.
					if (AppConstant.user_score >= card.getBeans()) {
						startExchange(card);
					} else {
						ToastUtils.showToast(ExchangeCardDetailActivity.this, "您的银豆不足，快去赚取吧");
					}
				}
				
			}
		});
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}
	
	private void startExchange(ExchangeCardBean card) {
		HeimiGetDataUtil util = new HeimiGetDataUtil();
		util.exchangeCard(this, getSessionId(), card.getCard_type(), new GetDataCallBack() {

			@Override
			public <T> void successBean(T t) {
				String flag = (String) t;
				// Only the exact string "success" counts. Any other value shows nothing, though
				// finish still closes the progress dialog.
				if ("success".equals(flag)) {
					ToastUtils.showToast(ExchangeCardDetailActivity.this, "兑换成功");
					// Re-reads the balance so the next local check in the confirm dialog sees the
					// server's value.
					getUserScore(getSessionId());
				}
			}

			@Override
			public void start() {
				showProgressDialog("正在兑换...");
			}

			@Override
			public void finish() {
				closeProgressDialog();
			}

			@Override
			public void failure() {
				ToastUtils.showToast(ExchangeCardDetailActivity.this, "兑换失败");
			}

		});
	}
	
	private void getUserScore(String session_id) {
		HeimiGetDataUtil util = new HeimiGetDataUtil();
		util.getUserScore(session_id, new SuccessCallBack() {
			
			@Override
			public void doStart() {
			}
			
			@Override
			public void doFailure() {
			}
			
			@Override
			public void callBack(String content) {
				// content must be a decimal integer string; Integer.valueOf throws
				// NumberFormatException otherwise.
				AppConstant.user_score = Integer.valueOf(content);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session timing needs these onResume and onPause calls paired.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
