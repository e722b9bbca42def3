/*
 * Shows an earn-beans list in a pull-to-refresh list, with an optional banner above it and a daily
 * sign-in dialog opened from the title bar's right button. On create, rows cached in the local
 * database are shown first. The list and banner are then requested from the network, and a good
 * list response replaces both the cached rows and the adapter contents. Pulling down repeats both
 * requests. Signing in first queries the sign-in days and builds a dialog from the first returned
 * record; a successful sign-in advances that dialog's progress and broadcasts a score-refresh
 * action.
 */
package com.mimezo.app.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.adapter.BannerAdapter;
import com.mimezo.app.adapter.EarnListAdapter;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.SignInView;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.http.HttpRequestCode;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.BannerBean;
import com.mimezo.app.util.user.BannerBeanData;
import com.mimezo.app.util.user.BaseData;
import com.mimezo.app.util.user.CheckSignReturnData;
import com.mimezo.app.util.user.EarnBean;
import com.mimezo.app.util.user.EarnBeanData;
import com.mimezo.app.util.user.GetHeiMiBeanUtil;
import com.mimezo.app.util.user.JumpUtils;
import com.mimezo.app.util.user.ReturnData;
import com.mimezo.app.util.user.Sign;
import com.mimezo.app.util.user.UserBean;
import com.mimezo.app.util.user.UserScoreUtils;
import com.mimezo.app.widget.ViewFlow;

import java.util.List;

