/*
 * Builds the toolbox screen and its left side menu. onCreateView inflates the layout and injects
 * the annotated views with xUtils, then fills in the title and WiFi name. It next inflates a
 * separate menu layout and attaches it to the host activity as a SlidingMenu. The annotated
 * onClick sends tool tiles to their activities. The check and speed-test tiles first require
 * active WiFi and otherwise open WifiListFragmentActivity with a toast. The menu rows go through
 * onClickListener, where the friends row takes a screenshot and opens a share dialog. Order
 * matters: slidingView must exist before initSlidingMenu passes it to setMenu.
 */
package com.mimezo.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.activity.nfc.share.OnekeyShare;
import com.mimezo.app.activity.tool.AccelerateActivity;
import com.mimezo.app.activity.tool.CheckWifiActivity;
import com.mimezo.app.activity.tool.ExaminationActivity;
import com.mimezo.app.activity.tool.HelpActivity;
import com.mimezo.app.activity.tool.RefelectActivity;
import com.mimezo.app.activity.tool.SignalActivity;
import com.mimezo.app.activity.tool.WifiSettingActivity;
import com.mimezo.app.activity.user.AboutActivity;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.RippleView;
import com.mimezo.app.util.ScreenShotUtils;
import com.mimezo.app.util.WifiUtil;

/**
 * 工具箱
 *
 */
public class WifiFragment extends Fragment {

    /**
     * Fields marked with ViewInject are filled by ViewUtils.inject in onCreateView and stay null
     * before that call.
     */
    @ViewInject(R.id.tv_title)
    private TextView mTitle;
    @ViewInject(R.id.tv_wifi_name)
    private TextView mWifiNameTextView;
    @ViewInject(R.id.btn_back)
    private ImageView mBtnBack;

    /**
     * Created in initSlidingMenu on each onCreateView; the btn_back case of onClick toggles it.
     */
    private SlidingMenu slidingMenu;

    /**
     * slidingView holds the menu layout and is inflated with no parent because SlidingMenu.setMenu
     * takes it over; view is the fragment's own root.
     */
    private View slidingView,view;

    private RippleView rel_help,rel_about,rel_feedback,rel_friends;

