package com.mimezo.app.util.constant;

/**
 * 挖宝地址
 */
public class WaBaoUrlConstant {

    /**
     * 基础地址
     */
    public static final String BASE_URI = "http://explore.example/";

    /**
     * 挖宝页面地址
     */
    public static final String WA_BAO = BASE_URI + "explore/hunt/index";

    /**
     * 记录页面地址
     */
    public static final String JI_LU = BASE_URI + "receive/index/index";

    /**
     * 兑换页面
     */
    public static final String DUI_HUAN = BASE_URI + "receive/apply/index";

    /**
     * 挖宝申领页面
     */
    public static final String SHEN_LING = BASE_URI + "explore/apply/index";

    /**
     * 背包页面地址
     */
    public static final String BEI_BAO = BASE_URI + "bag/index/index";
}
