/*
 * Reloads the router data cached in AllRouterInfoBean, using the RouterUtilInterface that a
 * previous login stored there. Because the constructor reads that field once, the object must be
 * created after a successful non-star CheckLogin. getAll starts the requests that fit the router
 * type, and each request callback stores its data and sets one of three flags. A TimerUtil task
 * then calls timerRun repeatedly and reports true once all three flags are set. timerOver reports
 * false.
 */
package com.mimezo.app.common.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mimezo.app.bean.MacAddressFilterBean;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.common.AllRouterInfoBean;
import com.mimezo.app.common.TimerUtil;
import com.mimezo.app.util.inter.ConnInfoCallBack;
import com.mimezo.app.util.inter.ContextCallBack;
import com.mimezo.app.util.inter.RouterUtilInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the shared router data; completion is detected by polling three flags instead of
 * chaining the callbacks. The result is handed to the main thread.
 */
public class GetAllInfo {
    private String nowRouterType = null;
    private RouterUtilInterface mRouterUtil;
    /**
     * Each flag is set by one request callback. clear() resets all three after a result is
     * reported, so the same instance can be used for another getAll.
     */
    private boolean getActive = false,getUser = false,getBlack = false;
    /**
     * Bound to the main looper, so putData always runs on the main thread, whichever thread the
     * timer or the callbacks use.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    
    public GetAllInfo(Context context) {
        nowRouterType = context.getSharedPreferences("router",
                Context.MODE_PRIVATE).getString("now_router", "router_tplink");
        // Captured once here. A later login that stores a new interface is not picked up by an
        // existing instance.
        mRouterUtil = AllRouterInfoBean.routerUtilInterface;
    }
    
    public void getAll(final ConnInfoCallBack call) {
        // The requests start before the timer does. A callback that receives null, or an empty
        // list where one is rejected, leaves its flag false, so only timerOver can report, and it
        // reports false.
        if (nowRouterType.equals("router_heimi_starwifi")) {
            getStarInfo();
        }else {
            getInfo();
        }
        final TimerUtil util = new TimerUtil() ;
        util.timerDo(true, 7, 0, 1000, new TimerUtil.TimerListener() {
            
            @Override
            public void timerRun() {
                if (getActive&&getUser&&getBlack) {
                    util.timerOver();
                    // The flags are reset before the report is posted, so a new getAll started
                    // from the caller's callback begins with all three flags false.
                    clear();
                    report(call, true);
                }
            }
            
            @Override
            public void timerOver() {
                report(call, false);
                clear();
            }
            
            @Override
            public void timerBegin() {
                
            }
        });
    } 
    
    private void report(final ConnInfoCallBack call, final boolean b) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                call.putData(b);
            }
        });
    }

    private void clear() {
        getActive = false;
        getUser = false;
        getBlack = false;
    }
    
    @SuppressWarnings("unchecked")
    private void getStarInfo() {
        // Uses the same fallback as CheckLogin: with no active users, the full user list fills
        // both fields. The MAC filter request starts right after the active-user branch, so it can
        // run alongside the all-user request.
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
                                AllRouterInfoBean.hasLogin = true;
                                getActive = true;
                                getUser = true;
                            }
                        }
                    });
                } else {
                    AllRouterInfoBean.allActiveWifiUser = (ArrayList<WifiUserBean>) actives;
                    AllRouterInfoBean.allWifiUser = AllRouterInfoBean.allActiveWifiUser;
                    AllRouterInfoBean.hasLogin = true;
                    getActive = true;
                    getUser = true;
                }
                mRouterUtil.getAllUserMacInFilter(new ContextCallBack() {
                    
                    @Override
                    public void putData(List<?> objects) {
                        if (objects != null) {
                            AllRouterInfoBean.allMacFilterUser = (List<MacAddressFilterBean>) objects;
                            getBlack = true;
                        }
                    }
                });
            }
        });
    }
    
    @SuppressWarnings("unchecked")
    private void getInfo() {
        // Starts all three requests without waiting for any of them. An empty active list or an
        // empty all-user list leaves its flag unset, while an empty filter list is accepted.
        mRouterUtil.getActiveUser(new ContextCallBack() {
            
            @Override
            public void putData(List<?> objects) {
                if (objects!=null&&objects.size()>0) {
                    AllRouterInfoBean.allActiveWifiUser = (List<WifiUserBean>)objects;
                    getActive = true;
                }
            }
        });
        mRouterUtil.getAllUser(new ContextCallBack() {
            
            @Override
            public void putData(List<?> objects) {
                if (objects!=null&&objects.size()>0) {
                    AllRouterInfoBean.allWifiUser = (List<WifiUserBean>)objects;
                    getUser = true;
                }
            }
        });
        mRouterUtil.getAllUserMacInFilter(new ContextCallBack() {           
            @Override
            public void putData(List<?> objects) {
                if (objects != null) {
                    AllRouterInfoBean.allMacFilterUser = (ArrayList<MacAddressFilterBean>) objects;
                    getBlack = true;
                }
            }
        });
    }
}
