/*
 * Lists the MAC addresses held in the router's MAC filter (the blacklist) and lets the user remove
 * one. getView picks the bean at the row's position, and showItem fills in the MAC and display
 * name, then wires the delete button. A delete click first checks Wi-Fi, calls begin() on the
 * AdapterActionListener, and then asks the shared router utility to drop that MAC. Its callback
 * reports failure() or success() back to the listener, reconnecting Wi-Fi on success.
 * setAdapterActionListener must be called before any delete click, because the listener is used
 * directly.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.bean.MacAddressFilterBean;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.name.WifiNameUtil;
import com.mimezo.app.common.util.CutMacAddress;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.inter.ConnInfoCallBack;
import com.mimezo.app.util.inter.RouterUtilInterface;

import java.util.List;

/**
 * 黑名单列表适配器
 */

public class AllBlackUserAdapter
        extends CommonAdapter{
    /**
     * The reference is read from the static AllRouterInfoBean.routerUtilInterface once, in the
     * constructor, so a later change to that static is not seen by this adapter.
     */
    private RouterUtilInterface mRouterUtil;
    //数据集合
    private List<MacAddressFilterBean> objects;

    //监听
    private AdapterActionListener adapterActionListener;
    public void setAdapterActionListener(AdapterActionListener adapterActionListener) {
        this.adapterActionListener = adapterActionListener;
    }

    public AllBlackUserAdapter(Context context, List<MacAddressFilterBean> objects){
        super(context,objects);
        // Keeps the same list passed to super, so getView can read typed MacAddressFilterBean
        // items by position.
        this.objects = objects;
        mRouterUtil = AllRouterInfoBean.routerUtilInterface;
    }
    private void showItem(View convertView, final MacAddressFilterBean bean){
        Button btn_delete = ViewHolder.get(convertView,R.id.delete_btn);
        TextView txt_con = ViewHolder.get(convertView,R.id.dis_company);
        TextView txt_mac = ViewHolder.get(convertView,R.id.dis_mac);

        txt_mac.setText(bean.getMacAddress());
        // The name is looked up by MAC, and the result is passed through CutMacAddress.cut before
        // it is shown.
        txt_con.setText(CutMacAddress.cut(new WifiNameUtil(mContext).getShowName(bean.getMacAddress())));

        // The click listener is set again on every bind because row views are reused, so the
        // button always acts on the bean now shown.
        setDeleteClick(btn_delete,bean);
    }

    //设置删除按钮的点击事件
    private void setDeleteClick(Button btn_delete,final MacAddressFilterBean bean){
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //服务器统计
                MobclickAgent.onEvent(mContext,"ceng_wang_black");

                //判断当前wifi是否可用
                if(!WifiUtil.isWiFiActive(mContext)){
                    ToastUtils.showToast(mContext,"wifi已断开");
                }else {
                    //开始操作
                    adapterActionListener.begin();
                    // The outcome arrives later through ConnInfoCallBack.putData(isOk), so the
                    // listener's success or failure is called from that callback, not here.
                    mRouterUtil.deleteOneUserFromMacFilter(bean.getMacAddress(), new ConnInfoCallBack() {
                        @Override
                        public void putData(boolean isOk) {
                            if(!isOk){
                                ToastUtils.showToast(mContext,"删除失败");
                                adapterActionListener.failure();
                                MobclickAgent.onEvent(mContext,"delete_black_fail");
                            }else {
                                MobclickAgent.onEvent(mContext,"delete_black_ok");
                                ToastUtils.showToast(mContext,"移除后，该设备可恢复正常连接当前wifi");
                                // After a successful removal, Wi-Fi is reconnected before
                                // success() is reported.
                                WifiUtil.connectWifi(mContext);
                                adapterActionListener.success();
                            }
                        }
                    });
                }

            }
        });
    }

    @Override
    public void getView(int position, View convertView) {
        MacAddressFilterBean bean = objects.get(position);
        showItem(convertView,bean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dis_checkwifi_blacklist_item;
    }


}
