package com.mimezo.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * All values below are display figures drawn from randomNum. Each method keeps its last result in
 * its own SharedPreferences file so that the next call can build on it.
 */
public class WiFiFastResultUtil {

    /**
     * 按距上次调用的时间间隔生成一个随机数值，并记录本次时间
     */
    public static int fastNum(Context context) {
        long nowtime = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences(
                "shortCutTime", Context.MODE_PRIVATE);
        // A missing timestamp reads as 0, so the first call always takes the longest-interval
        // branch. A clock set backwards gives a negative gap and lands in the five-minute branch.
        long lastTime = sp.getLong("time", 0);
        int num;
        SharedPreferences.Editor editor = sp.edit();
        if ((nowtime - lastTime) < 300000) { /* 五分钟之内 */
            // randomNum(0, 5) yields 0..4. randomNum(1, 10) yields 1..10, so temp == 1 is a
            // one-in-ten chance.
            num = randomNum(0, 5);
            int temp = randomNum(1, 10);
            if (temp == 1) { /* 十分之一； */
                num = randomNum(5, 10);
            }
        } else if ((nowtime - lastTime) < 3600000) { /* 一个小时内 */
            num = randomNum(5, 10);
            int temp = randomNum(1, 10);
            if (temp == 1) { /* 十分之一； */
                num = randomNum(10, 15);
            }
        } else {
            num = randomNum(10, 15);
            int temp = randomNum(1, 10);
            if (temp == 1) { /* 十分之一； */
                num = randomNum(15, 20);
            }
        }
        // The timestamp is rewritten on every call, so the gap is measured from the previous call,
        // not the first.
        editor.putLong("time", nowtime);
        editor.commit();
        return num;
    }

    /**
     * 获取WiFi优化值
     */
    public static int GenWifiOptimizeValue(Context context, int rssi) {

        int optimize = 0;
        int record_value = 0;
        int optimize_rssi_level = 0;
        long time = 0;

        long nowtime = System.currentTimeMillis();

        SharedPreferences sp = context.getSharedPreferences("wifi_optimize", Context.MODE_PRIVATE);
        time = sp.getLong("time", 0);
        record_value = sp.getInt("value", 0);
        optimize_rssi_level = sp.getInt("rssi_level", 0);

        int rssi_level = 0;

        if (rssi <= 30) {
            rssi_level = 0;
            optimize = randomNum(10, 12);
        } else if (rssi <= 50) {
            rssi_level = 1;
            optimize = randomNum(8, 10);
        } else if (rssi <= 70) {
            rssi_level = 2;
            optimize = randomNum(6, 8);
        } else if (rssi <= 90) {
            rssi_level = 3;
            optimize = randomNum(4, 6);
        } else {
            rssi_level = 4;
            // Above 90 the value is 100 - rssi; for example, rssi 95 gives 5 and rssi 105 gives
            // -5.
            optimize = 100 - rssi;
        }

        // Within an hour of the last call, and at the same level, the result never drops below the
        // stored value. A stored time of 0 always counts as expired.
        if (!CheckWifiOptimizeExpire(nowtime, time) && rssi_level == optimize_rssi_level
                && optimize < record_value) {
            optimize = record_value;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("time", nowtime);
        editor.putInt("value", optimize);
        editor.putInt("rssi_level", rssi_level);
        editor.commit();

        return optimize;
    }

    /**
     * 读取WIFI优化值
     */
    public static int GetWifiOptimizeValue(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "wifi_optimize", Context.MODE_PRIVATE);
        // Yields 1..10. Only "value" is overwritten, not "time" or "rssi_level", so a following
        // GenWifiOptimizeValue call may keep this as its floor.
        int returncode = (int) (Math.random() * 10) + 1;
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("value", returncode);
        editor.commit();
        return returncode;
    }

    /**
     * 检查wifi优化值是否过期
     * <p/>
     * 1小时过期
     */
    private static boolean CheckWifiOptimizeExpire(long nowDate, long time) {

        // A gap of exactly one hour does not count as expired.
        if ((nowDate - time) > 3600000) {
            return true;
        }

        return false;
    }


    /**
     * 获取路由器优化值
     */
    public static int GenRouterOptimizeValue(Context context) {
        int optimize = randomNum(20, 80);
        int opt = 0;
        long time = 0;

        long nowtime = System.currentTimeMillis();

        SharedPreferences sp = context.getSharedPreferences("router_optimize", Context.MODE_PRIVATE);
        time = sp.getLong("time", 0);
        opt = sp.getInt("value", 0);

        // Within 30 minutes of the last call, the stored value acts as a floor for the new one.
        if (CheckRouterOptimizeExpire(nowtime, time)) {
            opt = 0;
        }

        if (optimize < opt) {
            optimize = opt;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("time", nowtime);
        editor.putInt("value", optimize);
        editor.commit();

        return optimize;
    }

    /**
     * 读取路由器优化值
     */
    public static int GetRouterOptimizeValue(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "router_optimize", Context.MODE_PRIVATE);
        // Yields 30..49. "time" is left as it is, so the next GenRouterOptimizeValue call may
        // raise its result to this value.
        int returncode = new Random().nextInt(20) + 30;
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("value", returncode);
        editor.commit();
        return returncode;
    }

    /**
     * 检查路由器优化值是否过期
     * <p/>
     * 30分钟过期
     */
    private static boolean CheckRouterOptimizeExpire(long nowDate, long time) {

        if ((nowDate - time) > 1800000) {
            return true;
        }

        return false;
    }


    /**
     * 产生随机数
     */
    public static int randomNum(int imin, int imax) {
        Random rand = new Random();
        // Example: (5, 10) gives nextInt(10) = 0..9, then % 6 + 5 = 5..10. imax must be positive,
        // or nextInt throws.
        return (rand.nextInt(imax) % (imax - imin + 1)) + imin;
    }

}