public class EarnBeansActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.btn_right)
	private ImageView mSignImageView;

	@ViewInject(R.id.earn_listview)
	private PullToRefreshListView pullDownListView;
	/**
	 * Holds the rows currently on screen; its list is also what getListData deletes from the
	 * database before saving a fresh response, which keeps the cache and the adapter paired.
	 */
	private EarnListAdapter adapter;
	/**
	 * Replaced on every showSignInDialog call and read by startSign to advance the progress, so
	 * startSign relies on a dialog having been built first.
	 */
	private SignInView signInView;

	@ViewInject(R.id.view_card_banner)
	private ViewFlow bannerFlow;
	@ViewInject(R.id.fl_card_banner)
	private FrameLayout bannerLayout;
	@ViewInject(R.id.dismiss_banner)
	private ImageView dismissBtn;
	// 引用是为了本地存储数据用
	private DbUtils dbUtils;
	private BannerAdapter bannerAdapter;

	@OnClick(value = R.id.btn_back)
	public void back(View v) {
		finish();
	}

	@OnClick(value = R.id.dismiss_banner)
	public void dismissBanner(View v) {
		bannerLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earn_beans);
		// Must run after setContentView and before any field is touched: the @ViewInject fields
		// stay null and the @OnClick handlers stay unbound until this call.
		ViewUtils.inject(this);

		// Created before loadData, which reads the cached rows through it.
		dbUtils = DbUtils.create(this);

		tv_title.setText(getResources().getString(R.string.earn_bean_title));
		mSignImageView.setVisibility(View.VISIBLE);
		mSignImageView.setBackgroundResource(R.drawable.selector_user_sign_btn_style);
		// 初始化积分墙控件
		initPullDownView();

		// 初始化广告窗口
		ininBannerView();

		// 加载数据
		loadData();
	}

	// 签到事件
	@OnClick(value = R.id.btn_right)
	private void signClick(View v) {
		// Records the analytics event before the login check, so taps by logged-out users are
		// counted too.
		MobclickAgent.onEvent(this, "serial_checkin");
		UserBean user = getLoginUser();
		// A null user means nobody is logged in; the sign-in request needs a session id, so the
		// user is sent to log in instead.
		if (user == null) {
			ToastUtils.showToast(this, "要登录后才能继续哦");
			gotoLogin();
		} else {
			// 进行签到操作
			checkSignDays(getSessionId());
		}
	}

	// 查询签到天数
	private void checkSignDays(String sessionId) {
		HeimiGetDataUtil httpUtil = new HeimiGetDataUtil();
		httpUtil.checkSignDay(sessionId, new GetDataCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void successBean(T bean) {
				CheckSignReturnData returnData = (CheckSignReturnData) bean;
				// Only code 200 counts as success, and the sign-in record is the first element of
				// the data list; an empty list or a null first element gets a generic failure
				// toast, and any other code shows the server's detail text.
				if (returnData.getCode() == 200) {
					List<ReturnData> datas = returnData.getData();
					if (datas != null && datas.size() > 0) {
						ReturnData data = returnData.getData().get(0);
						if (data != null) {
							showSignInDialog(data);
						} else {
							ToastUtils.showToast(EarnBeansActivity.this, "签到失败，请稍后再试");
						}
					} else {
						ToastUtils.showToast(EarnBeansActivity.this, "签到失败，请稍后再试");
					}
				} else {
					ToastUtils.showToast(EarnBeansActivity.this, returnData.getDetail());
				}
			}

			@Override
			public void start() {
				EarnBeansActivity.this.showProgressDialog("努力获取...");
			}

			@Override
			public void finish() {
				EarnBeansActivity.this.closeProgressDialog();
			}

			@Override
			public void failure() {
				ToastUtils.showToast(EarnBeansActivity.this, "网络异常");
			}
		});
	}

	// 弹出签到窗口
	private void showSignInDialog(ReturnData data) {

		// Each click builds a new dialog and a new SignInView, so nothing from an earlier dialog
		// is reused.
		final Dialog dialog = new Dialog(this, R.style.dialog);

		// 构造一个属于我们自己的签到窗口
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_sign_days, null);
		LinearLayout sign_view_layout = (LinearLayout) view.findViewById(R.id.sign_view_layout);
		signInView = new SignInView(this);
		// The view is filled from the server record (signed count and per-day config), and commit
		// produces the view that is added at full width.
		signInView.setSignNum(data.getTimes());
		List<Sign> signs = data.getSign_config();
		signInView.setSigns(signs);
		sign_view_layout.addView(signInView.commit(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// 获取按钮，并添加事件
		ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final Button btn_sign = (Button) view.findViewById(R.id.btn_sign);

		// An issign of 1 enables the sign button; any other value shows it as already signed, grey
		// and disabled, so startSign can't be reached from it.
		if (data.getIssign() == 1) {
			btn_sign.setText("我要签到");
			btn_sign.setEnabled(true);
			btn_sign.setBackgroundResource(R.drawable.selector_bg_btn_red);
		} else {
			btn_sign.setText("已签到");
			btn_sign.setEnabled(false);
			btn_sign.setBackgroundResource(R.drawable.shape_gray_btn);
		}

		btn_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进行签到请求
				startSign(btn_sign);
			}
		});

		// Taps outside don't close the dialog; only the close button or the back key does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}

	// 签到请求
	private void startSign(final Button btn) {
		HeimiGetDataUtil httpUtil = new HeimiGetDataUtil();
		httpUtil.signIn(getSessionId(), new GetDataCallBack() {

			@Override
			public <T> void successBean(T bean) {
				BaseData object = (BaseData) bean;
				// On 200 the same button is switched to its signed state in place, and the
				// progress goes up by one from its current value, e.g. 3 to 4, without another
				// server query. Any other code leaves the button enabled so the user can retry.
				if (object.getCode() == 200) {
					ToastUtils.showToast(EarnBeansActivity.this, "签到成功");
					btn.setText("已签到");
					btn.setEnabled(false);
					btn.setBackgroundResource(R.drawable.shape_gray_btn);
					signInView.setProgress(signInView.getProgerssData() + 1);
					// 发送广播更新积分
					Intent intent = new Intent("ACTION_REFRESH_SCORE");
					sendBroadcast(intent);

				} else {
					ToastUtils.showToast(EarnBeansActivity.this, object.getDetail());
				}
			}

			@Override
			public void start() {
				showProgressDialog("加载...");
			}

			@Override
			public void finish() {
				closeProgressDialog();
			}

			@Override
			public void failure() {
				ToastUtils.showToast(EarnBeansActivity.this, "签到失败");
			}
		});
	}

	// 这里初始化下拉刷新控件
	private void initPullDownView() {

		adapter = new EarnListAdapter(this);
		pullDownListView.setAdapter(adapter);
		// Only pull-down does work, reloading both the list and the banner; pull-up is left empty.
		pullDownListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getListData();
				getBannerData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		pullDownListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				EarnBean earnBean = adapter.getBeans().get(position - 1);// 减1是为了要去掉表头
				// 这里执行跳转动作
				Bundle bundle = new Bundle();
				UserBean user = getLoginUser();
				// The item's URL decides the destination in JumpUtils; the user passed along may
				// be null when nobody is logged in, and the bundle starts empty.
				JumpUtils.jumpUrlAnalysis(EarnBeansActivity.this, earnBean.getUrl(), user, bundle);

			}
		});
	}

	// 初始化广告条
	private void ininBannerView() {
		bannerAdapter = new BannerAdapter(this);
		bannerFlow.setAdapter(bannerAdapter);
	}

	// 加载数据，首次进来时，可以先显示本地数据，全部加载完成后再请求网络数据，并保存至本地
	private void loadData() {

		// The finally block makes sure the network requests go out even when the database read
		// throws. Cached rows replace the adapter contents only when there is at least one, so an
		// empty cache leaves the list blank until the network answers.
		try {
			List<EarnBean> beans = dbUtils.findAll(EarnBean.class);
			if (beans != null && beans.size() > 0) {
				adapter.updateData(beans);
			}
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			// 这里是ui显示完成之后在进行网络请求
			getListData();
			// 获取广告数据
			getBannerData();
		}
	}

	// 获取积分墙列表数据,每次获取数据都更新数据库
	private void getListData() {

		HeimiGetDataUtil httpUtil = new HeimiGetDataUtil();
		// No parameters are sent; the raw response text is parsed into EarnBeanData here rather
		// than delivered as a bean.
		httpUtil.sendRequest(HttpRequestCode.getEarnListData, null, new GetDataCallBack() {

			@Override
			public void failure() {
				ToastUtils.showToast(EarnBeansActivity.this, "网络异常");
				// The refresh indicator is also stopped on failure, otherwise a pull-down would
				// spin forever.
				pullDownListView.onRefreshComplete();
			}

			@Override
			public void success(String content) {
				EarnBeanData data = GetHeiMiBeanUtil.getBeanData(content, EarnBeanData.class);
				// A null or empty list leaves both the database and the adapter untouched.
				// Database errors are only logged, and the adapter is still updated, so the screen
				// can show newer data than the cache holds.
				if (data.getCode() == 200) {

					List<EarnBean> beans = data.getData();
					if (beans != null && beans.size() > 0) {
						try {
							// 先删除之前的数据，再添加新数据
							dbUtils.deleteAll(adapter.getBeans());
							dbUtils.saveAll(beans);
						} catch (DbException e) {
							e.printStackTrace();
						}
						adapter.updateData(beans);
					}
				} else {
					ToastUtils.showToast(EarnBeansActivity.this, data.getDetail());
				}
				// Runs on every parsed response, whatever the code, to end the pull-down state.
				pullDownListView.onRefreshComplete();
			}
		});
	}

	// 获取广告数据
	private void getBannerData() {
		HeimiGetDataUtil httpUtil = new HeimiGetDataUtil();
		httpUtil.getEarnBanner(new GetDataCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void successBean(T bean) {
				BannerBeanData data = (BannerBeanData) bean;
				// A non-200 code, an empty list or a failure leaves the banner's visibility as it
				// is. A banner dismissed by the user reappears after the next successful
				// pull-down.
				if (data != null && data.getCode() == 200) {
					List<BannerBean> bannerBean = data.getData();
					if (bannerBean != null && bannerBean.size() > 0) {
						// 展现ui
						bannerAdapter.updateData(bannerBean);
						// Auto-scrolling starts only with more than one banner, and the side
						// buffer is set to the count, e.g. 3 banners give a buffer of 3; a single
						// banner stays still.
						if (bannerBean.size() > 1) {
							bannerFlow.setmSideBuffer(bannerBean.size());
							bannerFlow.startAutoFlowTimer();
						}
						// 设置可见
						bannerLayout.setVisibility(View.VISIBLE);
					}
				} // 否则不处理
			}

			@Override
			public void start() {

			}

			@Override
			public void finish() {

			}

			@Override
			public void failure() {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume call pairs with the pause call in onPause. The score request that
		// follows runs on every return to this screen, whether or not a user is logged in.
		MobclickAgent.onResume(this);

		// 更新下积分
		UserScoreUtils.getOfferWallScore(this, getSessionId());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
