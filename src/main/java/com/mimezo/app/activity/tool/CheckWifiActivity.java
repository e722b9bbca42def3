/*
 * Scans the current Wi-Fi network for connected devices, shows each one as an animated icon with a
 * running count, then opens DiscoveryAllWifiUserActivity with the result. When setInfo sees a new
 * network it works out the address range, stores it in prefs and calls checkWifi, and onResume
 * also calls checkWifi on first display. checkWifi picks one of two paths. If the router is
 * unsupported or login fails, a DefaultDiscovery task reports back through addHost and
 * stopDiscovering. After a successful login, a timer instead reads
 * AllRouterInfoBean.allActiveWifiUser and posts messages 1, 2 and 3 to myHandler. Message 3
 * cancels the work, starts the result screen with hosts and type, and finishes this one.
 */
package com.mimezo.app.activity.tool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.TimerUtil;
import com.mimezo.app.common.login.CheckLogin;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.RouterInforCollect;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.discovery.HostBean;
import com.mimezo.app.util.discovery.NetInfo;
import com.mimezo.app.util.http.DefaultDiscovery;
import com.mimezo.app.util.inter.ConnInfoCallBack;
import com.mimezo.app.util.inter.factory.RouterUtilFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CheckWifiActivity extends ActivityNet{
	@ViewInject(R.id.check_wifi_btn)
	private ImageView  checkWifiBtn;
	@ViewInject(R.id.wifi_check_quan)
	private ImageView  image;
	@ViewInject(R.id.cengwang_frame)
	private FrameLayout abslayout;
	@ViewInject(R.id.rl_showconnection)
	private RelativeLayout mShow;
	@ViewInject(R.id.check_wifi_num)
	private TextView text;
	@ViewInject(R.id.tv_title)
	private TextView mtitle;
	private TimerUtil timer;
	
	
	/**
	 * Slot counter on the login path: each message 1 raises it by one, message 2 resets it to 1,
	 * and onResume sets it to 0.
	 */
	private int num;
	/**
	 * Device count: on the login path it is a copy of the router's active-user list size, and on
	 * the discovery path it is raised once per non-router host.
	 */
	private int machineNum;
	/**
	 * checkWifi does nothing unless this is false; onCreate sets it true and onResume clears it
	 * just before calling checkWifi.
	 */
	private boolean isCheck;
	private boolean checkOnResume;
	/**
	 * Static handle on the live screen; onDestroy clears it only if it still points at this
	 * instance.
	 */
	public static CheckWifiActivity mCheckWifiActivity;
	/**
	 * Sent to the result screen as the "type" extra, using one of the CheckType values.
	 */
	private int type;
	/**
	 * Format string with one integer argument; textColor needs the formatted text to be at least
	 * six characters long.
	 */
	private String textString;
	
	private DefaultDiscovery mDiscoveryTask = null;
	/**
	 * IPv4 addresses held as unsigned longs; setInfo fills them and startDiscovering passes them
	 * to the scan task.
	 */
	private long networkIp=0, networkStart =0, networkEnd =0;
	/**
	 * Hash of the last network handled, so setInfo skips a network it has already processed.
	 */
	private int currentNetwork = 0;
	/**
	 * Stays null unless startDiscovering ran, so only the discovery path sends "userdata".
	 */
	private List<HostBean> hosts = null;
	private Animation anim;
	/**
	 * Pseudo-progress: each message 1 adds 10 to 17 and caps the total at 90, and cancelTasks
	 * resets it to 0.
	 */
	private int pro=0;
	
	public interface CheckType
	{
		public final int TYPE_NOSUPPORT = -1;
		public final int TYPE_SUPPORT = 1;
		public final int TYPE_NEEDLOGIN = 2;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_wifi);
		MobclickAgent.onEvent(this,"check_cengwang" );//友盟  自定义事件
		ViewUtils.inject(this);
		timer=new TimerUtil();
		mtitle.setText(getString(R.string.wifiinfor_cengwanging));
		mCheckWifiActivity=this;
		num=1;
		isCheck=true;
		type=CheckType.TYPE_SUPPORT;
		textString=getResources().getString(R.string.btn_discover);
		pro=0;
		anim=AnimationUtils.loadAnimation(this, R.anim.check_wifi_anim);
		// If the intent has no "key" extra, this defaults to true, so the first resume starts a
		// scan.
		checkOnResume = getIntent().getBooleanExtra("key", true);
		
		
	}

	@SuppressLint("HandlerLeak")
	private Handler myHandler=new Handler(){  
	    public void handleMessage(Message msg){
	    	// Delayed messages, such as message 3, can arrive after finish(), so they are dropped.
	    	if (isFinishing()) {
	    		// 已经准备关闭了
				return ;
			}
	        switch (msg.what) {  
	        case 1:  
	    		// Adds an icon only while num has not passed the device count. Example: with 3
	    		// active users, ticks with num 1 to 3 add icons and ticks with num 4 and 5 only
	    		// advance num.
	    		if(CheckWifiActivity.this.machineNum>=num){
	    			addIcon(abslayout,num);
	    			String stringText=String.format(textString,num);
	    			text.setText(textColor(stringText));
	    			WifiUtil.setMachineNum(num);
	    		}
	    		Random ran=new Random();
	    		pro=pro+ran.nextInt(8)+10;
	    		if(pro>90){
	    			pro=90;
	    		}
	    		num++;
	            break;
	        case 2:
	        	// num was just set to the final list size by the timer, so this shows the real
	        	// count before num goes back to 1.
	        	String stringText=String.format(textString,num);
				CheckWifiActivity.this.text.setText(textColor(stringText));
				WifiUtil.setMachineNum(num);
				num=1;
	            break;  
	        case 3: 
	        	// Stops the timer or discovery task first, so no further ticks or hosts arrive
	        	// after the screen changes.
	        	cancelTasks();
	        	Intent i = new Intent(CheckWifiActivity.this,
						DiscoveryAllWifiUserActivity.class);
				if (hosts != null) {
					i.putExtra("userdata", (Serializable) hosts);
				}
				i.putExtra("type", type);
				CheckWifiActivity.this.startActivity(i);
				CheckWifiActivity.this.finish();
	        	break;
	        } 
	    	
	    	
	    	
	    };
	};
	
	@OnClick( R.id.btn_back )
	private void backClick( View v ){
		finish();
	}
	
	
	private void checkWifi(){
		if(!isCheck ){
			RouterInforCollect.sendCheckFunctionMsg(this);
			if(!RouterUtilFactory.isSupportRouter(this)){
				type=CheckType.TYPE_NOSUPPORT;
				startDiscovering();
			}else{
				final CheckLogin check=new CheckLogin(this);
				check.login(new ConnInfoCallBack(){
					@Override
					public void putData(boolean success) {
						if(!success){
							CheckWifiActivity.this.type=CheckType.TYPE_NEEDLOGIN;
							startDiscovering();
						}else{
							MobclickAgent.onEvent(CheckWifiActivity.this,"checkwifi_loginOK" );
							// Each timerRun tick on the login path advances the display by one
							// slot until five slots have passed.
							timer.timerDo(false,10,0,500,new TimerUtil.TimerListener() {
								@Override							
								public void timerRun() {	
									
									// The timer is stopped when the screen is closing; the rest of
									// this tick still runs.
									if (isFinishing()) {
										if (timer != null) {
											timer.timerOver();
											
										}
									}
									type=CheckType.TYPE_SUPPORT;
									if( num<6 ){									
										// Re-read on every tick, so users the router reports while
										// the animation runs still get icons.
										machineNum=AllRouterInfoBean.allActiveWifiUser.size();														
										myHandler.sendEmptyMessage(1);
									}else {
										if (timer != null) {
											timer.timerOver();
										}
										// Overwrites num with the real total, which message 2
										// displays; message 3 then opens the result screen one
										// second later.
										num=AllRouterInfoBean.allActiveWifiUser.size();
										myHandler.sendEmptyMessage(2);
										myHandler.sendEmptyMessageDelayed(3,1000);
									}
								}
								@Override
								public void timerBegin() {
									
								}

								@Override
								public void timerOver() {
									
								}
							});
						}
					}
				});
			}			
		}
	}
	
	private void startDiscovering() {
		// Starts the count from zero and creates a new hosts list, so each scan begins empty.
		machineNum=0;
		mDiscoveryTask= new DefaultDiscovery(this);
		mDiscoveryTask.setNetwork(networkIp, networkStart, networkEnd);
		mDiscoveryTask.execute();
		setProgressBarVisibility(true);
		setProgressBarIndeterminateVisibility(true);

		hosts = new ArrayList<HostBean>();
	}
	public void addHost(HostBean host) {
		// The router itself is not counted as a user device.
		if (!(WifiUtil.getWifiLYIP(this).equals(host.ipAddress))) {
			machineNum=machineNum+1;
			// Only the first five devices get an icon, because addIcon has positions for five
			// slots; the count text keeps rising.
			if(machineNum<6){
				addIcon(abslayout,machineNum);
			}
			String stringText=String.format(textString,machineNum);
			text.setText(textColor(stringText));
			WifiUtil.setMachineNum(machineNum);
			// position is the host's index in hosts.
			host.position = hosts.size();
			hosts.add(host);
		}
	}
	
	public void stopDiscovering() {
		// The result screen opens half a second after the scan reports it is done.
		myHandler.sendEmptyMessageDelayed(3,500);
	}

	public void setCheckWifiPro(int progress) {
		
	}
	
	/**
	 * Places the icon for slot num at a fixed fraction of the screen, plus a random 0 to 79 px
	 * offset on each axis. Example: on a 1080 px wide screen, slot 3 gets leftMargin 1080*5/8 =
	 * 675 plus the offset. Any other slot number leaves the image unset and keeps the full screen
	 * size as its margins.
	 */
	private void addIcon(FrameLayout absLayout,int num){
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);  	
		int w=dm.widthPixels;
		int h=dm.heightPixels;
        ImageView icon=new ImageView(this);
        if(num==1){//手机
        	w=w/8;
        	h=h*2/7;
            icon.setImageResource(R.drawable.img_fcw_phone1);
        }else if(num==2){//笔记本
        	w=w/8;
        	h=h*1/2;
            icon.setImageResource(R.drawable.img_fcw_computer2);
        }else if(num==3){//台式机
        	w=w*5/8;
        	h=h*3/14;
            icon.setImageResource(R.drawable.img_fcw_computer1);
        }else if(num==4){//手机
        	w=w*3/4;
        	h=h*9/17;
            icon.setImageResource(R.drawable.img_fcw_phone1);
        }else if(num==5){//手机
        	w=w*3/8;
        	h=h*1/9;
            icon.setImageResource(R.drawable.img_fcw_phone2);
        }
        Random ran=new Random();
		int ren=ran.nextInt(80);
		w=w+ren;
		h=h+ran.nextInt(80);
        
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);  
        lp.leftMargin = w;
        lp.topMargin = h;
       
        // Grows the icon to 1.2x around an absolute pivot of 50 px, 50 px over 800 ms. Without
        // fillAfter the icon returns to its normal size at the end.
        Animation scaleAnimation = new ScaleAnimation(
        		1.0F, 1.2F, 1.0F, 1.2F,
        		50.0F, 50.0F);
     		scaleAnimation.setDuration(800);
     		scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
     		scaleAnimation.setStartOffset(0); 
     		icon.startAnimation(scaleAnimation); 
       
        absLayout.addView(icon,lp);
      }
	
	@Override
	protected final void setInfo()
	{
		if (currentNetwork == net.hashCode()) return;
		currentNetwork = net.hashCode();

		// A running scan or timer for the old network is stopped before the range is recomputed.
		cancelTasks();

		networkIp     = NetInfo.getUnsignedLongFromIp(WifiUtil.getWifiIP(this));
		if (prefs.getBoolean("ip_custom", false)) {
			networkStart= NetInfo.getUnsignedLongFromIp(prefs.getString("ip_start", "0.0.0.0"));
			networkEnd	= NetInfo.getUnsignedLongFromIp(prefs.getString("ip_end", "0.0.0.0"));
		} else {
			if (prefs.getBoolean("cidr_custom", false))
				net.cidr = Integer.parseInt(prefs.getString("cidr", "24"));
			
			int shift = 32 - net.cidr;
			if (net.cidr < 31) {
				networkStart= (((networkIp >> shift) << shift) + 1);
				networkEnd	=	networkStart | ((1 << shift) - 1);
				networkEnd--;
			} else {
				networkStart = (networkIp >> shift) << shift;
				networkEnd	=	networkStart | ((1 << shift) - 1);
			}
			
			// The computed range is saved back as ip_start and ip_end, so later reads of prefs see
			// it.
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("ip_start", NetInfo.getIpFromLongUnsigned(networkStart));
			edit.putString("ip_end", NetInfo.getIpFromLongUnsigned(networkEnd));
			edit.commit();
			checkWifi();
		}

	}
	
	@Override
	protected void setButtons(boolean disable) {
		
		
	}
	
	@Override
	protected void cancelTasks() {
		if (mDiscoveryTask != null) {
			// The task gets both a stop flag and an AsyncTask-style cancel, and the field is
			// cleared so a second call does nothing.
			mDiscoveryTask.setStop(true);
			mDiscoveryTask.cancel(true);
			mDiscoveryTask = null;
		}
		pro=0;
		if (timer!=null)
		{
			timer.timerOver();
		}
		// The shared check flag is cleared here only when Wi-Fi is off; onDestroy clears it in
		// every case.
		if(! WifiUtil.isWiFiActive(this))
		{
			WifiUtil.setWiFiCheckState(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCheckWifiActivity == this) {
			mCheckWifiActivity = null;
		}
		cancelTasks();
		WifiUtil.setWiFiCheckState(false);
		
		type=CheckType.TYPE_NOSUPPORT;
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		checkOnResume = intent.getBooleanExtra("key", false);
		checkOnResume=false;
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		WifiUtil.setWiFiCheckState(true);
		changeView(true,false);
		// Icons from any earlier scan are removed before a new one can begin.
		abslayout.removeAllViews();//清所有
		image.clearAnimation();
		// checkOnResume is true on the first launch unless the intent says otherwise. It is cleared
		// afterwards, and onNewIntent forces it false, so returning to this screen does not
		// rescan.
		if (checkOnResume) {
			changeView(false,false);		
			isCheck=false;
			checkWifi();
			image.startAnimation(anim);
			checkOnResume=false;
			
			// Without Wi-Fi only a toast is shown. Otherwise the count text shows 0 and num
			// restarts from 0.
			if(!WifiUtil.isWiFiActive(this))
			{
				ToastUtils.showToast(this,"WiFi没连接");
			}
			else
			{
				String stringText=String.format(textString,0);
				text.setText(textColor(stringText));
				num=0;
			}
					
		}
	}
	
	
	/**
	 * A true startPang hides mShow and a false one shows it.
	 */
	private void changeView(boolean startPang,boolean connect){
		if (startPang) {
			mShow.setVisibility(View.GONE);
			
		} else {
			
			mShow.setVisibility(View.VISIBLE);
		}		
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Resets the displayed count to 0 whenever the screen leaves view.
		String stringText=String.format(textString,0);
		text.setText(textColor(stringText));
		
	}
	
	/**
	 * Draws characters 3 to 5 (end index 6 is excluded) in orange at a 48 px text size. Shorter
	 * text makes setSpan throw.
	 */
	private SpannableStringBuilder  textColor(String textString){
		ColorStateList redColors = ColorStateList.valueOf(0xffff8d28);
		SpannableStringBuilder  builder=new  SpannableStringBuilder (textString);  		         
		TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, 0, 48, redColors, null);	
		
		builder.setSpan(highlightSpan, 3, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);		
		return builder;
	}

	
}
