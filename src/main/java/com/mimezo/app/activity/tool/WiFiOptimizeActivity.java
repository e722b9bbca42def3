/*
 * Runs a staged WiFi "optimization" screen: it checks that the device is on a connected WiFi
 * network, animates a fixed list of step rows one after another, then hands off to
 * DeviceOptimizeActivity and shows a recomputed boost value when that step returns. The rows chain
 * themselves: each fade-in ends by starting a percent animation, and that animation ends by
 * calling StartNewLine for the next row. A one-second Timer refreshes the signal strength on a
 * background thread and posts to a main-thread Handler that redraws the status line from mRssi and
 * mOptimizeValue. An ad is fetched from the app's own server, with an InMobi banner as the
 * fallback.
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
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.fragment.WifiListFragmentActivity;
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

public class WiFiOptimizeActivity extends CommonActivity {
    @ViewInject(R.id.wifi_optimize_status)
    private TextView mWifiOptimizeStatus;

    @ViewInject(R.id.optimize_list)
    private TableLayout mOptimizeList;

    @ViewInject(R.id.optimize_list_view)
    private ScrollView mScrollView;

    @ViewInject(R.id.wifi_name)
    private TextView mWifiName;

    @ViewInject(R.id.tv_title)
    private TextView mTitle;

    @ViewInject(R.id.btn_optimize_next_step)
    private Button mBtnNextStep;

    @ViewInject(R.id.btn_back)
    private View mBtnBack;

    @ViewInject(R.id.ad_layout)
    private RelativeLayout mAdLayout;

    @ViewInject(R.id.ad_image)
    private ImageView mAdImage;

    @ViewInject(R.id.bannerContainer)
    private FrameLayout bannerContainer;

    /**
     * Index of the next row to add; once it reaches the length of ITEM_NAME_IDS, StartNewLine
     * stops adding rows and opens the device step instead.
     */
    private int mCounter;
    private LayoutInflater mInflater;

    /**
     * Labels for the step rows, shown in this order, one per StartNewLine call; the array length
     * (six) sets how many rows run before the device step.
     */
    private final int[] ITEM_NAME_IDS = {
            R.string.wifi_optimize_item_0,
            R.string.wifi_optimize_item_1,
            R.string.wifi_optimize_item_2,
            R.string.wifi_optimize_item_3,
            R.string.wifi_optimize_item_4,
            R.string.wifi_optimize_item_5
    };

    /**
     * Boost value shown in the status line by the timer and the result animation; it starts as the
     * recorded value and is replaced in onActivityResult.
     */
    private int mOptimizeValue;
    /**
     * Value read once in onCreate; it is the start of the result animation and the value the new
     * one is compared against.
     */
    private int mOptimizeValueRecord;
    private int mRssi;
    private String mNetworkType;
    private boolean mNetworkState;

    /**
     * Set to true by every row StartNewLine adds and cleared only by FinishRun; while it is true
     * the back key does nothing.
     */
    private boolean is_running;
    private BannerView banner;
    private InMobiBanner imbanner;
    /**
     * Set only when the own-server ad list is non-empty, which is also the only case where
     * mAdImage is made visible, so onAdClick can rely on it.
     */
    private BannerBean mBean;
    private HeimiGetDataUtil mUtil;

    /**
     * Closes this screen before opening the router step and forwards the same network type and
     * state extras to it, so going back from the router step skips this screen.
     */
    @OnClick(R.id.btn_optimize_next_step)
    private void click(View _v) {
        finish();
        Intent intent = new Intent(this, RouterOptimizeActivity.class);
        intent.putExtra("network_type", mNetworkType);
        intent.putExtra("network_state", mNetworkState);
        startActivity(intent);
    }

    @OnClick(R.id.btn_back)
    public void back(View _v) {
        onBackPress();
    }

    private void onBackPress() {
        finish();
    }

    /**
     * Opens the first banner's URL with its name as the page title, then reports the click with
     * the ad id, device id and MAC address; the null callback means the reply is ignored.
     */
    @OnClick(R.id.ad_image)
    private void onAdClick(View _v) {
        Bundle b = new Bundle();
        b.putString("title", mBean.getName());
        JumpUtils.jumpUrlAnalysis(this, mBean.getUrl(), null, b);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ad_id", mBean.getId());
        params.put("udid", GetIMEI.getUDID(this));
        params.put("mac", PhoneInfoUtil.getLocalMacAddress(this));

        mUtil.sendRequest(HttpRequestCode.clickAD, params, null);
    }


    /**
     * Asks the app's server for this screen's ad; a failed request, an unparsable reply or an
     * empty list falls through to LoadInmobiAd.
     */
    private void LoadAd() {

        mUtil = new HeimiGetDataUtil();
        mUtil.sendRequest(HttpRequestCode.getWifiOptimizeAD, null, new GetDataCallBack() {

            @Override
            public void success(String content) {

                closeProgressDialog();

                BannerBeanData banners = (BannerBeanData) GetHeiMiBeanUtil.getBeanData(content,
                        BannerBeanData.class);
                // A null parse result is handled like an empty list, so it also ends in the InMobi
                // fallback.
                List<BannerBean> mBannerList = banners == null ? null : banners.getData();
                if (mBannerList != null && mBannerList.size() != 0) {
                    mBean = mBannerList.get(0);
                    DisplayImage.displayAD(mBean.getPic(), mAdImage);
                    mAdImage.setVisibility(View.VISIBLE);

                } else {
                    LoadInmobiAd();
                }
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

    /**
     * Builds a banner that refreshes every 30 seconds, adds it to bannerContainer before loading,
     * and ignores both the no-ad and received callbacks.
     */
    private void LoadGDTAd(){
        banner = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
        banner.setRefresh(30);
        banner.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(int errorCode) {

            }

            @Override
            public void onADReceiv() {

            }
        });
        bannerContainer.addView(banner);
        banner.loadAD();
    }
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_wifi_optimize);
        ViewUtils.inject(this);


        // Counts each visit to this screen as an analytics event.
        MobclickAgent.onEvent(this, "wifi_optimize");

        mInflater = LayoutInflater.from(this);
        mCounter = 0;

        mTitle.setText(getString(R.string.title_activity_wifi_optimize));
        // Back stays hidden and next stays disabled until FinishRun, so the user cannot leave
        // mid-run through either button.
        mBtnBack.setVisibility(View.INVISIBLE);
        mBtnNextStep.setEnabled(false);

        // A missing network_state extra counts as connected; a missing network_type is null,
        // matches none of the checks below, and ends in the redirect branch.
        mNetworkState = getIntent().getBooleanExtra("network_state", true);
        mNetworkType = getIntent().getStringExtra("network_type");

        // Picks the label: with no connection, one message for "none" and another for everything
        // else; when connected, a cellular label for "mobile", otherwise the current WiFi name.
        // Only the connected-WiFi branch below actually shows it.
        String ssid = "";
        if (!mNetworkState) {
            // 系统没有网络连接, 根据 NetworkType 显示不同提示
            if ("none".equals(mNetworkType)) {
                ssid = "WiFi/移动网络未开启";
            } else {
                ssid = "网络不通畅";
            }
        } else {
            if ("mobile".equals(mNetworkType)) {
                ssid = "2G/3G/4G";
            } else {
                ssid = WifiUtil.getCurrentWifiName(this);
            }
        }

        // Only a connected WiFi network runs the optimization; every other case closes this
        // screen, shows a not-connected toast and opens the WiFi list.
        if ("wifi".equals(mNetworkType) && mNetworkState) {
            String status = "当前WiFi: " + ssid;
            mWifiName.setText(status);

            mRssi = WifiUtil.getCurrentWifiRssi(this);
            mOptimizeValueRecord = WiFiFastResultUtil.GetWifiOptimizeValue(this);
            // 计时器显示 mOptimizeValue, 新值算出前显示记录值
            mOptimizeValue = mOptimizeValueRecord;

            status = "普通强度: " + mRssi + " " + "额外增强: +" + mOptimizeValueRecord;
            mWifiOptimizeStatus.setText(status);

            // 开始动画
            StartNewLine();
            LoadAd();
            InitTimer();

        } else {
            // Finishing first keeps this screen out of the back stack, so back from the WiFi list
            // does not return to it.
            finish();
            ToastUtils.showImgToast(this, R.drawable.wifi_not_connect_icon, "WiFi尚未连接");
            Intent intent = new Intent(WiFiOptimizeActivity.this, WifiListFragmentActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Fallback banner used when the own-server ad is missing; its listener only logs each event.
     */
    private void LoadInmobiAd() {

        imbanner = new InMobiBanner(this, Long.parseLong("0000000000000"));

        imbanner.setListener(new InMobiBanner.BannerAdListener() {
            @Override
            public void onAdLoadSucceeded(final InMobiBanner inMobiBanner) {
                Log.i("WiFiOptimizeActivity", "onAdLoadSucceeded");
            }

            @Override
            public void onAdLoadFailed(final InMobiBanner inMobiBanner, final InMobiAdRequestStatus inMobiAdRequestStatus) {
                Log.i("WiFiOptimizeActivity", "Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage());
            }

            @Override
            public void onAdDisplayed(final InMobiBanner inMobiBanner) {
                Log.i("WiFiOptimizeActivity", "onAdDisplayed");
            }

            @Override
            public void onAdDismissed(final InMobiBanner inMobiBanner) {
                Log.i("WiFiOptimizeActivity", "onAdDismissed");
            }

            @Override
            public void onAdInteraction(final InMobiBanner inMobiBanner, final Map<Object, Object> objectObjectMap) {
                Log.i("WiFiOptimizeActivity", "onAdInteraction");
            }

            @Override
            public void onUserLeftApplication(final InMobiBanner inMobiBanner) {
                Log.i("WiFiOptimizeActivity", "onUserLeftApplication");
            }

            @Override
            public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                Log.i("WiFiOptimizeActivity", "onAdRewardActionCompleted");
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        int width = dm.widthPixels;
        // Fixed 728x90 size in raw pixels, not scaled by screen density, pinned to the bottom and
        // centered within mAdLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(728, 90);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        mAdLayout.addView(imbanner, lp);
        imbanner.load();
    }

    private Handler mHandler;
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Called from onCreate, so the Handler binds to the main thread and handleMessage may touch
     * views. The TimerTask runs on the Timer's own thread, rereads the RSSI and posts message 123.
     * Its first run is after 1000 ms and it repeats every 1000 ms until onDestroy cancels it.
     * Because it prints mOptimizeValue, it shows the recorded value before the device step and the
     * animated value during the result animation.
     */
    private void InitTimer() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 123 is the only message this Handler acts on; any other message is dropped.
                switch (msg.what) {
                    case 123:
                        String status = "普通强度: " + mRssi + " " + "额外增强: +" + mOptimizeValue;
                        mWifiOptimizeStatus.setText(status);
                        break;
                }
            }
        };

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mRssi = WifiUtil.getCurrentWifiRssi(WiFiOptimizeActivity.this);
                mHandler.sendEmptyMessage(123);

            }
        };

        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed by returning true; it closes the screen only when no run
        // is in progress, so pressing back mid-run does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!is_running)
                onBackPress();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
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
        // 无WiFi时未启动计时器
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Ends the run once the final value is on screen: shows back, enables next, and lets the back
     * key work again.
     */
    private void FinishRun() {
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnNextStep.setEnabled(true);
        is_running = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1010 is the request code StartNewLine uses for the device step; resultCode and data are
        // not checked, so the value is recomputed however that step ended.
        if (requestCode == 1010) {
            // The new value comes from GenWifiOptimizeValue fed with the signal strength read at
            // this moment.
            mOptimizeValue = WiFiFastResultUtil.GenWifiOptimizeValue(this, WifiUtil.getCurrentWifiRssi(this));

            // A changed value is counted up or down: with a record of 12 and a new value of 20,
            // the status line runs from 12 to 20 over 2000 ms, then FinishRun. An equal value is
            // written at once and FinishRun follows immediately.
            if (mOptimizeValue != mOptimizeValueRecord) {
                RandSpeedValueAnim anim = new RandSpeedValueAnim(new RandSpeedValueAnim.RandSpeedValueLintener() {

                    @Override
                    public void onAnimStart() {

                    }

                    @Override
                    public void onAnimEnd() {
                        String status = "普通强度: " + mRssi + " " + "额外增强: +" + mOptimizeValue;
                        mWifiOptimizeStatus.setText(status);

                        FinishRun();
                    }

                    @Override
                    public void onValueUpdate(String value) {
                        // 计时器不覆盖动画中的值
                        mOptimizeValue = Integer.parseInt(value);
                        String status = "普通强度: " + mRssi + " " + "额外增强: +" + value;
                        mWifiOptimizeStatus.setText(status);
                    }
                });

                // Equal minimum and maximum give a fixed 2000 ms duration.
                anim.SetDurationRange(2000, 2000);
                anim.SetValueRange(mOptimizeValueRecord, mOptimizeValue);
                anim.Start();
            } else {
                String status = "普通强度: " + mRssi + " " + "额外增强: +" + mOptimizeValue;
                mWifiOptimizeStatus.setText(status);

                FinishRun();
            }
        }
    }

    /**
     * Each call adds one faded-in row, or, once every label is used, opens the device step for a
     * result. With six labels, calls with mCounter 0 to 5 add rows, and the seventh call (mCounter
     * 6) starts DeviceOptimizeActivity with request code 1010.
     */
    public void StartNewLine() {
        if (mCounter >= ITEM_NAME_IDS.length) {
            Intent intent = new Intent(this, DeviceOptimizeActivity.class);
            startActivityForResult(intent, 1010);
        } else {
            is_running = true;
            // Inflated with no parent, so the row takes its layout parameters from mOptimizeList
            // when it is added.
            View row = mInflater.inflate(R.layout.optimize_item, null);

            TextView itemName = (TextView)row.findViewById(R.id.optimize_item_name);
            itemName.setText(getString(ITEM_NAME_IDS[mCounter % ITEM_NAME_IDS.length]));

            mCounter++;

            AlphaAnimation anim = new AlphaAnimation(0, 1);
            anim.setDuration(500);
            anim.setAnimationListener(new AnimListener(row));
            // The animation is attached before addView, so it plays when the new row is first
            // drawn, and its end drives the rest of the chain.
            row.setAnimation(anim);
            mOptimizeList.addView(row);
            // Scrolls to show the new row; onAnimationStart scrolls again after the row has been
            // added and drawn.
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    /**
     * Keeps the row it was created for, so its percent animation writes to that row's progress
     * text and not to a later row.
     */
    class AnimListener implements Animation.AnimationListener {
        private View mRow;

        public AnimListener(View row) {
            mRow = row;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // No value or duration range is set here, so the count uses RandSpeedValueAnim's own
            // defaults; each update is shown with a percent sign.
            RandSpeedValueAnim anim = new RandSpeedValueAnim(new RandSpeedValueAnim.RandSpeedValueLintener() {
                @Override
                public void onAnimStart() {
                }

                @Override
                public void onAnimEnd() {
                    ((TextView)mRow.findViewById(R.id.optimize_item_process)).setText("100%");
                    StartNewLine();
                }

                @Override
                public void onValueUpdate(String value) {
                    TextView itemValue = (TextView)mRow.findViewById(R.id.optimize_item_process);
                    itemValue.setText(value + "%");
                }
            });

            anim.Start();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
