/*
 * Runs a five-step router safety check and lets the user repair whatever it flags. Pressing the
 * begin button checks WiFi, then login, either directly or through the RouterLoginDialog
 * callbacks, and then posts message 11 to myHandler. That message starts a chain in which each
 * check (DNS, admin password, WiFi encryption, remote web management, password-leaking software)
 * marks its row when unsafe and schedules its row animations plus the next step 1600 ms later. The
 * chain ends with message 16, which shows the overall verdict from checkResult. Rows stay disabled
 * until a failing check enables them, so each repair handler is reachable only for a flagged item.
 */
package com.mimezo.app.activity.tool;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.bean.RouterAccount;
import com.mimezo.app.bean.RouterSafeAndPasswordBean;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.db.RouterManagerDB;
import com.mimezo.app.common.uninstall.UninstallUtil;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.common.view.dialog.RouterLoginDialog;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.inter.CheckDNSSafeCallBack;
import com.mimezo.app.util.inter.ConnInfoCallBack;
import com.mimezo.app.util.inter.ContextCallBack;
import com.mimezo.app.util.inter.RouterUtilInterface;
import com.mimezo.app.util.inter.factory.RouterUtilFactory;

import java.util.List;

/**
 * 路由体检页面
 *
 */
public class RouterDoctorActivity extends CommonActivity implements RouterLoginDialog.LoginOverLisener {

	
	/**
	 * Texts written into rows 1 to 5, in that order, when a check fails; each is paired with the
	 * doctor_fix icon and red text.
	 */
	private final String dnsUnsafeText = "DNS不安全，上网容易受骗";
	private final String routerPwdUnsafeText = "路由管理密码不安全，容易被入侵";
	private final String wifiPwdUnsafeText = "WiFi加密方式不安全，容易被蹭网";
	private final String webOpenText = "远程WEB管理未关闭";
	private final String dmzUnsafeText = "检测到泄漏密码软件";
	
	/**
	 * reset() writes these back into the five rows so a repeat run starts all-safe and only
	 * failing checks overwrite them.
	 */
	private final String dnsSafeText = "路由器DNS安全，上网不易受骗";
	private final String routerPwdSafeText = "路由管理密码安全，不易被入侵";
	private final String wifiPwdSafeText = "WiFi密码安全，不易被蹭网";
	private final String webClosedText = "远程WEB管理已关闭";
	private final String dmzSafeText = "未发现泄漏密码软件";
	
	
	/**
	 * Three alternative panels; doShowAndDismiss makes exactly one visible and hides the other
	 * two.
	 */
	@ViewInject(R.id.no_support_linear)
	private LinearLayout mNoSupportRouterLinear;//不支持的路由器
	@ViewInject(R.id.support_linear_text)
	private LinearLayout mSupportTextLinear;//加载界面
	@ViewInject(R.id.support_linear_main)
	private LinearLayout mSupportMainLinear;//支持路由器界面
	
	@ViewInject(R.id.checking_router_icon)
	private ImageView mRouterIcon;
	@ViewInject(R.id.checking_router_out)
	private ImageView mRouterOutBg;
	
	/**
	 * Rows in check order: 1 DNS, 2 router admin password, 3 WiFi encryption, 4 remote web
	 * management, 5 leaking software; the click handler on each row repairs that item.
	 */
	@ViewInject(R.id.shimmer_rel_1)
	private RelativeLayout mShimmerRel1;
	@ViewInject(R.id.shimmer_rel_2)
	private RelativeLayout mShimmerRel2;
	@ViewInject(R.id.shimmer_rel_3)
	private RelativeLayout mShimmerRel3;
	@ViewInject(R.id.shimmer_rel_4)
	private RelativeLayout mShimmerRel4;
	@ViewInject(R.id.shimmer_rel_5)
	private RelativeLayout mShimmerRel5;
	
	@ViewInject(R.id.shimmer_text_1)
	private TextView mShimmerTextView1;
	@ViewInject(R.id.shimmer_text_2)
	private TextView mShimmerTextView2;
	@ViewInject(R.id.shimmer_text_3)
	private TextView mShimmerTextView3;
	@ViewInject(R.id.shimmer_text_4)
	private TextView mShimmerTextView4;
	@ViewInject(R.id.shimmer_text_5)
	private TextView mShimmerTextView5;
	
