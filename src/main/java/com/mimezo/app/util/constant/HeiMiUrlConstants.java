package com.mimezo.app.util.constant;

/**
 * Every field here is a compile-time constant, so javac copies its value into each class that uses
 * it. After changing one, rebuild every user, not only this file. For the same reason, declaration
 * order does not matter for the concatenations. Many URLs spell out a host literally instead of
 * referring to API_HOST or API_MAIL_HTTP. Editing a host field therefore moves only the URLs built
 * from that field, and each literal copy must be edited separately. Host fields end in "/" and
 * appended paths start without one, so joins need no extra separator. API_LOTTERY_HOST is private,
 * so outside code reaches the lottery host only through GET_LOTTERY_MY_LOTTERY. The AD_* URLs
 * share one path and differ only in the tag query parameter. URLs built on API_COLLECTED_HTTP end
 * with COLLECTED_APP_NAME and carry no ".json" suffix, unlike the score, user and mail URLs.
 */
public class HeiMiUrlConstants {

    /**
     * 统计主地址
     */
    public static final String API_ADV_HOST = "http://203.0.113.1:30080/";
    /**
     * 接口主地址
     */
    private static final String API_HOST = "http://203.0.113.1:30081/";
    /**
     * Holds the same value as API_HOST. It is private and no field in this class is built from it,
     * so nothing outside can read it.
     */
    private static final String API_HOST_HTTPS = "http://203.0.113.1:30081/";
    /**
     * Private and not concatenated into any field here. The same file name is written out at the
     * end of most URLs, so changing this constant alone changes none of them.
     */
    private static final String API_HOST_LAST = "ahowie050001.json";
    /**
     * 数据主地址
     */
    public static final String API_FREE_HTTP = "http://freeservice.example/";
    /**
     * 收集主地址
     */
    public static final String API_COLLECTED_HTTP = "http://203.0.113.1:30082/";
    /**
     * 抽奖主机地址
     */
    private static final String API_LOTTERY_HOST = "http://lottery.example/";
    /**
     * 邮件主地址
     */
    public static final String API_MAIL_HTTP = "http://mobapi.example/";
    /**
     * 网络检测地址
     */
    public static final String CHECK_INTERNET_HTTP = "http://baidu.com/search/error.html";
    /**
     * 检查黑名单
     */
    public static final String GET_CARD_BLACK_LIST = API_FREE_HTTP
            + "3/blacklist/ahowie050001" + ".json";
    /**
     * 点击次数更新
     */
    public static final String CLICK_TIMES = API_ADV_HOST + "3/ad/log/ahowie050001" + ".json";
    /**
     * 点击次数统计
     */
    public static final String CLICK_FIRST_TIMES = API_ADV_HOST + "3/ad/tongji";

    /**
     * 检测更新接口
     */
    public static final String GET_APP_UPDATE_URL = "http://203.0.113.1:30081/" + "3/upgrade/app/ahowie050001" + ".json";
    /**
     * 启动广告
     */
    public static final String GET_ADVERTISEMENT_LAUNCH_URL = API_ADV_HOST
            + "3/ad/ad/ahowie050001" + ".json";