    /**
     * Assigned only when WiFi is active during init; otherwise it stays null.
     */
    private String wifiName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wifi, container, false);
        // Must run before init(), which dereferences the injected mBtnBack, mTitle and
        // mWifiNameTextView.
        ViewUtils.inject(this, view);
        init();

        // Inflated before initSlidingMenu, because that method hands slidingView to setMenu.
        slidingView = LayoutInflater.from(getActivity()).inflate(R.layout.slidingmenu_layout, null);
        initSlidingMenu(savedInstanceState);

        // The four menu rows belong to slidingView, not to the fragment layout, so they are found
        // there by id rather than injected.
        rel_help = (RippleView) slidingView.findViewById(R.id.rel_help);
        rel_about = (RippleView) slidingView.findViewById(R.id.rel_about);
        rel_feedback = (RippleView) slidingView.findViewById(R.id.rel_feedback);
        rel_friends = (RippleView) slidingView.findViewById(R.id.rel_friends);



        // All four rows share one listener that dispatches on the clicked view's id.
        rel_help.setOnClickListener(onClickListener);
        rel_about.setOnClickListener(onClickListener);
        rel_feedback.setOnClickListener(onClickListener);
        rel_friends.setOnClickListener(onClickListener);

        return view;
    }


    //侧拉菜单
    private void initSlidingMenu(Bundle savedInstanceState) {
        // SLIDING_CONTENT attaches the menu around the host activity's content, not only around
        // this fragment's view.
        slidingMenu = new SlidingMenu(getActivity());
        slidingMenu.setMode(SlidingMenu.LEFT);
        // TOUCHMODE_MARGIN opens the menu by dragging only from the screen edge.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setShadowWidth(10);

        slidingMenu.setBehindWidth(160);
        slidingMenu.setFadeDegree(1);

        slidingMenu.attachToActivity(getActivity(), SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(slidingView);

        // tv_bg is looked up in the activity's view tree; the two listeners below show it while
        // the menu is open and hide it when the menu closes.
        textView = (TextView) getActivity().findViewById(R.id.tv_bg);

        //设置滑动菜单关闭的回调监听
        slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

            @Override
            public void onClose() {
                textView.setVisibility(View.GONE);
            }
        });

        //设置滑动菜单打开的回调监听
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

            @Override
            public void onOpen() {
                textView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void init() {

        mBtnBack.setImageResource(R.drawable.button_leftsidebar);
        mBtnBack.setVisibility(View.VISIBLE);

        mTitle.setText(getActivity().getResources().getString(R.string.app_name));

        // Picks the label: a fixed "not connected" text when WiFi is inactive, otherwise the
        // current network name from WifiUtil.
        if (!WifiUtil.isWiFiActive(getActivity())){
            mWifiNameTextView.setText("wifi未连接");
        } else {
            wifiName = WifiUtil.getCurrentWifiName(getActivity());
            mWifiNameTextView.setText(wifiName);
        }

    }

    /**
     * Assigned in initSlidingMenu and read by the open and close listeners there.
     */
    TextView textView;
    //侧滑菜单各项的点击处理
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ids without a case are ignored.
            switch (v.getId()) {
                case R.id.rel_help:

                    Intent intentHelp = new Intent(getActivity(), HelpActivity.class);

                    startActivity(intentHelp);
                    break;

                case R.id.rel_feedback:

                    Intent intentFeed = new Intent(getActivity(), RefelectActivity.class);

                    startActivity(intentFeed);

                    break;

               case R.id.rel_friends:
                   shared();

                    break;
                case R.id.rel_about:

                    Intent intentAbout = new Intent(getActivity(), AboutActivity.class);

                    startActivity(intentAbout);

                    break;
            }
        }
    };


    /**
     * xUtils binds this method to the listed ids during ViewUtils.inject; btn_back toggles the
     * side menu instead of navigating back.
     */
    @OnClick({R.id.layout_cengwang, R.id.layout_signal, R.id.layout_speed_test, R.id.layout_speed_up,
            R.id.layout_wifi_setting, R.id.btn_back})
    private void onClick(View view){
        Intent intent;
        switch (view.getId()){
            case R.id.layout_cengwang:  //蹭网检测

                // Without active WiFi the user gets a toast and the WiFi list screen. Otherwise
                // CheckWifiActivity opens with the boolean extra "key" set to true.
                if (!WifiUtil.isWiFiActive(getActivity())){
                    ToastUtils.showImgToast(getActivity(), R.drawable.wifi_not_connect_icon, "WiFi尚未连接");

                    startActivity(new Intent(getActivity(),WifiListFragmentActivity.class));

                } else {
                    intent = new Intent(getActivity(), CheckWifiActivity.class);
                    intent.putExtra("key", true);

                    startActivity(intent);
                }

                break;
            case R.id.layout_wifi_setting: //wifi设置

                Intent intentSetting = new Intent(getActivity(), WifiSettingActivity.class);

                startActivity(intentSetting);

                break;
            case R.id.layout_speed_test: //测网速
                // Same WiFi gate as the check tile, leading to ExaminationActivity when connected.
                if (!WifiUtil.isWiFiActive(getActivity())){
                    ToastUtils.showImgToast(getActivity(), R.drawable.wifi_not_connect_icon, "WiFi尚未连接");

                    startActivity(new Intent(getActivity(),WifiListFragmentActivity.class));

                } else {

                    Intent intentSpeed = new Intent(getActivity(), ExaminationActivity.class);

                    startActivity(intentSpeed);
                }

                break;
            case R.id.layout_speed_up: //清理加速
                Intent intentAccel = new Intent(getActivity(), AccelerateActivity.class);

                startActivity(intentAccel);

                break;
            case R.id.layout_signal: //测天线

                Intent intentSignal = new Intent(getActivity(), SignalActivity.class);

                startActivity(intentSignal);

                break;
            case R.id.btn_back:
                // slidingMenu is set here because initSlidingMenu runs in onCreateView, before any
                // click can arrive.
                slidingMenu.toggle();
                break;
        }
    }

    private void shared(){

        // The screenshot is taken first so that its file path can be attached below as the shared
        // image.
        String path  = ScreenShotUtils.shotBitmap(getActivity());

        // Logs the analytics event fast_share before the dialog opens.
        MobclickAgent.onEvent(getActivity(),"fast_share");

        // Every setter below configures this one OnekeyShare instance, and show() at the end opens
        // it.
        OnekeyShare oks = new OnekeyShare();

        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.share_icon, "分享");
        // address是接收人地址，仅在信息和邮件使用
        oks.setAddress("12345678901");
        // title标题，在印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle("WiFi管家");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(getString(R.string.share_url));
        // text是分享文本，所有平台都需要这个字段
        oks.setText("全民都在用WiFi管家，你还在等什么！"+getString(R.string.share_url));
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
        oks.setImagePath(path);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(getString(R.string.share_url));
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(getString(R.string.share_url));

        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();

        // Venue name, description and coordinates are fixed values, the same on every share.
        oks.setVenueName("WiFi管家");
        oks.setVenueDescription("This is a beautiful place!");
        // 设置分享的地理位置纬度
        oks.setLatitude(23.122620f);
        // 设置分享的地理位置经度
        oks.setLongitude(113.372340f);
        // 显示编辑页面
        oks.setSilent(false);

        // 启动分享
        oks.show(getActivity());

    }

}
