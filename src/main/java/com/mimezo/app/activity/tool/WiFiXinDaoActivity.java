/*
 * Shows how crowded the nearby 2.4 GHz Wi-Fi channels are, recommends the least crowded one, and
 * can ask the router to switch to it. A Timer posts a message to a main-thread Handler every
 * second. The Handler reads the latest scan results and passes them to getListData, which converts
 * frequencies to channel numbers and keeps one bean per SSID. It also adds weighted scores to the
 * channel1–channel14 counters through channelUse, and sortList picks the channel with the lowest
 * score. The button handler compares the connected channel with the recommended one and, once its
 * checks pass, hands bestchannel to the router utility.
 */
package com.mimezo.app.activity.tool;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.activity.nfc.NFCBoxIntroductionActivity;
import com.mimezo.app.bean.WiFiChannelBean;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.com.gitonway.circularprogressbutton.widget.progressbutton.CircularProgressButton;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.common.view.dialog.RouterLoginDialog;
import com.mimezo.app.common.view.wififast.WiFiChannelView;
import com.mimezo.app.util.inter.UtilSupportListener;
import com.mimezo.app.util.inter.factory.RouterUtilFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ValueAnimator, used for the button animations, needs API 11 (Honeycomb), which these annotations
 * declare.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WiFiXinDaoActivity extends CommonActivity implements RouterLoginDialog.LoginOverLisener {

    @OnClick(R.id.btn_back)
    private void backClick(View v) {
	finish();
    }

    /**
     * Checks run in a fixed order: already on the best channel, router unsupported, not logged in,
     * then 5 GHz. Only when all four pass is the router asked to change channel.
     */
    @OnClick(R.id.btnWithIcons1)
    private void btnWithIconsClick(View v) {
	// Both fields are 0 until the first scan has been processed, so a tap before then shows the
	// "already best" toast.
	if (currectChannel == bestchannel) {
	    ToastUtils.showToast(this.getApplicationContext(), "当前已是最优信道");
	    return;
	}

	if (!support()) {
	    showNoSupportDialog();
	    return;
	}

	if (!AllRouterInfoBean.hasLogin) {
	    showLoginDialog(this);
	    return;
	}

	// currectChannel is the channel number; a 5 GHz network at 5180 MHz gives 36, so anything
	// above 14 is treated as 5 GHz.
	if (currectChannel > 14) {
	    ToastUtils.showToast(this.getApplicationContext(), "暂不支持5G信道修改");
	    return;
	}

	// The callback reports 0 when the router lacks the feature, 1 on success and 2 on failure. Any
	// other code is ignored, with no toast or animation.
	AllRouterInfoBean.routerUtilInterface.modifyWiFiChannel(bestchannel, new UtilSupportListener() {

	    @Override
	    public void putData(int i) {
		if (i == 0) {
		    ToastUtils.showToast(WiFiXinDaoActivity.this, "您的路由器不支持此功能");
		    MobclickAgent.onEvent(WiFiXinDaoActivity.this, "modify_chanel_no");
		} else if (i == 1) {
		    simulateSuccessProgress(btnPro);
		    MobclickAgent.onEvent(WiFiXinDaoActivity.this, "modify_chanel_ok");
		    ToastUtils.showToast(WiFiXinDaoActivity.this.getApplicationContext(), "修改成功，请耐心等待生效");
		    // After a successful change the button stays disabled for the rest of this activity's
		    // life.
		    btnPro.setEnabled(false);
		} else if (i == 2) {
		    MobclickAgent.onEvent(WiFiXinDaoActivity.this, "modify_chanel_fail");
		    simulateFailProgress(btnPro);
		}
	    }
	});

    }

    /**
     * 设置右边的帮助图片
     */
    private void setHelpIcon() {
	mRightImage.setVisibility(View.VISIBLE);
	mRightImage.setBackgroundResource(R.drawable.nfc_box_introduction);
	// Opens the introduction screen with a title and a local asset page that explains channels.
	mRightImage.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// 打开信道说明页面
		Intent intent = new Intent(WiFiXinDaoActivity.this,NFCBoxIntroductionActivity.class);
		intent.putExtra("title", "什么是信道");
		intent.putExtra("url", "file:///android_asset/xindao.html");
		WiFiXinDaoActivity.this.startActivity(intent);
	    }
	});
    }

    /**
     * 初始化UI原件
     */

    @ViewInject(R.id.btn_right)
    private ImageView mRightImage;

    @ViewInject(R.id.tv_title)
    private TextView mChannelTitle;

    @ViewInject(R.id.channel_wifi_name)
    private TextView mChannelWiFiName;

    @ViewInject(R.id.channel_wifi_value)
    private TextView mCurrentWiFiChannel;

    @ViewInject(R.id.channel_best)
    private TextView mBestChannel;

    @ViewInject(R.id.btnWithIcons1)
    private CircularProgressButton btnPro;

    @ViewInject(R.id.channel_view)
    private WiFiChannelView mChannelView;

    /**
     * Built once in onCreate and reused on every unsupported tap, so its buttons and texts are set
     * only once.
     */
    private CommonDialog mIfSupportDialog;

    List<ScanResult> mList;

    /**
     * Created in a field initializer on the main thread with no Looper argument, so it binds to
     * the main looper. Timer ticks therefore reach handleMessage on the UI thread, where the views
     * may be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {

	public void handleMessage(Message msg) {
	    List<ScanResult> wifiScanList = mWiFiManager.getScanResults();
	    // No scan results yet (e.g. Wi-Fi off): the next tick tries again.
	    if (wifiScanList == null) {
		return;
	    }
	    // Besides building the list, getListData also updates the name, current-channel and
	    // recommended-channel labels and the currectChannel and bestchannel fields.
	    ArrayList<WiFiChannelBean> list = getListData(wifiScanList);
	    mChannelView.setList(list);
	}
    };

    WifiManager mWiFiManager;

    private Timer mTimer;

    /**
     * Keyed by SSID and only ever added to, so networks that drop out of later scans stay in the
     * drawn list.
     */
    HashMap<String, WiFiChannelBean> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_wifi_channel);
	// Must run before any injected field is used; mChannelTitle and mRightImage below would
	// otherwise still be null.
	ViewUtils.inject(this);
	mWiFiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	map = new HashMap<String, WiFiChannelBean>();

	mIfSupportDialog = new CommonDialog(this);
	
	mChannelTitle.setText("信道检测");
	setHelpIcon();
	// Starts with no delay and repeats every 1000 ms, so the first scan is drawn right away;
	// cancelled in onDestroy.
	mTimer = new Timer();
	mTimer.schedule(new TimerTask() {
	    public void run() {
		myHandler.sendEmptyMessage(1);
	    }
	}, 0, 1000);

	initIfSupportDialog();
    }

    /**
     * 初始化不支持dialog
     */
    private void initIfSupportDialog() {
	mIfSupportDialog.setTitle(getString(R.string.wifi_unsupport_title));
	mIfSupportDialog.setContent(getString(R.string.wifi_unsupport_content));
	mIfSupportDialog.setYes("好的");
	mIfSupportDialog.setNo("不，谢谢");
	mIfSupportDialog.setClickListener(new BaseDialog.ButtonClickListener() {

	    @Override
	    public void okClick() {
		dismissIfSupportDialog();
		startActivity(new Intent(WiFiXinDaoActivity.this,
			RefelectActivity.class));
	    }

	    @Override
	    public void cancleClick() {
		dismissIfSupportDialog();
	    }
	});
    }

    /**
     * 关闭不支持dialog
     */
    private void dismissIfSupportDialog() {
	// Both guards avoid dismissing a dialog that is not shown or whose window belongs to an
	// activity that is going away.
	if (mIfSupportDialog.isShowing() && !isFinishing()) {
	    mIfSupportDialog.dismiss();
	}
    }

    /**
     * 是否支持
     */
    private boolean support() {
	return RouterUtilFactory.isSupportRouter(WiFiXinDaoActivity.this);
    }

    /**
     * 成功修改信道之后的进度条动画效果
     */
    @SuppressLint("NewApi")
    private void simulateSuccessProgress(final CircularProgressButton button) {
	// Drives the button from 1 to 100 over 1500 ms with ease-in/ease-out pacing, without waiting
	// for any further router feedback.
	ValueAnimator widthAnimation = ValueAnimator.ofInt(1, 100);
	widthAnimation.setDuration(1500);
	widthAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
	widthAnimation
		.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		    @SuppressLint("NewApi")
		    @Override
		    public void onAnimationUpdate(ValueAnimator animation) {
			Integer value = (Integer) animation.getAnimatedValue();
			button.setProgress(value);
		    }
		});
	widthAnimation.start();
    }

    /**
     * 失败修改信道之后的进度条动画效果
     */
    @SuppressLint("NewApi")
    private void simulateFailProgress(final CircularProgressButton button) {
	// Same timing as the success animation, but it stops at 99 and never reaches 100.
	ValueAnimator widthAnimation = ValueAnimator.ofInt(1, 99);
	widthAnimation.setDuration(1500);
	widthAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
	widthAnimation
		.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		    @SuppressLint("NewApi")
		    @Override
		    public void onAnimationUpdate(ValueAnimator animation) {
			Integer value = (Integer) animation.getAnimatedValue();
			// 99 is the animator's end value, delivered on the final frame, so the animation ends
			// with progress -1 instead of 99.
			if (value == 99) {
			    button.setProgress(-1);
			} else {
			    button.setProgress(value);
			}
		    }
		});
	widthAnimation.start();
    }

    /**
     * 显示不支持dialog
     */
    private void showNoSupportDialog() {
	// The isShowing check stops repeated taps from stacking show calls, and the null check covers
	// any call made before onCreate.
	if (mIfSupportDialog != null && !mIfSupportDialog.isShowing()
		&& !isFinishing()) {
	    mIfSupportDialog.show();
	}
    }

    /**
     * 获得列表数组
     */
    private ArrayList<WiFiChannelBean> getListData(List<ScanResult> list) {
	WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	WifiInfo info = wm.getConnectionInfo();

	String name = "-1";
	float infopro = 0.0f;
	// With no connection info, name stays "-1", so no scan result is treated as the connected
	// network and every one counts toward congestion.
	if (info != null && info.getSSID() != null) {
	    name = info.getSSID().replace("\"", "");
	    mChannelWiFiName.setText("当前连接:" + name);
	    infopro = ((float) (100 + info.getRssi())) / 100;
	}

	for (int i = 0; i < list.size(); i++) {
	    ScanResult result = list.get(i);
	    // Converts a frequency to its channel number. For example, 2412 MHz gives channel 1,
	    // 2437 MHz gives channel 6 and 5180 MHz gives channel 36.
	    int xindao = (result.frequency > 5000 ? result.frequency - 5000 : result.frequency - 2407) / 5;
	    float pro = (float) (100 + result.level) / 100;
	    // The connected network is left out of the scores so that it does not count as congestion
	    // against its own channel.
	    if (!result.SSID.equals(name)) {
		channelUse(xindao);
	    }
	    // Access points that share an SSID collapse into one bean; the last scan result processed
	    // sets its level and channel.
	    if (map.get(result.SSID) != null) {
		WiFiChannelBean value = map.get(result.SSID);
		value.setLevel(pro);
		value.setXindao(xindao);
		// For the connected network, the level from the connection info replaces the level from
		// the scan result.
		if (value.getName().equals(name)) {
		    value.setLevel(infopro);
		    mCurrentWiFiChannel.setText("当前信道:" + xindao);
		    // currectChannel is assigned only here, on a tick where the connected SSID already has
		    // a bean. The first tick that sees it just sets the label, so the field is set from
		    // the next tick on.
		    currectChannel = xindao;
		}
	    } else {
		WiFiChannelBean bean = new WiFiChannelBean();
		bean.setName(result.SSID);
		bean.setXindao(xindao);
		// Colour is chosen only when the bean is created. Red marks the connected network and grey
		// marks the others.
		if (result.SSID.equals(name)) {
		    bean.setColor("f43232");
		    mCurrentWiFiChannel.setText("当前信道:" + xindao);
		    bean.setLevel(infopro);
		} else {
		    bean.setColor("c4c4c4");
		    bean.setLevel(pro);
		}
		map.put(result.SSID, bean);

	    }
	}

	// The list follows HashMap iteration order, not scan order or signal strength.
	Iterator<Map.Entry<String, WiFiChannelBean>> iter = map.entrySet()
		.iterator();
	ArrayList<WiFiChannelBean> datalist = new ArrayList<WiFiChannelBean>();
	while (iter.hasNext()) {
	    Map.Entry<String, WiFiChannelBean> entry = iter.next();
	    datalist.add(entry.getValue());
	}
	// sortList always builds 12 entries, so it never returns an empty string and valueOf does not
	// throw here.
	bestchannel = Integer.valueOf(sortList());
	mBestChannel.setText("推荐信道:" + bestchannel);
	return datalist;
    }

    ArrayList<ChannelBean> mChannelList;

    /**
     * Congestion scores per channel. They are only ever added to, so each tick's scan adds to the
     * totals of every earlier tick while the activity lives.
     */
    private int channel1;
    private int channel2;
    private int channel3;
    private int channel4;
    private int channel5;
    private int channel6;
    private int channel7;
    private int channel8;
    private int channel9;
    private int channel10;
    private int channel11;
    private int channel12;
    private int channel13;
    private int channel14;
    private int bestchannel;
    private int currectChannel;

    /**
     * 排列优先信道顺序，返回占用最少的信道
     */
    private String sortList() {

	// Only channels 1–12 are candidates. The scores for 13 and 14 are kept but never ranked.
	mChannelList = new ArrayList<ChannelBean>();

	ChannelBean bean = new ChannelBean();
	bean.setName("1");
	bean.setValue(channel1);
	mChannelList.add(bean);

	ChannelBean bean1 = new ChannelBean();
	bean1.setName("2");
	bean1.setValue(channel2);
	mChannelList.add(bean1);

	ChannelBean bean2 = new ChannelBean();
	bean2.setName("3");
	bean2.setValue(channel3);
	mChannelList.add(bean2);

	ChannelBean bean3 = new ChannelBean();
	bean3.setName("4");
	bean3.setValue(channel4);
	mChannelList.add(bean3);

	ChannelBean bean4 = new ChannelBean();
	bean4.setName("5");
	bean4.setValue(channel5);
	mChannelList.add(bean4);

	ChannelBean bean5 = new ChannelBean();
	bean5.setName("6");
	bean5.setValue(channel6);
	mChannelList.add(bean5);

	ChannelBean bean6 = new ChannelBean();
	bean6.setName("7");
	bean6.setValue(channel7);
	mChannelList.add(bean6);

	ChannelBean bean7 = new ChannelBean();
	bean7.setName("8");
	bean7.setValue(channel8);
	mChannelList.add(bean7);

	ChannelBean bean8 = new ChannelBean();
	bean8.setName("9");
	bean8.setValue(channel9);
	mChannelList.add(bean8);

	ChannelBean bean9 = new ChannelBean();
	bean9.setName("10");
	bean9.setValue(channel10);
	mChannelList.add(bean9);

	ChannelBean bean10 = new ChannelBean();
	bean10.setName("11");
	bean10.setValue(channel11);
	mChannelList.add(bean10);

	ChannelBean bean11 = new ChannelBean();
	bean11.setName("12");
	bean11.setValue(channel12);
	mChannelList.add(bean11);

	// Bubble sort in descending order of score, swapping only on a strict less-than, so equal
	// scores keep their order. The last entry is therefore the highest-numbered channel among
	// those with the lowest score. With nothing scanned, all scores are 0 and "12" is returned.
	// With one network on channel 1, the scores are 3, 2 and 1 for channels 1–3 and 0 elsewhere,
	// so the result is again "12".
	for (int i = 0; i < mChannelList.size() - 1; i++) {
	    for (int j = 0; j < mChannelList.size() - i - 1; j++) {
		if (mChannelList.get(j).getValue() < mChannelList.get(j + 1)
			.getValue()) {
		    ChannelBean old = mChannelList.get(j);
		    ChannelBean young = mChannelList.get(j + 1);
		    mChannelList.remove(j + 1);
		    mChannelList.remove(j);
		    mChannelList.add(j, young);
		    mChannelList.add(j + 1, old);
		}
	    }
	}
	String value = "";
	// The list always holds 12 entries, so this branch is always taken.
	if (mChannelList.size() > 1) {
	    value = mChannelList.get(mChannelList.size() - 1).getName();
	}
	return value;
    }

    /**
     * Adds 3 to the given channel, 2 to each direct neighbour and 1 to each channel two away,
     * clipped at channel 1. For example, a network on channel 6 adds 1, 2, 3, 2, 1 to channels
     * 4–8.
     */
    private void channelUse(int channel) {
	// Channels 13 and 14, and all 5 GHz channels such as 36, match no case and add nothing.
	switch (channel) {
	case 1:
	    channel1 = channel1 + 3;
	    channel2 = channel2 + 2;
	    channel3 = channel3 + 1;
	    break;
	case 2:
	    channel1 = channel1 + 2;
	    channel2 = channel2 + 3;
	    channel3 = channel3 + 2;
	    channel4 = channel4 + 1;
	    break;
	case 3:
	    channel1 = channel1 + 1;
	    channel2 = channel2 + 2;
	    channel3 = channel3 + 3;
	    channel4 = channel4 + 2;
	    channel5 = channel5 + 1;
	    break;
	case 4:
	    channel2 = channel2 + 1;
	    channel3 = channel3 + 2;
	    channel4 = channel4 + 3;
	    channel5 = channel5 + 2;
	    channel6 = channel6 + 1;
	    break;
	case 5:
	    channel3 = channel3 + 1;
	    channel4 = channel4 + 2;
	    channel5 = channel5 + 3;
	    channel6 = channel6 + 2;
	    channel7 = channel7 + 1;
	    break;
	case 6:
	    channel4 = channel4 + 1;
	    channel5 = channel5 + 2;
	    channel6 = channel6 + 3;
	    channel7 = channel7 + 2;
	    channel8 = channel8 + 1;
	    break;
	case 7:
	    channel5 = channel5 + 1;
	    channel6 = channel6 + 2;
	    channel7 = channel7 + 3;
	    channel8 = channel8 + 2;
	    channel9 = channel9 + 1;
	    break;
	case 8:
	    channel6 = channel6 + 1;
	    channel7 = channel7 + 2;
	    channel8 = channel8 + 3;
	    channel9 = channel9 + 2;
	    channel10 = channel10 + 1;
	    break;
	case 9:
	    channel7 = channel7 + 1;
	    channel8 = channel8 + 2;
	    channel9 = channel9 + 3;
	    channel10 = channel10 + 2;
	    channel11 = channel11 + 1;
	    break;
	case 10:
	    channel8 = channel8 + 1;
	    channel9 = channel9 + 2;
	    channel10 = channel10 + 3;
	    channel11 = channel11 + 2;
	    channel12 = channel12 + 1;
	    break;
	case 11:
	    channel9 = channel9 + 1;
	    channel10 = channel10 + 2;
	    channel11 = channel11 + 3;
	    channel12 = channel12 + 2;
	    channel13 = channel13 + 1;
	    break;
	case 12:
	    channel10 = channel10 + 1;
	    channel11 = channel11 + 2;
	    channel12 = channel12 + 3;
	    channel13 = channel13 + 2;
	    channel14 = channel14 + 1;
	    break;
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Cancelling the Timer stops further ticks from posting scan refreshes after the activity is
	// destroyed.
	mTimer.cancel();
    }

    /**
     * Login dialog callbacks: begin shows the progress dialog and every other outcome closes it.
     */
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
	closeProgressDialog();
	ToastUtils.showToast(this, "登录成功");
    }

    @Override
    public void failure() {
	closeProgressDialog();
    }
}
