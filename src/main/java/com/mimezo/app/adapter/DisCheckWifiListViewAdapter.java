/*
 * Lists the devices on the current Wi-Fi, and each row offers details, a remark (custom name), a
 * trust toggle and blacklisting. The constructor moves this phone's own entry to the front of the
 * caller's list and builds the name lookup used by every row. showItem fills a row and then sets
 * all four button listeners. mType decides whether the company and blacklist button appear.
 * Blacklisting goes confirm dialog, then setOkClickDo, then the listener's begin(), then the
 * router call, whose result flag picks success() or failure(). Trust changes are written to SQLite
 * directly, and remarks go through CengWangBelieveDialog.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.bean.BelieveDeviceBean;
import com.mimezo.app.bean.BelieveUserBean;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.name.WifiNameUtil;
import com.mimezo.app.common.util.BelieveBeanUtil;
import com.mimezo.app.common.util.SQLiteUtils;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.dialog.BaseDialog;
import com.mimezo.app.common.view.dialog.CengWangBelieveDialog;
import com.mimezo.app.common.view.dialog.CengWangDeviceInfoDialog;
import com.mimezo.app.common.view.dialog.CommonDialog;
import com.mimezo.app.common.view.dialoganim.Effectstype;
import com.mimezo.app.util.RouterInforCollect;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.inter.RouterUtilInterface;
import com.mimezo.app.util.inter.UtilSupportListener;

import java.util.Iterator;
import java.util.List;

/**
 * 当前wifi连接设备列表的适配器
 */