    /**
     * 获取用户账号信息接口
     */
    public static final String GET_SCORE_USER_ACCOUNT_URL = "http://203.0.113.1:30081/"
            + "3/score/user_account/ahowie050001" + ".json";
    /**
     * 卡包信息接口
     */
    public static final String GET_SCORE_USER_CARD_URL = "http://203.0.113.1:30081/"
            + "3/score/user_card/ahowie050001" + ".json";
    /**
     * 刮卡后卡详情接口
     */
    public static final String GET_CARD_DETAILS_MSG_URL = "http://203.0.113.1:30081/"
            + "3/score/card_msg/ahowie050001" + ".json";
    /**
     * 卡源列表接口
     */
    public static final String GET_SCORE_CARD_STORE_URL = "http://203.0.113.1:30081/"
            + "3/score/card_store/ahowie050001" + ".json";
    /**
     * 删除用户卡包卡接口
     */
    public static final String POST_SCORE_DELETE_CARD_URL = "http://203.0.113.1:30081/"
            + "3/score/del_usercard/ahowie050001" + ".json";
    /**
     * 兑换积分接口
     */
    public static final String POST_SCORE_EXCHANGE_SCORE_URL = "http://203.0.113.1:30081/"
            + "3/score/exchange_score/ahowie050001" + ".json";
    /**
     * 当前用户积分排名接口
     */
    public static final String GET_MY_RANK_URL = "http://203.0.113.1:30081/"
            + "3/score/self_rank/ahowie050001" + ".json";
    /**
     * 积分排行榜接口
     */
    public static final String GET_USER_RANK_URL = "http://203.0.113.1:30081/"
            + "3/score/score_rank/ahowie050001" + ".json";
    /**
     * 用户积分日志接口
     */
    public static final String GET_USER_SCORE_LOG = "http://203.0.113.1:30081/"
            + "3/score/get_scorelog/ahowie050001" + ".json";
    /**
     * 连续签到奖励地址
     */
    public static final String POST_SCORE_SERIAL_DAY = "http://mobapi.example/"
            + "3/score/serial_day/ahowie050001" + ".json";
    /**
     * 签到奖励地址
     */
    public static final String POST_SCORE_SERIAL_SIGN = "http://mobapi.example/"
            + "3/score/serial_sign/ahowie050001" + ".json";

    /**
     * 购卡接口
     */
    public static final String POST_SCORE_BUY_CARD = "http://mobapi.example/"
            + "3/score/buy_card/ahowie050001" + ".json";
    /**
     * 兑换卡片列表
     */
    public static final String POST_GET_SCORE_CARD_LIST = "http://mobapi.example/"
            + "3/score/card_list/ahowie050001" + ".json";
    /**
     * 登录接口
     */
    public static final String POST_USER_LOGIN_URL = "http://203.0.113.1:30081/"
            + "3/user/login/ahowie050001" + ".json";
    /**
     * 注销登录状态接口
     */
    public static final String POST_USER_LOGOUT_URL = "http://203.0.113.1:30081/"
            + "3/user/logout/ahowie050001" + ".json";
    /**
     * 注册接口
     */
    public static final String POST_REGIST_URL = "http://203.0.113.1:30081/"
            + "3/user/register/ahowie050001" + ".json";
    /**
     * 免验证注册接口
     */
    public static final String POST_REGIST_NOVALIDATE_URL = "http://203.0.113.1:30081/"
            + "3/user/register_novalidate/ahowie050001" + ".json";
    /**
     * 获取验证码接口
     */
    public static final String POST_GET_CODE_URL = "http://203.0.113.1:30081/"
            + "3/user/get_code/ahowie050001" + ".json";
    /**
     * 完善用户信息接口
     */
    public static final String POST_MODIFY_USER_INFO_URL = "http://203.0.113.1:30081/"
            + "3/user/modify/ahowie050001" + ".json";
    /**
     * 获取用户信息接口
     */
    public static final String POST_GET_USER_INFO_URL = "http://203.0.113.1:30081/"
            + "3/user/details/ahowie050001" + ".json";
    /**
     * 手机号码验证接口
     */
    public static final String POST_VERIFY_DATE_URL = "http://203.0.113.1:30081/"
            + "3/user/validate/ahowie050001" + ".json";
    /**
     * 验证码验证接口
     */
    public static final String POST_VERIFY_CODE_URL = "http://203.0.113.1:30081/"
            + "3/user/verify_code/ahowie050001" + ".json";
    /**
     * 修改密码接口
     */
    public static final String POST_RESET_PASSWORD_URL = "http://203.0.113.1:30081/"
            + "3/user/reset_password/ahowie050001" + ".json";
    /**
     * 加入VIP接口
     */
    public static final String POST_USER_JOIN_VIP = "http://mobapi.example/"
            + "3/user/membership/ahowie050001" + ".json";

