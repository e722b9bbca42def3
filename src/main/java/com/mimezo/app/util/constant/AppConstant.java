package com.mimezo.app.util.constant;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * user_score and the *_LOCK flags are mutable statics shared across the process. The flags start
 * false and, as AtomicBoolean, can be read and set from any thread. The ACTION_* values are
 * matched as plain strings, so sender and receiver must use the same constant.
 */
public class AppConstant {

    /**
     * DES加密密钥 ，卡片详情
     */
    public static final String DES_KEY_FOR_GET_CARD = "xxxxxxxxxxxxxxxx";
    /**
     * DES加密密钥
     */
    public static final String DES_KEY_FOR_ONE = "xxxxxxxxxxxxxxxx";

    /**
     * DES加密密钥 ，获取积分
     */
    public static final String DES_KEY_FOR_SCORE = "xxxxxxxx";

    /**
     * DES加密密钥 ，兑换积分
     */
    public static final String DES_KEY_FOR_EXCHANGE = "xxxxxxxx";

    /**
     * 当前用户积分
     */
    public static int user_score = 0;

    /**
     * 登录成功
     */
    public static final String ACTION_LOGIN_SUCCESS = "LOGIN_SUCCESS";

    /**
     * 万普积分墙是否加载成功
     */
    public static AtomicBoolean WANPU_LOCK = new AtomicBoolean(false);

    /**
     * 有道积分墙是否加载成功
     */
    public static AtomicBoolean DAO_LOCK = new AtomicBoolean(false);

    /**
     * 点乐积分墙是否加载成功
     */
    public static AtomicBoolean DIANLE_LOCK = new AtomicBoolean(false);

    /**
     * 多盟积分墙是否加载成功
     */
    public static AtomicBoolean DOMOB_LOCK = new AtomicBoolean(false);

    /**
     * 积分墙是否能赚积分
     */
    public static AtomicBoolean YISOU_LOCK = new AtomicBoolean(false);

    /**
     * The pieces are joined at compile time into one constant.
     */
    public static final String share_content = "我正在使用WiFi免费通，可"
            + "以免费换上网卡话费卡，你也来"
            + "试试吧。#WiFi免费通# 下载地址：http://download.example";


    /**
     * 跳转去兑换
     */
    public static final String ACTION_GO_EXCHANGE = "ACTION_GO_EXCHANGE";

    /**
     * 跳转去积分页面
     */
    public static final String ACTION_GO_LINK = "ACTION_GO_LINK";

    /**
     * 刷新积分
     */
    public static final String ACTION_REFRESH_SCORE = "ACTION_REFRESH_SCORE";


}
