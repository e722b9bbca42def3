/*
 * Runs a staged router "optimization" screen: rows of item names fade in one after another, each
 * counts a percentage up to 100%, and after the last row a new boost value is generated and
 * counted up from the stored one. StartNewLine and AnimListener call each other in a loop, with
 * mCounter deciding when it ends. A timer polls the signal strength every second and refreshes the
 * status line through a main-thread Handler. In parallel, a banner is requested from the app's
 * server, and an InMobi banner is loaded when none comes back. The finish button stays disabled
 * and Back is swallowed until the final count ends.
 */
package com.mimezo.app.activity.tool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.common.imageloader.DisplayImage;
import com.mimezo.app.util.GetIMEI;
import com.mimezo.app.util.RandSpeedValueAnim;
import com.mimezo.app.util.WiFiFastResultUtil;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.http.HttpRequestCode;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.user.BannerBean;
import com.mimezo.app.util.user.BannerBeanData;
import com.mimezo.app.util.user.GetHeiMiBeanUtil;
import com.mimezo.app.util.user.JumpUtils;
import com.mimezo.app.util.user.PhoneInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RouterOptimizeActivity extends CommonActivity {
	/**
	 * One row is added per entry, so this array's length is also the number of rows shown before
	 * the final boost value is produced.
	 */
	protected final int[] ITEM_NAME_IDS = new int[] {
		R.string.router_optimize_item_0, R.string.router_optimize_item_1,
		R.string.router_optimize_item_2, R.string.router_optimize_item_3,
		R.string.router_optimize_item_4, R.string.router_optimize_item_5,
		R.string.router_optimize_item_6 };

	
    @ViewInject(R.id.tv_title)
	private TextView mTitle;
    @ViewInject(R.id.wifi_name)
	private TextView mWifiName;
    @ViewInject(R.id.wifi_optimize_status)
	private TextView mWifiOptimizeStatus;
    @ViewInject(R.id.optimize_list)
	private TableLayout mOptimizeList;
    @ViewInject(R.id.optimize_list_view)
	private ScrollView mScrollView;
	
    @ViewInject(R.id.btn_optimize_next_step)
	private Button mBtnNextStep;
    @ViewInject(R.id.btn_back)
	private View mBtnBack;
    
    @ViewInject(R.id.ad_layout)
    private RelativeLayout mAdLayout;
    @ViewInject(R.id.ad_image)
    private ImageView mAdImage;
    
	/**
	 * Number of rows added so far; StartNewLine switches to the final stage once it reaches
	 * ITEM_NAME_IDS.length.
	 */
	private int mCounter = 0;
	private LayoutInflater mInflater;
	private String mNetworkType;
	private boolean mNetworkState;
	/**
	 * True from the first row until the final count finishes; onKeyDown swallows Back while it is
	 * set.
	 */
	private boolean is_running;

	/**
	 * Refreshed every second by the timer task and shown in each status line.
	 */
	private int mRssi;
	/**
	 * Value the status line shows; during the final count it follows the animation step by step.
	 */
	private int mOptimizeValue;
	/**
	 * Boost value stored before this run, read in onCreate; the final count starts from it.
	 */
	private int mOptimizeValueRecord;
	
	private Timer mTimer;
	private TimerTask mTimerTask;
	private Handler mHandler;
	private InMobiBanner imbanner;
	private BannerView banner;
	@ViewInject(R.id.bannerContainer)
	private FrameLayout bannerContainer;
	
	private HeimiGetDataUtil mUtil ;
	/**
	 * First banner returned by the app's server; stays null when that request fails or returns
	 * nothing, and onAdClick then does nothing.
	 */
	private BannerBean mBean;
 
    @OnClick(R.id.btn_optimize_next_step)
    private void click(View view){
		finish();
		Intent intent = new Intent(RouterOptimizeActivity.this, WiFiFastResultActivity.class);
		intent.putExtra("network_type", mNetworkType);
		intent.putExtra("network_state", mNetworkState);		
		startActivity(intent);
    }
    
    @OnClick(R.id.ad_layout)
    private void onAdClick(View view){
    	// Clicks on the ad area do nothing unless the server banner loaded, for example while the
    	// InMobi fallback is shown.
    	if (mBean == null) {
    		return;
    	}
    	Bundle bundle = new Bundle();
		bundle.putString("title", mBean.getName());
		JumpUtils.jumpUrlAnalysis(this, mBean.getUrl(), null, bundle);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ad_id", mBean.getId());
		map.put("udid", GetIMEI.getUDID(this));
		map.put("mac", PhoneInfoUtil.getLocalMacAddress(this));
		// Reports the click with the ad id and device identifiers; the null callback means the
		// response is ignored.
		mUtil.sendRequest(HttpRequestCode.clickAD, map, null);
    }
    
    /**
     * Requests a banner from the app's server; an empty or unparsable reply or a failure falls
     * back to LoadInmobiAd, otherwise only the first banner in the list is shown.
     */
    private void LoadAd(){
    	mUtil = new HeimiGetDataUtil();
    	mUtil.sendRequest(HttpRequestCode.getRouterOptimizeAD, null, new GetDataCallBack() {
			
			@Override
			public void success(String json_string) {
				closeProgressDialog();
				BannerBeanData bannerBeanData = (BannerBeanData) GetHeiMiBeanUtil.getBeanData(json_string, BannerBeanData.class);
				// A null parse result is treated like an empty list so both cases reach the
				// fallback.
				List<BannerBean> list = bannerBeanData == null ? null : bannerBeanData.getData();
				if(list == null || list.size() ==0){
					LoadInmobiAd();
					return;
				}
				mBean = list.get(0);
				DisplayImage.displayAD(mBean.getPic(), mAdImage);
				mAdImage.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failure() {
				LoadInmobiAd();
			}
		});
    }
    
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_wifi_optimize);
		ViewUtils.inject(this);
		MobclickAgent.onEvent(this, "router_optimize");		
		mInflater = LayoutInflater.from(this);

		mCounter = 0;

		mTitle.setText(getString(R.string.title_activity_router_optimize));
		mBtnBack.setVisibility(View.INVISIBLE);
		mBtnNextStep.setText("完成");
		mBtnNextStep.setEnabled(false);
		
		// Defaults to true when the extra is missing, so the name then comes from the mobile or
		// WiFi branch.
		boolean networkState = getIntent().getBooleanExtra("network_state", true);
		mNetworkState = networkState;

		String networkType = getIntent().getStringExtra("network_type");
		mNetworkType = networkType;

		String netName;

		// Picks the label: with no connection, type "none" gives the radios-off text and any other
		// type the poor-connection text; when connected, "mobile" gives "2G/3G/4G" and any other
		// type the current WiFi name.
		if (!networkState) {
			if ("none".equals(networkType)) {
				netName = "WiFi/移动网络未开启";
			} else {
				netName = "网络不通畅";
			}
		} else {
			if ("mobile".equals(networkType)) {
				netName = "2G/3G/4G";
			} else {
				netName = WifiUtil.getCurrentWifiName(this);
			}
		}

		mWifiName.setText("当前WiFi: " + netName);

		mRssi = WifiUtil.getCurrentWifiRssi(this);
		mOptimizeValueRecord = WiFiFastResultUtil.GetRouterOptimizeValue(this);
		// The timer shows mOptimizeValue, so it shows the recorded value until the new one counts up.
		mOptimizeValue = mOptimizeValueRecord;
		String status = "普通强度: " + mRssi + " " + "额外增强: " + mOptimizeValueRecord + "%";
		mWifiOptimizeStatus.setText(status);

		// The first row starts the row chain; the timer starts after it, so its first refresh
		// comes one second later.
		StartNewLine();
		LoadAd();
		InitTimer();
	}

    /**
     * Fallback banner, used only when the server banner is missing; the listener only logs each
     * event.
     */
    private void LoadInmobiAd(){
        imbanner = new InMobiBanner(this, Long.parseLong("0000000000000"));
        imbanner.setListener(new InMobiBanner.BannerAdListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                Log.i("WiFiOptimizeActivity", "onAdLoadSucceeded");
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                Log.i("WiFiOptimizeActivity", "Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage());
            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {
                Log.i("WiFiOptimizeActivity", "onAdDisplayed");
            }

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {
                Log.i("WiFiOptimizeActivity", "onAdDismissed");
            }

            @Override
            public void onAdInteraction(InMobiBanner inMobiBanner, java.util.Map<java.lang.Object, java.lang.Object> map) {
                Log.i("WiFiOptimizeActivity", "onAdInteraction");
            }

            @Override
            public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                Log.i("WiFiOptimizeActivity", "onUserLeftApplication");
            }

            @Override
            public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, java.util.Map<java.lang.Object, java.lang.Object> map) {
                Log.i("WiFiOptimizeActivity", "onAdRewardActionCompleted");
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        int width = dm.widthPixels;
        // Fixed 728x90 pixel size, aligned to the bottom and centered in the ad area.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(728, 90);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAdLayout.addView(imbanner, relativeParams);
        imbanner.load();
    }
    
    private void LoadGDTAd(){
        banner = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
        banner.setRefresh(30);
        banner.setADListener(new AbstractBannerADListener() {

			@Override
			public void onNoAD(int errorCode) {
				
			}
			
			@Override
			public void onADReceiv() {
				
			}
		});
        /* 发起广告请求，收到广告数据后会展示数据    */
        bannerContainer.addView(banner);
        banner.loadAD();
    }
    
    /**
     * Creates the Handler here on the main thread so that handleMessage can update views, while
     * the TimerTask runs on the Timer's own thread.
     */
    private void InitTimer(){
		// refreshes the signal strength line once per second
		mHandler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				// 123 is the only message code, sent by the timer task after each signal reading.
				case 123:
					String status = "普通强度: " + mRssi + " " + "额外增强: " + mOptimizeValue + "%";
					mWifiOptimizeStatus.setText(status);
					break;
				}
			}
		};
		
		mTimerTask = new TimerTask(){
			@Override
			public void run() {
				// Read on the Timer thread; the view is updated only through the Handler.
				mRssi = WifiUtil.getCurrentWifiRssi(RouterOptimizeActivity.this);
				mHandler.sendEmptyMessage(123);
			}};
		
		mTimer = new Timer();
		// First run after 1 second, then every 1 second until onDestroy cancels the timer.
		mTimer.schedule(mTimerTask, 1000, 1000);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed while rows or the final count are still running.
			if (is_running) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// The signal timer would otherwise keep polling and posting to the finished screen.
		mTimer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Adds the next row and starts its fade-in; when all rows are done, produces the new boost
	 * value instead and ends the run.
	 */
	public void StartNewLine(){
		if (mCounter >= ITEM_NAME_IDS.length) {
			// Example: recorded 10 and generated 15 animates 10 to 15 over 2 seconds; equal values
			// skip the animation and finish at once.
			mOptimizeValue = WiFiFastResultUtil.GenRouterOptimizeValue(this);
			if (mOptimizeValue != mOptimizeValueRecord) {
				RandSpeedValueAnim anim = new RandSpeedValueAnim(new RandSpeedValueAnim.RandSpeedValueLintener() {		
					@Override
					public void onValueUpdate(String value) {
						// Kept as shown, so the timer does not overwrite the count-up; the last value is
						// the new one.
						mOptimizeValue = Integer.parseInt(value);
						String status = "普通强度: " + mRssi + " " + "额外增强: " + value + "%";
						mWifiOptimizeStatus.setText(status);
					}		
					@Override
					public void onAnimStart() {
						
					}					
					@Override
					public void onAnimEnd() {
						String status = "普通强度: " + mRssi + " " + "额外增强: " + mOptimizeValue + "%";
						mWifiOptimizeStatus.setText(status);
						mBtnNextStep.setEnabled(true);
						is_running = false;
					}
				});
				
				// Equal minimum and maximum give a fixed 2-second count.
				anim.SetDurationRange(2000, 2000);
				anim.SetValueRange(mOptimizeValueRecord, mOptimizeValue);
				anim.Start();
			} else {
				String status = "普通强度: " + mRssi + " " + "额外增强: " + mOptimizeValue + "%";
				mWifiOptimizeStatus.setText(status);
				mBtnNextStep.setEnabled(true);
				is_running = false;
			}
			
			return;
		}

		// Set at the first row, so Back is blocked from then on until the final stage clears it.
		is_running = true;
		View v = mInflater.inflate(R.layout.optimize_item, null);
		TextView itemName = (TextView) v.findViewById(R.id.optimize_item_name);
		// The guard above keeps mCounter below the array length, so the index always equals
		// mCounter.
		itemName.setText(getString(ITEM_NAME_IDS[mCounter % ITEM_NAME_IDS.length]));
		mCounter++;
		AlphaAnimation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(500);
		anim.setAnimationListener(new AnimListener(v));
		v.setAnimation(anim);
		mOptimizeList.addView(v);
		// Keeps the newest row in view; onAnimationStart scrolls again once the row is laid out.
		mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
	
	/**
	 * Bound to one row: when that row's 500 ms fade-in ends, it counts the row's percentage and
	 * then calls StartNewLine, which starts the next row.
	 */
	class AnimListener implements Animation.AnimationListener{
		private View mRow;
		
		public AnimListener(View item){
			mRow = item;
		}
		
		@Override
		public void onAnimationStart(Animation anim) {
			mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}

		@Override
		public void onAnimationEnd(Animation anim) {
			// Counts the row's percentage text; the range and duration are left to
			// RandSpeedValueAnim's defaults.
			RandSpeedValueAnim va = new RandSpeedValueAnim(new RandSpeedValueAnim.RandSpeedValueLintener() {		
				@Override
				public void onValueUpdate(String value) {
					TextView process = (TextView) mRow.findViewById(R.id.optimize_item_process);
					process.setText(value + "%");
				}		
				@Override
				public void onAnimStart() {
					
				}					
				@Override
				public void onAnimEnd() {
					TextView process = (TextView) mRow.findViewById(R.id.optimize_item_process);
					// Always ends on 100% whatever the last animated value was.
					process.setText("100%");
					// Continues the chain; after the seventh row this call reaches the final stage
					// instead of adding another row.
					StartNewLine();
				}
			});
			
			va.Start();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	};
}
