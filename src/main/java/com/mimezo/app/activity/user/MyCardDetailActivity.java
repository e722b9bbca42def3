/*
 * Shows the details of one network card. The card number, password and expiry come from the
 * launching intent's extras. The icon, title, supported operations, web content and help links
 * come from a server request keyed by card_type_id. onCreate reads the extras, injects the views,
 * configures the WebView and then starts the request. On success, the first CardDetailbean in the
 * reply feeds initData (header and credential rows) and loadWebData (web page and help buttons),
 * while every failure path hides layout_all_info and shows a toast. Links tapped inside the page,
 * and the help and question buttons, are routed through JumpUtils.jumpUrlAnalysis instead of being
 * loaded in place.
 */
package com.mimezo.app.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.CardDetailData;
import com.mimezo.app.util.user.CardDetailbean;
import com.mimezo.app.util.user.JumpUtils;
import com.mimezo.app.util.user.StringUtils;
import com.mimezo.app.util.user.UserBean;

import java.util.List;

public class MyCardDetailActivity extends BaseActivity{

	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.card_icon)
	private ImageView iconView;
	@ViewInject(R.id.card_title)
	private TextView cardTitleView;
	@ViewInject(R.id.layout_suport)
	private LinearLayout suportLayout;
	@ViewInject(R.id.tv_operate1)
	private TextView tv_operate1;
	@ViewInject(R.id.tv_operate2)
	private TextView tv_operate2;
	@ViewInject(R.id.tv_operate3)
	private TextView tv_operate3;
	@ViewInject(R.id.layout_operate1)
	private LinearLayout layout_operate1;
	@ViewInject(R.id.layout_operate2)
	private LinearLayout layout_operate2;
	@ViewInject(R.id.layout_operate3)
	private LinearLayout layout_operate3;
	@ViewInject(R.id.tv_card_no)
	private TextView tv_card_no;
	@ViewInject(R.id.tv_card_pwd)
	private TextView tv_card_pwd;
	
	@ViewInject(R.id.layou_card_no)
	private RelativeLayout layou_card_no;
	@ViewInject(R.id.layou_card_pwd)
	private RelativeLayout layou_card_pwd;
	@ViewInject(R.id.webView)
	private WebView webView;
	@ViewInject(R.id.tv_card_exptime)
	private TextView tv_card_exptime;
	@ViewInject(R.id.layout_help)
	private LinearLayout layout_help;
	@ViewInject(R.id.layout_all_info)
	private LinearLayout layout_all_info;
	
	
	@ViewInject(R.id.btn_help)
	private Button btn_help;
	@ViewInject(R.id.btn_question)
	private Button btn_question;
	
	/**
	 * Intent extras read once in onCreate; card_no and card_pwd are also the values the copy
	 * buttons place on the clipboard.
	 */
	private String card_type_id;
	private String card_no;
	private String card_pwd;
	private String card_exptime;
	/**
	 * Set by loadWebData from the server reply, so they stay null until a successful request has
	 * run.
	 */
	private String help_url;
	private String question_url;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records the "mycard_details" analytics event each time this screen is created.
		MobclickAgent.onEvent(MyCardDetailActivity.this, "mycard_details");
		setContentView(R.layout.activity_mycard_detail);
		card_type_id=getIntent().getStringExtra("card_type_id");
		card_no=getIntent().getStringExtra("card_no");
		card_pwd=getIntent().getStringExtra("card_pwd");
		card_exptime=getIntent().getStringExtra("card_exptime");
		// Injection must run after setContentView so the @ViewInject fields resolve against this
		// layout, and before titleView is used on the next line.
		ViewUtils.inject(this);
		titleView.setText("卡详情");
		
		// The WebView is configured before the request starts, so its client is already in place
		// when loadWebData calls loadUrl.
		initWebView();
		getCardDetail();
	}
	
	private void getCardDetail() {
		// The request is keyed only by card type; the card's own number, password and expiry come
		// from the intent, not from this reply.
		new HeimiGetDataUtil().getMyCardDetail(card_type_id, new GetDataCallBack() {
			
			@Override
			public void start() {
				showProgressDialog("获取中...");
			}
			
			@Override
			public <T> void successBean(T bean) {
				// Only code 200 with a non-empty list fills the screen, and only the first entry
				// is used; an empty or null list, or any other code, hides the whole info area.
				CardDetailData returnData = (CardDetailData) bean;
				if(returnData.getCode()==200){
					List<CardDetailbean> cards = returnData.getData();
					if(cards!=null&&cards.size()>0){
						CardDetailbean card = cards.get(0);
						initData(card);
						loadWebData(card);
					}else{
						layout_all_info.setVisibility(View.GONE);
						ToastUtils.showToast(MyCardDetailActivity.this, "获取失败");
					}
				}else{
					layout_all_info.setVisibility(View.GONE);
					// For a non-200 reply, the toast shows the server's own detail text.
					ToastUtils.showToast(MyCardDetailActivity.this, returnData.getDetail());
				}
			}
			
			@Override
			public void finish() {
				closeProgressDialog();
			}
			
			@Override
			public void failure() {
				// A network failure also hides the info area, so a half-filled screen is never
				// shown.
				layout_all_info.setVisibility(View.GONE);
				ToastUtils.showToast(MyCardDetailActivity.this, "网络异常");
			}
		});
	}

	private void initData(CardDetailbean card) {
		// Provider codes 1, 3 and 11 each pick an icon; any other value leaves the ImageView as
		// the layout set it.
		if(1==card.getProvider()){
			iconView.setImageResource(R.drawable.icon_mycard_cmcc_big);
		}else if(3==card.getProvider()){
			iconView.setImageResource(R.drawable.icon_mycard_chinanet_big);
		}else if(11==card.getProvider()){
			iconView.setImageResource(R.drawable.icon_mycard_international_big);
		}
		cardTitleView.setText(card.getTitle());
		//操作区
		if(card.getOperate_name()!=null&&card.getOperate_name().size()!=0){
			List<String> operates = card.getOperate_name();
			if(operates.size()==1){
				//显示layout_operate1
				layout_operate1.setVisibility(View.VISIBLE);
				tv_operate1.setText(operates.get(0));
			}else if(operates.size()==2){
				//显示layout_operate1与layout_operate2
				layout_operate1.setVisibility(View.VISIBLE);
				tv_operate1.setText(operates.get(0));
				layout_operate2.setVisibility(View.VISIBLE);
				tv_operate2.setText(operates.get(1));
			}else if(operates.size()==3){
				layout_operate1.setVisibility(View.VISIBLE);
				tv_operate1.setText(operates.get(0));
				layout_operate2.setVisibility(View.VISIBLE);
				tv_operate2.setText(operates.get(1));
				layout_operate3.setVisibility(View.VISIBLE);
				tv_operate3.setText(operates.get(2));
			}
		}else{
			suportLayout.setVisibility(View.GONE);
		}
		
		// Each credential row is shown only when its extra is non-empty, and the label is
		// prepended, e.g. card_no "123" displays as "账号:123".
		if(TextUtils.isEmpty(card_no)){
			layou_card_no.setVisibility(View.GONE);
		}else{
			layou_card_no.setVisibility(View.VISIBLE);
			tv_card_no.setText("账号:"+card_no);
		}
		if(TextUtils.isEmpty(card_pwd)){
			layou_card_pwd.setVisibility(View.GONE);
		}else{
			layou_card_pwd.setVisibility(View.VISIBLE);
			tv_card_pwd.setText("密码:"+card_pwd);
		}
		if(TextUtils.isEmpty(card_exptime)){
			tv_card_exptime.setVisibility(View.GONE);
		}else{
			tv_card_exptime.setVisibility(View.VISIBLE);
			tv_card_exptime.setText(card_exptime);
		}
	}

	private void initWebView() {
		// Zoom support plus built-in controls let the user pinch-zoom the content page.
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。chrome 浏览器会默认将网页自适应手机分辨率进行加载。
		webView.getSettings().setLoadWithOverviewMode(true);//将宽视图与重叠视图模式结合起来
		webView.getSettings().setJavaScriptEnabled(true);//设置webview是否运行javascript可执行。默认是不执行的。
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);//客户端H5是否加载插件
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Every navigation inside the page is intercepted: a non-empty URL goes to JumpUtils with
		// the logged-in user, and returning true stops the WebView from loading it itself, even
		// when the URL is empty.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//取出url，自己来加载,做跳转
				if(!TextUtils.isEmpty(url)){
					UserBean user = getLoginUser();
					Bundle bundle=new Bundle();
					JumpUtils.jumpUrlAnalysis(MyCardDetailActivity.this,url,user,bundle);
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The WebView is made visible only after a page finishes loading, and loadUrl runs
				// only for a non-empty content_url, so a card without one never reaches this.
				webView.setVisibility(View.VISIBLE);
			}
		});
	}

	@OnClick(R.id.btn_back)
	public void back(View v){
		finish();
	}

	@OnClick(R.id.btn_help)
	public void openHelp(View v){
		Bundle bundle= new Bundle();
		bundle.putString("title", "帮助");
		// The help page opens with a fixed title and no user, unlike links tapped inside the
		// WebView, which pass the logged-in user.
		JumpUtils.jumpUrlAnalysis(MyCardDetailActivity.this,help_url,null,bundle);
	}
	@OnClick(R.id.btn_question)
	public void openQuestion(View v){
		Bundle bundle= new Bundle();
		bundle.putString("title", "常见问题");
		JumpUtils.jumpUrlAnalysis(MyCardDetailActivity.this,question_url,null,bundle);
	}
	
	@OnClick(R.id.copy_acc)
	public void copyAcc(View v){
		// Copies the number taken from the intent extra, not any value from the server reply.
		StringUtils.copyContent(MyCardDetailActivity.this, card_no);
	}
	@OnClick(R.id.copy_pwd)
	public void copyPwd(View v){
		StringUtils.copyContent(MyCardDetailActivity.this, card_pwd);
	}

	private void loadWebData(CardDetailbean card) {
		// content_url is loaded only when non-empty; otherwise the WebView is left untouched.
		if(!TextUtils.isEmpty(card.getContent_url())){
			webView.loadUrl(card.getContent_url());
		}
		help_url = card.getHelp_url();
		question_url = card.getQuestion_url();
		// The help section is hidden when both URLs are empty; otherwise each button is shown only
		// for its own non-empty URL, e.g. help_url set and question_url empty leaves only
		// btn_help.
		if(TextUtils.isEmpty(help_url)&&TextUtils.isEmpty(question_url)){
			layout_help.setVisibility(View.GONE);
		}else{
			layout_help.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(help_url)){
				btn_help.setVisibility(View.VISIBLE);
			}else{
				btn_help.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(question_url)){
				btn_question.setVisibility(View.VISIBLE);
			}else{
				btn_question.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics library can time the session on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