public class DisCheckWifiListViewAdapter
        extends CommonAdapter {
    //监听
    private AdapterActionListener adapterActionListener;

    /**
     * objects is assigned before repleaceBenJi runs, because that method reorders this list in
     * place. The caller's list is therefore reordered as well.
     */
    public DisCheckWifiListViewAdapter(Context context, List<WifiUserBean> objects, int type) {
        super(context, objects);
        this.objects = objects;
        mRouterUtil = AllRouterInfoBean.routerUtilInterface;
        this.mType = type;
        repleaceBenJi();
        believeBeans = BelieveBeanUtil.getBelieveBeans();
        mWiFiNameUtil = new WifiNameUtil(context);
    }

    public void setAdapterActionListener(AdapterActionListener adapterActionListener) {
        this.adapterActionListener = adapterActionListener;
    }

    @Override
    public void getView(final int position, View convertView) {
        // The bean is read from this adapter's own list, which repleaceBenJi may have reordered at
        // construction.
        final WifiUserBean wifiUserBean = objects.get(position);
        showItem(convertView,wifiUserBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dis_checkwifi_list_item;
    }

    private List<WifiUserBean> objects;
    // 已信任的设备
    private List<BelieveDeviceBean> believeBeans;

    private RouterUtilInterface mRouterUtil;
    private WifiNameUtil mWiFiNameUtil;
    private int mType;

    //显示ListView中的item
    private void showItem(View convertView, final WifiUserBean wifiUserBean){

        //将控件拿到
        ImageView icon = ViewHolder.get(convertView,R.id.dis_checkwifi_icon);
        ImageView img_believe = ViewHolder.get(convertView,R.id.img_believe);
        TextView txt_name = ViewHolder.get(convertView, R.id.dis_ip_name);
        TextView txt_company = ViewHolder.get(convertView, R.id.dis_company);
        TextView txt_ip = ViewHolder.get(convertView, R.id.dis_ip_address);

        Button btn_info = ViewHolder.get(convertView, R.id.buttonInfo);
        Button btn_beizu = ViewHolder.get(convertView, R.id.buttonBeizhu);
        Button btn_lahei = ViewHolder.get(convertView, R.id.canlahei_btn);
        Button btn_believe = ViewHolder.get(convertView, R.id.believe_btn);

        //根据当前item对应的用户的mac地址获取显示名，并显示
        txt_name.setText(mWiFiNameUtil.getShowName(wifiUserBean.getMacAddress()));
        txt_ip.setText(wifiUserBean.getIpAddress());

        //根据需要进行相应的隐藏和显示
        if (1 != mType) {
            txt_company.setText("");
            btn_lahei.setVisibility(View.GONE);
        } else {
            txt_company.setText(mWiFiNameUtil.getCompany(wifiUserBean.getMacAddress()));
        }

        // This check runs after the name and company are set, so for this phone it overrides both
        // with "本机" and an empty company.
        if (isBenJi(wifiUserBean.getIpAddress(), wifiUserBean.getMacAddress())) {
            txt_name.setText("本机");
            txt_company.setText("");
        }

        //若该用户已信任，则给出已信任标记
        if (wifiUserBean.isbelieve()) {
            img_believe.setVisibility(View.VISIBLE);
            btn_believe.setText("取消信任");
        } else {
            img_believe.setVisibility(View.INVISIBLE);
            btn_believe.setText("信任");
        }

        //设置详情按钮的点击事件
        setInfoBtnClick(btn_info,wifiUserBean);
        //设置信任按钮的点击事件
        setBelieveFlagShow(btn_believe, img_believe,wifiUserBean);
        //设置备注按钮的点击事件
        setBelieveBtnClick(btn_beizu,txt_name,icon,wifiUserBean);
        //设置拉黑按钮的点击事件
        setLaheiBtnClick(btn_lahei,wifiUserBean);
    }

    //设置拉黑按钮的点击事件
    private void setLaheiBtnClick(Button btn_lahei, final WifiUserBean wifiUserBean){
        // Blacklisting this phone is refused up front, before any dialog is shown, since it would
        // cut the phone off the Wi-Fi it is using.
        btn_lahei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否是本机，如果是本机则给出提示
                if (isBenJi(wifiUserBean.getIpAddress(), wifiUserBean.getMacAddress())) {
                    ToastUtils.showToast(mContext, "不能拉黑本机哦");
                } else {
                    //显示拉黑提示对话框
                    final CommonDialog dialog = new CommonDialog(mContext);
                    dialog.setTitle("拉黑设备");
                    dialog.setContent("拉黑后，该设备将不能连接到当前wifi");
                    dialog.setClickListener(new BaseDialog.ButtonClickListener() {
                        @Override
                        public void okClick() {
                            // The router work starts before the dialog is dismissed. Cancel only
                            // dismisses it.
                            setOkClickDo(wifiUserBean);
                            dialog.dismiss();
                        }

                        @Override
                        public void cancleClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.showRandomAnim();
                }
            }
        });
    }

    //拉黑确认按钮点击后操作
    private void setOkClickDo(final WifiUserBean wifiUserBean){
        //服务器统计
        MobclickAgent.onEvent(mContext,"ceng_wang_black");
        //判断当前wifi是否可用
        if(!WifiUtil.isWiFiActive(mContext)){
            // If Wi-Fi is down, nothing is reported and begin() is not called, so the listener
            // sees no begin/end pair. Otherwise the MAC is reported and begin() runs before the
            // router request.
            ToastUtils.showToast(mContext,"wifi已断开");
        }else {
            //上报被拉黑设备的mac地址
            RouterInforCollect.sendBlackRouterMsg(mContext,wifiUserBean.getMacAddress());
            //开始操作
            adapterActionListener.begin();
            //路由器操作，并显示结果
            mRouterUtil.stopUserByMacAddress(wifiUserBean.getMacAddress(), new UtilSupportListener() {
                @Override
                public void putData(int flag) {
                    //重新连接wifi
                    WifiUtil.connectWifi(mContext);
                    // The reconnect above runs for every flag. Flag 1 means the block succeeded, 2
                    // means it failed and 0 means the router lacks the feature. Any other value
                    // calls neither success() nor failure().
                    if (1 == flag) {//拉黑成功
                        MobclickAgent.onEvent(mContext,"lahei_user_ok");
                        ToastUtils.showToast(mContext, "拉黑成功，" + "正在重新获取数据");
                        adapterActionListener.success();
                    } else if (2 == flag) {//拉黑失败
                        MobclickAgent.onEvent(mContext,"lahei_user_fail");
                        ToastUtils.showToast(mContext, "拉黑失败，请稍后重试");
                        adapterActionListener.failure();
                    } else if (flag == 0) {//不支持
                        MobclickAgent.onEvent(mContext,"lahei_user_no");
                        ToastUtils.showToast(mContext, "该路由器不支持此功能");
                        adapterActionListener.failure();
                    }
                }
            });
        }
    }

    /**
     * 设置详情按钮的点击响应
     * @param btn_info         详情按钮实例
     * @param wifiUserBean     WiFi用户实例
     */
    private void setInfoBtnClick(Button btn_info, final WifiUserBean wifiUserBean){
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"info_btn_click");
                // Details show the IP, the MAC and the company looked up from the MAC, whatever
                // mType is.
                CengWangDeviceInfoDialog dialog = new CengWangDeviceInfoDialog(mContext);
                dialog.setIp(wifiUserBean.getIpAddress());
                dialog.setMacAddress(wifiUserBean.getMacAddress());
                dialog.setCompany(mWiFiNameUtil.getCompany(wifiUserBean.getMacAddress()));
                dialog.show(Effectstype.Fall);
            }
        });
    }

    //设置备注按钮的点击事件
    private void setBelieveBtnClick(Button btn_beizhu,  final TextView txt_name,  final ImageView icon, final WifiUserBean wifiUserBean){
        btn_beizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"believe_btn_click");
                // Remarks are refused for this phone, matching how showItem always labels it "本机".
                if (isBenJi(wifiUserBean.getIpAddress(), wifiUserBean.getMacAddress())) {
                    ToastUtils.showToast(mContext, "不能对本机进行备注哦");
                } else {
                    // When the dialog confirms, only this row's icon and name TextView are updated
                    // in place. The next bind recomputes the name through getShowName.
                    CengWangBelieveDialog dialog = new CengWangBelieveDialog(mContext,wifiUserBean);
                    dialog.setOnClickListener(new CengWangBelieveDialog.OkClickListener() {
                        @Override
                        public void put(String mBelieveName) {
                            //设置设备名
                            icon.setImageResource(R.drawable.ic_device_wzsb);
                            txt_name.setText(mBelieveName);
                        }
                    });
                    dialog.show(Effectstype.Sidefill);
                }
            }
        });
    }

    //把本机放到数组第一个，如果本机在数组里面
    private void repleaceBenJi() {
        // time tracks the index of the current element. The time != 0 test skips the move when
        // this phone is already first.
        int time = 0;
        Iterator<WifiUserBean> iterator = objects.iterator();
        while (iterator.hasNext()) {
            WifiUserBean wifiUserBean = iterator.next();
            // For example, with [A, B, Me, C], Me is found at time 2; remove(2) and add(0, Me)
            // give [Me, A, B, C]. Only the first match is moved.
            if (isBenJi(wifiUserBean.getIpAddress(), wifiUserBean.getMacAddress()) && time != 0) {
                objects.remove(time);
                objects.add(0, wifiUserBean);
                // The loop breaks right after the list is changed, so the iterator is never
                // advanced over a modified list, which would throw
                // ConcurrentModificationException.
                break;
            }
            time++;
        }
    }

    private void setBelieveFlagShow(Button btn_believe, final ImageView img_believe, final WifiUserBean wifiUserBean) {
        // Toggles trust using the bean's own flag. Trusting inserts the MAC into SQLite and
        // exports the "believe" data as CSV. Untrusting only deletes the row. The bean flag, badge
        // and button text are then updated directly, without a rebind.
        btn_believe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //服务器统计
                MobclickAgent.onEvent(mContext,"believe_btn_click");
                if (isBenJi(wifiUserBean.getIpAddress(), wifiUserBean.getMacAddress())) {
                    ToastUtils.showToast(mContext, "不能对本机进行操作哟");
                } else {
                    if (!wifiUserBean.isbelieve()) {
                        SQLiteUtils.getInstance().insertBelieve(new BelieveUserBean(wifiUserBean.getMacAddress()));
                        SQLiteUtils.getInstance().ExportCSVFormat(mContext, "believe", "believe");
                        img_believe.setVisibility(View.VISIBLE);
                        wifiUserBean.setIsbelieve(true);
                        ((Button)v).setText("取消信任");
                    } else if (wifiUserBean.isbelieve()) {
                        SQLiteUtils.getInstance().deleteBelieve(wifiUserBean.getMacAddress());
                        img_believe.setVisibility(View.INVISIBLE);
                        wifiUserBean.setIsbelieve(false);
                        ((Button)v).setText("信任");
                    }
                }
            }
        });
    }

    //判断是否是本机
    public boolean isBenJi(String ip, String macAddress) {
        // Matches by IP or by MAC. The MAC is first turned into lowercase, dash-separated form to
        // match getWifiMAC, for example "AA:BB:CC:DD:EE:FF" becomes "aa-bb-cc-dd-ee-ff".
        return WifiUtil.getWifiIP(mContext).equals(ip) || WifiUtil.getWifiMAC(mContext).equals(macAddress.replace(":", "-").toLowerCase());
    }
}
