/*
 * Checks a router login by fetching user data through a RouterUtilInterface from
 * RouterUtilFactory, and caches the results in static fields of AllRouterInfoBean. The router type
 * is read once from the "router" preferences when the object is constructed. For the star-wifi
 * type, fixed credentials are used and the chain runs active users, then all users if none are
 * active, then the MAC filter list. For any other type, the chain runs active users, then the MAC
 * filter list, then all users, then a rule check. Each step starts only inside the previous step's
 * callback. The caller receives one boolean through ConnInfoCallBack.putData when the chain either
 * fails or completes.
 */
package com.mimezo.app.common.login;

import android.content.Context;

import com.mimezo.app.bean.MacAddressFilterBean;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.util.inter.CheckRuleActionListener;
import com.mimezo.app.util.inter.ConnInfoCallBack;
import com.mimezo.app.util.inter.ContextCallBack;
import com.mimezo.app.util.inter.RouterUtilInterface;
import com.mimezo.app.util.inter.factory.RouterUtilFactory;

import java.util.ArrayList;
import java.util.List;

public class CheckLogin {
    private RouterUtilInterface mRouterUtil;
    /**
     * Read once in the constructor, so changing the preference later does not affect an existing
     * instance.
     */
    private String nowRouterType = null;
    private Context mContext;
    private RouterUtilFactory mRouterFactory ;
    
    public CheckLogin(Context context) {
        mContext = context;
        mRouterFactory = new RouterUtilFactory(context);
        nowRouterType = context.getSharedPreferences("router",
                Context.MODE_PRIVATE).getString("now_router", "router_tplink");
    }
    
    public void login(ConnInfoCallBack call){
        // Passes a null account and password to the factory, except on the star-wifi branch, which
        // substitutes its own credentials.
        login(null,null,call);
    }
    
    @SuppressWarnings("unchecked")
    public void login(String accountString,String password,final ConnInfoCallBack call){
        if (nowRouterType.equals("router_heimi_starwifi")) {
            mRouterUtil = mRouterFactory.getRouterUtil("admin", "HEIMI747");
            checkLoginStar(call);
        }else {
            mRouterUtil = mRouterFactory.getRouterUtil(accountString, password);
            checkLogin(call);
        }
    }
    
    /**
     * 星域路由登录验证方法
     * 
     * @param call
     */
    private void checkLoginStar(final ConnInfoCallBack call) {
        // A null or empty active list falls back to the all-user list, and that list is stored as
        // both the active and the full user list. A non-empty active list is likewise stored in
        // both fields.
        mRouterUtil.getActiveUser(new ContextCallBack() {

            @Override
            public void putData(List<?> actives) {
                if (actives == null || actives.size() == 0) {
                    mRouterUtil.getAllUser(new ContextCallBack() {

                        @Override
                        public void putData(List<?> objects) {
                            if (objects != null) {
                                AllRouterInfoBean.allWifiUser = (ArrayList<WifiUserBean>) objects;
                                AllRouterInfoBean.allActiveWifiUser = (ArrayList<WifiUserBean>) objects;
                                getStarBlackUser(call);
                            } else {
                                call.putData(false);
                            }
                        }
                    });
                } else {
                    AllRouterInfoBean.allActiveWifiUser = (ArrayList<WifiUserBean>) actives;
                    AllRouterInfoBean.allWifiUser = AllRouterInfoBean.allActiveWifiUser;
                    getStarBlackUser(call);
                }
            }
        });
    }
    
    /**
     * 获取星域的黑名单
     * 
     * @param call
     */
    private void getStarBlackUser(final ConnInfoCallBack call) {
        // On the star-wifi path, this is the only place that reports true. It sets hasLogin and
        // saves the account first. An empty filter list still counts as success; only null fails.
        mRouterUtil.getAllUserMacInFilter(new ContextCallBack() {

            @Override
            public void putData(List<?> objects) {
                if (objects != null) {
                    AllRouterInfoBean.allMacFilterUser = (List<MacAddressFilterBean>) objects;
                    AllRouterInfoBean.hasLogin = true;
                    updateAccountInfoInDB();
                    call.putData(true);
                } else {
                    call.putData(false);
                }
            }
        });
    }

    
    private void checkLogin(final ConnInfoCallBack call){
        // A null or empty active-user list fails at once. Otherwise the account is saved and
        // mRouterUtil is published in AllRouterInfoBean, which GetAllInfo reads later. This
        // happens before the remaining steps have succeeded.
        mRouterUtil.getActiveUser(new ContextCallBack() {
            
            @SuppressWarnings("unchecked")
            @Override
            public void putData(List<?> objects) {
                if (objects == null || objects.size() <= 0) {
                    call.putData(false);
                } else {
                    updateAccountInfoInDB();
                    AllRouterInfoBean.routerUtilInterface = mRouterUtil;
                    AllRouterInfoBean.allActiveWifiUser = (List<WifiUserBean>)objects;
                    getAllMacInFilter(call);
                    
                    // Set after getAllMacInFilter returns, and even if its later steps report
                    // false. If those callbacks run synchronously, the caller is told true before
                    // this flag is set.
                    AllRouterInfoBean.hasLogin = true;
                }
            }
        });
    }
    
    private void updateAccountInfoInDB(){
        mRouterFactory.saveAccount();
    }
    
    /**
     * 获取黑名单成员并调用刷新数据
     * 
     * @param call
     */
    private void getAllMacInFilter(final ConnInfoCallBack call) {
        // A null filter list fails, while an empty one is accepted. The all-user request starts
        // only after the filter list is stored, and an empty or null user list fails.
        mRouterUtil.getAllUserMacInFilter(new ContextCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void putData(List<?> objects) {
                if (objects == null) {
                    call.putData(false);
                } else {
                    AllRouterInfoBean.allMacFilterUser = (ArrayList<MacAddressFilterBean>) objects;
                    mRouterUtil.getAllUser(new ContextCallBack() {

                        @Override
                        public void putData(List<?> objects) {
                            if (objects == null || objects.size() == 0) {
                                call.putData(false);
                            } else {
                                AllRouterInfoBean.allWifiUser = (List<WifiUserBean>) objects;
                                // The caller is told true before checkRule starts, so the result
                                // does not depend on the rule check, whose listener does nothing.
                                call.putData(true);
                                // 获取到所有信息之后，检查规则
                                mRouterUtil.checkRule(mContext,
                                        new CheckRuleActionListener() {

                                            @Override
                                            public void action() {

                                            }
                                        });
                            }
                        }
                    });
                }
            }
        });
    }
}