    /**
     * 统计用户信息接口
     */
    public static final String POST_STATISTICE_USER_VISITLOG = "http://mobapi.example/"
            + "3/user/user_visitlog/ahowie050001" + ".json";

    /**
     * 应用名称
     */
    public static final String COLLECTED_APP_NAME = "awiwigo";

    /**
     * POST检测机器路由
     */
    public static final String POST_CHECK_MACHINE = API_COLLECTED_HTTP
            + "linkslist/" + COLLECTED_APP_NAME;

    /**
     * POST廉价机路由
     */
    public static final String POST_BLACK_MACHINE = API_COLLECTED_HTTP
            + "blackmark/" + COLLECTED_APP_NAME;

    /**
     * 收集设备故障
     */
    public static final String POST_ERROR_DEVICE = API_COLLECTED_HTTP
            + "errorcollect/" + COLLECTED_APP_NAME;

    /**
     * 收集每日应用使用情况数据
     */
    public static final String POST_CHECK_FUNCTION = API_COLLECTED_HTTP
            + "usetimes/" + COLLECTED_APP_NAME;

    /**
     * 收集每日登录用户路由
     */
    public static final String POST_USER_ROUTER = API_COLLECTED_HTTP
            + "userrouter/" + COLLECTED_APP_NAME;

    /**
     * POST登录用户路由
     */
    public static final String POST_USER_LOAD_ROUTER = API_COLLECTED_HTTP
            + "loginrouter/" + COLLECTED_APP_NAME;

    /**
     * POST黑名单路由
     */
    public static final String POST_BLACK_ROUTER = API_COLLECTED_HTTP
            + "blacklistinfo/" + COLLECTED_APP_NAME;

    /**
     * POST路由反馈数据
     */
    public static final String POST_REFLECT_HTTP = API_COLLECTED_HTTP
            + "butlercollect/" + COLLECTED_APP_NAME;

    /**
     * 发送用户信息
     */
    public static final String SEND_USER_INFO = "http://cpa.example/Summary/collect/" + COLLECTED_APP_NAME;


    /**
     * 测速下载地址
     */
    public static final String SPEED_TEST_URL = "http://dldir1.qq.com/qqfile/qq/QQ7.3/15056/QQ7.3.exe";


    /**
     * 获取邮件列表
     */
    public static final String GET_MAIL_LIST = API_MAIL_HTTP + "3/mail/get_maillists/ahowie050001.json";


    /**
     * 获取邮件详情
     */
    public static final String GET_MAIL_DETAIL = API_MAIL_HTTP + "3/mail/get_mail/ahowie050001.json";

    /**
     * 获取抽奖码列表
     */
    public static final String GET_LOTTERY_MY_LOTTERY = API_LOTTERY_HOST + "3/lottery/my_lotteries/ahowie050001.json";

    /**
     * 获取开机广告
     */
    public static final String AD_OPEN = API_ADV_HOST
            + "3/ad/ad/ahowie050001.json?tag=open";

    /**
     * 获取开机广告（查找）
     */
    public static final String AD_AD = API_ADV_HOST
            + "3/ad/ad/ahowie050001.json?tag=find";

    /**
     * 推送信息校验
     */
    public static final String AD_CHECK_PASS = API_ADV_HOST
            + "3/ad/ad/ahowie050001.json?tag=check_pass";

    /**
     * root成功统计
     */
    public static final String AD_ROOT = API_ADV_HOST
            + "3/ad/ad/ahowie050001.json?tag=root";

    /**
     * 广告优化wifi
     */
    public static final String AD_OPTIMIZE_WIFI = API_ADV_HOST
            + "3/ad/ad/ahowie050001.json?tag=optimize_wifi";

    /**
     * 广告优化路由器
     */
    public static final String AD_OPTIMIZE_ROUTER = API_ADV_HOST
            + "3/ad/ad/ahowie050001.json?tag=optimize_router";

}