	@ViewInject(R.id.shimmer_image_1)
	private ImageView mShimmerImage1;
	@ViewInject(R.id.shimmer_image_2)
	private ImageView mShimmerImage2;
	@ViewInject(R.id.shimmer_image_3)
	private ImageView mShimmerImage3;
	@ViewInject(R.id.shimmer_image_4)
	private ImageView mShimmerImage4;
	@ViewInject(R.id.shimmer_image_5)
	private ImageView mShimmerImage5;
	
	@ViewInject(R.id.repeat_see_doctor)
	private Button mRepeatBtn;//repeat
	@ViewInject(R.id.top_show_info)
	private TextView mRouterName;//路由器名称
	
	
	
	/**
	 * Registered once from onCreate; a handler only fires after the matching check has called
	 * setEnabled(true) on its row.
	 */
	private void setOnListener(){
		mShimmerRel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog();
				// A successful repair updates only row 1; checkResult and the bottom verdict keep
				// their values until a repeat run.
				AllRouterInfoBean.routerUtilInterface.setDNSToSafe(new ConnInfoCallBack() {
					@Override
					public void putData(boolean flag) {
						closeProgressDialog();
						if(flag){
							mShimmerImage1.setImageResource(R.drawable.doctor_ok);
							mShimmerTextView1.setTextColor(Color.parseColor(getString(R.color.show_password_info)));
							mShimmerTextView1.setText("路由器DNS安全，上网不易受骗");
						}else{
							ToastUtils.showToast(RouterDoctorActivity.this, "DNS修复失败了。");
						}
					}
				});
				
			}
		});
		
		//修复路由器管理密码
		mShimmerRel2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a separate screen and reads no result back, so row 2 stays marked unsafe
				// until the check is run again.
				Intent i=new Intent(RouterDoctorActivity.this, AlterRouterPwdActivity.class);
				startActivity(i);
			}
		});
		
		//修复wifi密码加密方式
		mShimmerRel3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(RouterDoctorActivity.this, AlterWifiPasswordActivity.class);
				startActivity(i);
				
			}
		});
		
		//修复WEB管理
		mShimmerRel4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog();
				// Here a true flag from getWebSetting means the repair worked, whereas in checkWeb
				// a true flag from getWeb means management is open.
				AllRouterInfoBean.routerUtilInterface.getWebSetting(new ConnInfoCallBack() {
					@Override
					public void putData(boolean flag) {
						closeProgressDialog();
						if(flag){
							ToastUtils.showToast(RouterDoctorActivity.this, "WEB修复成功！");
							mShimmerImage4.setImageResource(R.drawable.doctor_ok);
							mShimmerTextView4.setTextColor(Color.parseColor(getString(R.color.show_password_info)));
							mShimmerTextView4.setText("远程WEB管理已关闭");
						}else{
							ToastUtils.showToast(RouterDoctorActivity.this, "WEB修复失败了。");
						}
					}
				});
				
			}
		});
		
		//修复DMZ
		mShimmerRel5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CommonDialog dialog= new CommonDialog(RouterDoctorActivity.this);
				dialog.setTitle("密码泄漏风险");
				// mNamePosition indexes both mSoftNames and mSoftPackageNames, so the name shown
				// and the package uninstalled below depend on those arrays staying parallel.
				dialog.setContent("检测到您安装了密码分享软件\""+UninstallUtil.mSoftNames[UninstallUtil.mNamePosition]+"\"，会导致您的密码被泄漏。是否立即卸载?");
				dialog.show();
				dialog.setClickListener(new BaseDialog.ButtonClickListener() {
					
					@Override
					public void okClick() {
						dialog.dismiss();
						UninstallUtil.uninstallAPK(RouterDoctorActivity.this, UninstallUtil.mSoftPackageNames[UninstallUtil.mNamePosition]);
						MobclickAgent.onEvent(RouterDoctorActivity.this,"unistall_other_soft");
					}
					
					@Override
					public void cancleClick() {
						dialog.dismiss();
					}
				});
				
			}
		});
		
	}
	
	@ViewInject(R.id.tv_title)
	private TextView mTitle;
	
	/**
	 * Starts true, is set false by any failing check, is read only when message 16 arrives, and is
	 * set back to true by reset().
	 */
	private boolean checkResult=true;
	/**
	 * Holds the most recently created instance, assigned in onCreate.
	 */
	public static RouterDoctorActivity mRouterDoctorActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_router_doctor);
		mRouterDoctorActivity=this;
		// Must run before init, judgeSupport, bgShine and setOnListener, since every one of them
		// dereferences injected views.
		ViewUtils.inject(this);
		init();
		judgeSupport();
		bgShine();
		setOnListener();
		// Rows start disabled so nothing can be repaired before a check has flagged it.
		mShimmerRel1.setEnabled(false);
		mShimmerRel2.setEnabled(false);
		mShimmerRel3.setEnabled(false);
		mShimmerRel4.setEnabled(false);
		mShimmerRel5.setEnabled(false);
	}
	
	@OnClick(R.id.feedback_click)
	private void feedbackClick(View v){
		startActivity(new Intent(RouterDoctorActivity.this, RefelectActivity.class));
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
	
	@OnClick(R.id.back_btn)
	private void back(View v){
		finish();
	}
	
	@OnClick(R.id.begin_button)
	private void beginButtonClick(View v){
		MobclickAgent.onEvent(this, "see_doctor");
		// Without WiFi the run stops here, before any login attempt or panel change.
		if(!WifiUtil.isWiFiActive(this)){
			ToastUtils.showToast(this, "WiFi未连接");
			return;
		}
		checkLogin();
		
	}
	
	//判断是否支持该路由器
	private void judgeSupport(){
		// A supported router shows the loading panel; the main result panel appears only once a
		// check actually starts.
		if(RouterUtilFactory.isSupportRouter(this)){
			doShowAndDismiss(false,true,false);
		}else{
			doShowAndDismiss(true,false,false);
		}
	}
	
	private void checkLogin(){
		// When not logged in, the run continues later from success(), which repeats the else
		// branch below.
		if(!AllRouterInfoBean.hasLogin){
			showLoginDialog(this);
		}else{
			doShowAndDismiss(false,false,true);
			myHandler.sendEmptyMessage(11);
			
		}
	}
	
	/**
	 * Loops forever: each animation's end listener starts the other, so the outer background fades
	 * out over 1 s, then back in over 1 s, and repeats.
	 */
	private void bgShine(){
		final AlphaAnimation anim1=new AlphaAnimation(1f, 0);
		anim1.setDuration(1000);
		mRouterOutBg.startAnimation(anim1);
		final AlphaAnimation anim2=new AlphaAnimation(0,1);
		anim2.setDuration(1000);
		anim1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mRouterOutBg.startAnimation(anim2);
			}
		});
		anim2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mRouterOutBg.startAnimation(anim1);
			}
		});
	}
	
	private String titleName;
	/**
	 * Messages 1 to 10 animate rows in pairs, odd for text and even for icon, with row = (what +
	 * 1) / 2. For example, checkWifiSafe posts 5 and 6, which gives row 3. Messages 11 to 15 start
	 * each check in turn, and 16 shows the verdict.
	 */
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://文字1
				mShimmerTextView1.startAnimation(textAnimation());
				break;
			case 2://图片1
				mShimmerImage1.startAnimation(imageAnimation());
				break;
			case 3://文字2
				mShimmerTextView2.startAnimation(textAnimation());
				break;
			case 4://图片2
				mShimmerImage2.startAnimation(imageAnimation());
				break;
			case 5://文字3
				mShimmerTextView3.startAnimation(textAnimation());
				break;
			case 6://图片3
				mShimmerImage3.startAnimation(imageAnimation());
				break;
			case 7://文字4
				mShimmerTextView4.startAnimation(textAnimation());
				break;
			case 8://图片4
				mShimmerImage4.startAnimation(imageAnimation());
				break;
			case 9://文字5
				mShimmerTextView5.startAnimation(textAnimation());
				break;
			case 10://图片5
				mShimmerImage5.startAnimation(imageAnimation());
				break;
			case 11:
				// Saves the router name before it is replaced by progress text, so reset() can
				// restore it for a repeat run.
				titleName=mRouterName.getText().toString();
				mRouterName.setText("正在检测路由器DNS安全...");
				checkDNS();
				break;
			case 12:
				mRouterName.setText("正在检测路由器密码安全...");
				checkRouterSafe();
				break;
			case 13:
				mRouterName.setText("正在检测WiFi密码安全...");
				checkWifiSafe();
				break;
			case 14:
				mRouterName.setText("正在检测WEB安全...");
				checkWeb();
				break;
			case 15:
				mRouterName.setText("正在检测风险软件...");
				checkDMZ();
				break;
			case 16:
				//显示底部结果
				if(checkResult){
					mRouterName.setText("路由器很安全,请放心使用");
					mRouterIcon.setImageResource(R.drawable.checking_router_good);
				}else{
					mRouterName.setText("发现安全隐患,修复一下吧");
					mRouterIcon.setImageResource(R.drawable.checking_router_bad);
				}
				// The repeat button is animated only at the end of the chain, so a new run can be
				// requested only after all five steps have posted.
				mRepeatBtn.startAnimation(btnAnimation());
				break;
			default:
				break;
			}
		}
	};
	
	//检测文字动画
	private Animation textAnimation(){
		// Overshoot lets the text slide past its target and settle; fillAfter keeps the final
		// position after the animation ends.
		Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
		translateAnimation.setInterpolator(new OvershootInterpolator());
		translateAnimation.setFillAfter(true);
		return translateAnimation;
	}
	
	//重新检测按钮动画
	private Animation btnAnimation(){
		Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.down_to_up);
		translateAnimation.setFillAfter(true);
		return translateAnimation;
	}
	
	//检测图标动画
	private Animation imageAnimation(){
		// Moves the icon from 100 px to the right back into place over 500 ms with a bounce,
		// holding the end position.
		final TranslateAnimation translateAnimation=new TranslateAnimation(100f, 0, 0, 0);
		translateAnimation.setDuration(500);
		translateAnimation.setInterpolator(new BounceInterpolator());
		translateAnimation.setFillAfter(true);
		return translateAnimation;
	}
	
	
	//重置状态
	private void reset(){
		// Restores all five rows, the icon, the title and the repeat button to their pre-run
		// state, and disables the rows again so no stale repair handler stays clickable.
		checkResult=true;
		mRouterName.setText(titleName);
		mRouterIcon.setImageResource(R.drawable.checking_router_icon);
		mShimmerTextView1.clearAnimation();
		mShimmerTextView2.clearAnimation();
		mShimmerTextView3.clearAnimation();
		mShimmerTextView4.clearAnimation();
		mShimmerTextView5.clearAnimation();
		mShimmerTextView1.setText(dnsSafeText);
		mShimmerTextView2.setText(routerPwdSafeText);
		mShimmerTextView3.setText(wifiPwdSafeText);
		mShimmerTextView4.setText(webClosedText);
		mShimmerTextView5.setText(dmzSafeText);
		mShimmerTextView1.setTextColor(Color.parseColor(getString(R.color.show_password_info)));
		mShimmerTextView2.setTextColor(Color.parseColor(getString(R.color.show_password_info)));
		mShimmerTextView3.setTextColor(Color.parseColor(getString(R.color.show_password_info)));
		mShimmerTextView4.setTextColor(Color.parseColor(getString(R.color.show_password_info)));
		mShimmerTextView5.setTextColor(Color.parseColor(getString(R.color.show_password_info)));
		mShimmerTextView1.setVisibility(View.INVISIBLE);
		mShimmerTextView2.setVisibility(View.INVISIBLE);
		mShimmerTextView3.setVisibility(View.INVISIBLE);
		mShimmerTextView4.setVisibility(View.INVISIBLE);
		mShimmerTextView5.setVisibility(View.INVISIBLE);
		mShimmerImage1.clearAnimation();
		mShimmerImage2.clearAnimation();
		mShimmerImage3.clearAnimation();
		mShimmerImage4.clearAnimation();
		mShimmerImage5.clearAnimation();
		mShimmerImage1.setImageResource(R.drawable.doctor_ok);
		mShimmerImage2.setImageResource(R.drawable.doctor_ok);
		mShimmerImage3.setImageResource(R.drawable.doctor_ok);
		mShimmerImage4.setImageResource(R.drawable.doctor_ok);
		mShimmerImage5.setImageResource(R.drawable.doctor_ok);
		mShimmerImage1.setVisibility(View.INVISIBLE);
		mShimmerImage2.setVisibility(View.INVISIBLE);
		mShimmerImage3.setVisibility(View.INVISIBLE);
		mShimmerImage4.setVisibility(View.INVISIBLE);
		mShimmerImage5.setVisibility(View.INVISIBLE);
		mRepeatBtn.clearAnimation();
		mRepeatBtn.setVisibility(View.INVISIBLE);
		mShimmerRel1.setEnabled(false);
		mShimmerRel2.setEnabled(false);
		mShimmerRel3.setEnabled(false);
		mShimmerRel4.setEnabled(false);
		mShimmerRel5.setEnabled(false);
	}
	
	@OnClick(R.id.repeat_see_doctor)
	private void repeatOnClick(View v){
		reset();
		checkLogin();
	}
	/**
	 * Flags are checked in order and the first true one wins; if all three are false, visibility
	 * is left unchanged.
	 */
	private void doShowAndDismiss(boolean noSupport, boolean supportText, boolean supportMain){
		if(noSupport){
			mNoSupportRouterLinear.setVisibility(View.VISIBLE);
			mSupportTextLinear.setVisibility(View.GONE);
			mSupportMainLinear.setVisibility(View.GONE);
		}else if(supportText){//加载的TEXT
			mSupportTextLinear.setVisibility(View.VISIBLE);
			mNoSupportRouterLinear.setVisibility(View.GONE);
			mSupportMainLinear.setVisibility(View.GONE);
		}else if(supportMain){//路由相关界面
			mSupportMainLinear.setVisibility(View.VISIBLE);
			mSupportTextLinear.setVisibility(View.GONE);
			mNoSupportRouterLinear.setVisibility(View.GONE);
		}
		
	}

	
	//检测DNS是否安全
	private void checkDNS(){
		// Scheduling happens after the unsafe branch regardless of the result, so the chain
		// continues either way. Row 1 text shows at once, its icon at 1000 ms, and the password
		// check begins 1600 ms after the DNS answer arrives.
		AllRouterInfoBean.routerUtilInterface.getDNSSafe(new CheckDNSSafeCallBack() {
			@Override
			public void putSafeInfo(boolean safe) {
				if(!safe){
					mShimmerImage1.setImageResource(R.drawable.doctor_fix);
					mShimmerTextView1.setText(dnsUnsafeText);
					mShimmerTextView1.setTextColor(Color.parseColor(getString(R.color.red_backgrounds)));
					checkResult=false;
					mShimmerRel1.setEnabled(true);
				}
				myHandler.sendEmptyMessageDelayed(1, 0);
				myHandler.sendEmptyMessageDelayed(2, 1000);
				myHandler.sendEmptyMessageDelayed(12, 1600);
			}
		});
	}
	
	
	//检测wifi安全等级
	private void checkWifiSafe(){
		AllRouterInfoBean.routerUtilInterface.getWifiSafeInfo(new ContextCallBack() {
			@Override
			public void putData(List<?> objects) {
				// Only the first list element is read and cast; a type of 0 counts as insecure
				// WiFi encryption.
				RouterSafeAndPasswordBean safeBean=(RouterSafeAndPasswordBean) objects.get(0);
				if(safeBean.getType()==0){
					mShimmerImage3.setImageResource(R.drawable.doctor_fix);
					mShimmerTextView3.setText(wifiPwdUnsafeText);
					mShimmerTextView3.setTextColor(Color.parseColor(getString(R.color.red_backgrounds)));
					checkResult=false;
					mShimmerRel3.setEnabled(true);
				}
				myHandler.sendEmptyMessageDelayed(5, 0);
				myHandler.sendEmptyMessageDelayed(6, 1000);
				myHandler.sendEmptyMessageDelayed(14, 1600);
			}
		});
	}
	
	//检测路由器管理密码安全
	private void checkRouterSafe(){
		// Unlike the other checks this one is synchronous. The stored router account is compared
		// with the literal "admin", and a missing account counts as safe.
		RouterManagerDB db=new RouterManagerDB(this);
		RouterAccount account = db.getLuyouAccountAndPass();
		if(account!=null){
			if("admin".equals(account.getPassword())){
				mShimmerImage2.setImageResource(R.drawable.doctor_fix);
				mShimmerTextView2.setText(routerPwdUnsafeText);
				mShimmerTextView2.setTextColor(Color.parseColor(getString(R.color.red_backgrounds)));
				checkResult=false;
				mShimmerRel2.setEnabled(true);
			}
		}
		// Same timing pattern as the other checks: text at 0 ms, icon at 1000 ms, next step (WiFi
		// check) at 1600 ms.
		myHandler.sendEmptyMessageDelayed(3, 0);
		myHandler.sendEmptyMessageDelayed(4, 1000);
		myHandler.sendEmptyMessageDelayed(13, 1600);
	}
	
	
	
	//检测wan口的管理
	private void checkWeb(){
		// A true flag means remote web management is open, which marks row 4 unsafe.
		AllRouterInfoBean.routerUtilInterface.getWeb(new ConnInfoCallBack() {
			@Override
			public void putData(boolean flag) {
				//打开
				if(flag){
					mShimmerImage4.setImageResource(R.drawable.doctor_fix);
					mShimmerTextView4.setText(webOpenText);
					mShimmerTextView4.setTextColor(Color.parseColor(getString(R.color.red_backgrounds)));
					mShimmerRel4.setEnabled(true);
					checkResult=false;
				}
				myHandler.sendEmptyMessageDelayed(7, 0);
				myHandler.sendEmptyMessageDelayed(8, 1000);
				myHandler.sendEmptyMessageDelayed(15, 1600);
			}
		});
	}
	
	//检测是否安装了密码泄漏的软件
	private void checkDMZ(){
		// The row is flagged if UninstallUtil.isAvilible returns true for the mSoftPackageNames
		// list.
		if(UninstallUtil.isAvilible(this, UninstallUtil.mSoftPackageNames)){
			mShimmerImage5.setImageResource(R.drawable.doctor_fix);
			mShimmerTextView5.setText(dmzUnsafeText);
			mShimmerTextView5.setTextColor(Color.parseColor(getString(R.color.red_backgrounds)));
			checkResult=false;
			mShimmerRel5.setEnabled(true);
		}
		
		myHandler.sendEmptyMessageDelayed(9, 0);
		myHandler.sendEmptyMessageDelayed(10, 1000);
		// Message 16 is the last in the chain; nothing is scheduled after the verdict.
		myHandler.sendEmptyMessageDelayed(16, 1600);
	}
	
	
	//设置标题和路由器名称
	private void init(){
		mTitle.setText("路由体检");
		// The same support test as judgeSupport decides whether to ask the router for its name.
		if(RouterUtilFactory.isSupportRouter(this)){
			// The catch covers only exceptions thrown while making the call; the name itself
			// arrives later through putName.
			try {
				AllRouterInfoBean.routerUtilInterface.getRouterDeviceName(new RouterUtilInterface.RouterNameCallBack() {
					@Override
					public void putName(String name) {
						mRouterName.setText(name);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				mRouterName.setText("获取失败");
			}
		}else{
			mRouterName.setText("很抱歉，暂不支持该路由器");
		}
		
	}

	@Override
	public void begin() {
		showProgressDialog();
		
	}

	@Override
	public void cancle() {
		closeProgressDialog();
	}

	@Override
	public void success() {
		// Mirrors the logged-in branch of checkLogin: show the main panel, then start the chain
		// with message 11.
		closeProgressDialog();
		doShowAndDismiss(false,false,true);
		myHandler.sendEmptyMessage(11);
	}

	@Override
	public void failure() {
		// Only closes the progress dialog; the check does not start, and the user has to press
		// begin again.
		closeProgressDialog();
	}
	
}
