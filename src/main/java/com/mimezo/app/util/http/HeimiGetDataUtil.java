/*
 * Wraps the app's server calls, and the class keeps no fields. Each method builds request
 * parameters, sometimes including a sign made by DES-encrypting a comma-joined string and
 * Base64-encoding it, then sends a GET or POST through HeimiHttpUtil. The response is turned into
 * a bean with GetHeiMiBeanUtil or handed on as raw text, and each caller hears of it through a
 * GetDataCallBack, SuccessCallBack or CheckUpdataCallBack. The ad endpoints can also be reached
 * through a table path: sendRequest maps a request code to a URL with getUrl, copies the caller's
 * map into RequestParams with getParams, and picks the HTTP verb with isGet before calling send.
 * Every request is asynchronous, so each method returns before its callbacks run.
 */
package com.mimezo.app.util.http;

import android.content.Context;
import android.util.Base64;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.inter.CheckUpdataCallBack;
import com.mimezo.app.util.inter.CommonAsyncHttpResponseHandler;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.inter.SuccessCallBack;
import com.mimezo.app.util.user.BannerBeanData;
import com.mimezo.app.util.user.BaseData;
import com.mimezo.app.util.user.BlackUserReturnData;
import com.mimezo.app.util.user.CardDetailData;
import com.mimezo.app.util.user.CheckSignReturnData;
import com.mimezo.app.util.user.DESUtil;
import com.mimezo.app.util.user.ExchangeCardData;
import com.mimezo.app.util.user.GetHeiMiBeanUtil;
import com.mimezo.app.util.user.InterCardReturnData;
import com.mimezo.app.util.user.LoginData;
import com.mimezo.app.util.user.PhoneInfoUtil;
import com.mimezo.app.util.user.SHAUtil;
import com.mimezo.app.util.user.ScoreLogData;
import com.mimezo.app.util.user.UpdataData;
import com.mimezo.app.util.user.UserCardData;
import com.mimezo.app.util.user.UserInfoData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HeimiGetDataUtil {


    /**
     * Builds the plaintext "session_id,num" (session "s1" and num "3" give "s1,3"), DES-encrypts
     * it and Base64-encodes the bytes. It URL-encodes the result by hand and appends it to the
     * query as sign. It is static and reports nothing back, so a caller cannot learn the outcome.
     */
    public static void setCardUse(final String session_id, final String num) {
        try {
            String heimi = session_id + "," + num;
            // The plaintext is forced to UTF-8, so the catch below runs only if the platform lacks
            // that charset.
            final byte[] pt = heimi.getBytes("UTF-8");
            // The key bytes come from the platform default charset, unlike the plaintext, which is
            // encoded as UTF-8.
            final byte[] sk = "CARD_KEY_PLACEHOLDER".getBytes();
            byte[] r = DESUtil.encrypt(pt, sk);
            // Base64.DEFAULT does not set NO_WRAP, so the output can carry line terminators, which
            // the next step escapes along with the other characters.
            String cryptoBeans = Base64.encodeToString(r, Base64.DEFAULT);
            // The sign goes straight into the URL rather than into RequestParams, so it must be
            // escaped here. This turns characters such as '+', '/', '=' and newlines into percent
            // escapes so they survive as a query value.
            cryptoBeans = URLEncoder.encode(cryptoBeans);

            HeimiHttpUtil.get("http://svc-one.example/3/editcard/ahowie050001.json?sign=" + cryptoBeans,
                    new CommonAsyncHttpResponseHandler() {
                        // Both handlers are empty, so success and failure of this call are
                        // discarded.
                        @Override
                        public void onSuccess(String content) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // When this branch runs, no request has been sent and no callback fires.
            e.printStackTrace();
        }

    }


    /***
     * 100-199 为 GET 请求的广告位, 200 以上为 POST 请求
     */
    private String getUrl(int requestCode, HashMap<String, String> map) {
        // Any request code not listed below leaves url as null, and sendRequest passes that null
        // on to send unchanged.
        String url = null;
        switch (requestCode) {
            case HttpRequestCode.getEarnListData:
                url = "http://203.0.113.10:30080/3/ad/ad/ahowie050001.json";
                break;
            case HttpRequestCode.getADs:
                // Every ad slot except clickAD shares one path and differs only by the tag query
                // parameter.
                url = "http://203.0.113.10:30080/3/ad/ad/ahowie050001.json?tag=find";
                break;
            case HttpRequestCode.getWifiOptimizeAD:
                url = "http://203.0.113.10:30080/3/ad/ad/ahowie050001.json?tag=optimize_wifi";
                break;
            case HttpRequestCode.getRouterOptimizeAD:
                url = "http://203.0.113.10:30080/3/ad/ad/ahowie050001.json?tag=optimize_router";
                break;
            case HttpRequestCode.getCheckPassAD:
                url = "http://203.0.113.10:30080/3/ad/ad/ahowie050001.json?tag=check_pass";
                break;
            case HttpRequestCode.getAdOpen:
                url = "http://203.0.113.10:30080/3/ad/ad/ahowie050001.json?tag=open";
                break;
            case HttpRequestCode.clickAD:
                // Ad clicks go to the log path instead of the ad path, and no tag is attached.
                url = "http://203.0.113.10:30080/3/ad/log/ahowie050001.json";
                break;
            case HttpRequestCode.getRootADs:
                url = "http://203.0.113.10:30080/3/ad/ad/ahowie050001.json?tag=root";
                break;
            default:
                break;
        }
        return url;
    }


    private boolean isGet(int requestCode) {
        // Half-open range: 100 and 150 give GET, 200 gives POST, and any code below 100 also falls
        // to POST.
        return requestCode >= 100 && requestCode < 200;
    }


    private RequestParams getParams(int requestCode, HashMap<String, String> map) {
        // A null map yields an empty RequestParams, so a request still goes out, just without
        // parameters.
        RequestParams params = new RequestParams();
        if (map != null) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // toString is called on each key and value, so a null key or null value throws a
                // NullPointerException here. Callers must pass only complete entries.
                params.put(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        return params;
    }


    public void sendRequest(int requestCode, HashMap<String, String> map, final GetDataCallBack call) {
        // The order is URL lookup, then parameter copy, then verb choice. The request code alone
        // decides both the endpoint and whether the verb is GET or POST.
        String url = getUrl(requestCode, map);
        RequestParams params = getParams(requestCode, map);
        send(isGet(requestCode), url, params, call);
    }


    /**
     * Both branches install identical handlers that forward onStart, onFinish, onFailure and
     * onSuccess to the callback. Only the HTTP verb differs. Unlike the other methods, this one
     * accepts a null callback and just skips forwarding.
     */
    private void send(boolean get, String url, RequestParams params, final GetDataCallBack call) {
        if (get) {
            // On a GET, the params are attached to the URL as its query string.
            HeimiHttpUtil.get(url, params, new CommonAsyncHttpResponseHandler() {
                @Override
                public void onFinish() {
                    if (call != null) {
                        call.finish();
                    }
                }

                @Override
                public void onStart() {
                    if (call != null) {
                        call.start();
                    }
                }

                @Override
                public void onFailure() {
                    if (call != null) {
                        call.failure();
                    }
                }

                @Override
                public void onSuccess(String content) {
                    if (call != null) {
                        call.success(content);
                    }
                }
            });
        } else {
            // On a POST, the params travel in the request body instead of the query string.
            HeimiHttpUtil.post(url, params, new CommonAsyncHttpResponseHandler() {
                @Override
                public void onFinish() {
                    if (call != null) {
                        call.finish();
                    }
                }

                @Override
                public void onStart() {
                    if (call != null) {
                        call.start();
                    }
                }

                @Override
                public void onFailure() {
                    if (call != null) {
                        call.failure();
                    }
                }

                @Override
                public void onSuccess(String content) {
                    if (call != null) {
                        call.success(content);
                    }
                }
            });
        }
    }


    public void getBlackList(final GetDataCallBack call) {
        // A parameterless GET. Unlike send, this handler and those in the methods below call the
        // callback without a null check, so call must not be null.
        HeimiHttpUtil.get("http://svc-one.example/3/blacklist/ahowie050001.json", new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                // super is called first so that the base handler's own finish work runs before the
                // caller is told.
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {

                // The raw body is converted into BlackUserReturnData, and whatever getBeanData
                // returns goes to successBean unchanged.
                BlackUserReturnData bean = GetHeiMiBeanUtil.getBeanData(content, BlackUserReturnData.class);
                call.successBean(bean);

            }
        });


    }


    /**
     * Same sign scheme and key as setCardUse, but with the plaintext "session_id,type,exchange",
     * so type 2 and exchange 0 give "s1,2,0". The handler does not override onStart, so call.start
     * is not invoked from here.
     */
    public void getFreeCard(int type, String session_id, int exchange, final GetDataCallBack call) {
        try {
            String heimi = session_id + "," + type + "," + exchange;
            final byte[] pt = heimi.getBytes("UTF-8");

            final byte[] sk = "CARD_KEY_PLACEHOLDER".getBytes();
            byte[] r = DESUtil.encrypt(pt, sk);

            String cryptoBeans = Base64.encodeToString(r, Base64.DEFAULT);
            cryptoBeans = URLEncoder.encode(cryptoBeans);

            HeimiHttpUtil.get("http://svc-one.example/3/getcard/ahowie050001.json?sign=" + cryptoBeans, new CommonAsyncHttpResponseHandler() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    call.finish();
                }

                @Override
                public void onFailure() {
                    call.failure();
                }

                @Override
                public void onSuccess(String content) {
                    InterCardReturnData bean = GetHeiMiBeanUtil.getBeanData(content, InterCardReturnData.class);
                    call.successBean(bean);
                }
            });

        } catch (UnsupportedEncodingException e) {
            // The encoding failure is only printed: no request is made and the callback never
            // hears of it.
            e.printStackTrace();
        }
    }


    public void joinVip(String session_id, final GetDataCallBack call) {
        // The session id is the only parameter, and the reply is read as a plain BaseData status.
        RequestParams params = new RequestParams();

        params.put("session_id", session_id);

        HeimiHttpUtil.post("http://svc-two.example/3/user/membership/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                BaseData bean = GetHeiMiBeanUtil.getBeanData(content, BaseData.class);
                call.successBean(bean);
            }
        });
    }


    public void getEarnBanner(final GetDataCallBack call) {
        // Requests a fixed first page of 20 items tagged banner_box_beans from the same ad path
        // that getUrl uses, bypassing the sendRequest table.
        RequestParams params = new RequestParams();
        params.put("count", "20");
        params.put("page", "1");
        params.put("tag", "banner_box_beans");
        HeimiHttpUtil.get("http://203.0.113.10:30080/3/ad/ad/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                BannerBeanData data = GetHeiMiBeanUtil.getBeanData(content, BannerBeanData.class);
                call.successBean(data);

            }
        });

    }


    public void login(String num, String pwdHash, final GetDataCallBack call) {
        // pwdHash is forwarded unchanged. resetPwd, submitRegister and registeNovalidate instead
        // pass the raw password through SHAUtil.Encrypt before sending it.
        RequestParams params = new RequestParams();
        params.put("telephone", num);
        params.put("password", pwdHash);
        HeimiHttpUtil.post("http://203.0.113.10:30081/3/user/login/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                LoginData data = GetHeiMiBeanUtil.getBeanData(content, LoginData.class);
                call.successBean(data);
            }
        });

    }


    public void getCheckWifiInfo(final GetDataCallBack call) {


        // A POST with no parameters to a fixed external page. The body is not parsed; the raw
        // response text is handed to successBean as the result.
        HeimiHttpUtil.post("http://baidu.com/search/error.html", new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                call.successBean(content);

            }
        });

    }

    public void getUserInfo(String session_id, final GetDataCallBack call) {
        // Fetches the profile for the session and converts the reply into UserInfoData.
        RequestParams params = new RequestParams();
        params.put("session_id", session_id);
        HeimiHttpUtil.post("http://203.0.113.10:30081/3/user/details/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                UserInfoData data = GetHeiMiBeanUtil.getBeanData(content, UserInfoData.class);
                call.successBean(data);
            }
        });

    }


    public void getUserScore(String session_id, final SuccessCallBack call) {
        RequestParams params = new RequestParams();
        params.put("session_id", session_id);

        // Uses JsonHttpResponseHandler directly rather than the common handler, so the body is
        // parsed as a JSON object before this code sees it.
        HeimiHttpUtil.get("http://203.0.113.10:30081/3/score/user_account/ahowie050001.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject arg0) {
                super.onSuccess(statusCode, headers, arg0);

                // optInt returns 0 when code is missing, so such a reply is treated like any other
                // non-200 reply and reported through doFailure.
                if (arg0.optInt("code") == 200) {
                    try {
                        // Reads data[0].score. For example, {"code":200,"data":[{"score":"15"}]}
                        // gives callBack("15"). An empty data array makes getJSONObject(0) throw,
                        // which leads to doFailure, and a missing score field yields "".
                        String score = arg0.optJSONArray("data").getJSONObject(0).optString("score");
                        call.callBack(score);
                    } catch (JSONException e) {
                        call.doFailure();
                        e.printStackTrace();
                    }
                } else {
                    call.doFailure();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                super.onFailure(statusCode, headers, responseString, throwable);
                // Transport or parse failures reported through this overload also end in
                // doFailure, so the caller sees a single failure path.
                call.doFailure();
            }
        });

    }


    public void getRegisterCode(boolean isRegister, String mobile, final GetDataCallBack call) {
        // The reset flag selects the code's purpose: "1" when isRegister is true and "2"
        // otherwise.
        RequestParams params = new RequestParams();
        params.put("telephone", mobile);
        if (isRegister) {
            params.put("reset", "1");
        } else {
            params.put("reset", "2");
        }

        HeimiHttpUtil.post("http://203.0.113.10:30081/3/user/get_code/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                BaseData data = GetHeiMiBeanUtil.getBeanData(content, BaseData.class);
                call.successBean(data);
            }
        });


    }

    public void resetPwd(String phone, String pwd, String code, final GetDataCallBack call) {
        RequestParams params = new RequestParams();
        params.put("telephone", phone);
        // The password is transformed by SHAUtil.Encrypt with a null second argument before it
        // leaves the device. The verify_code is sent as typed.
        params.put("password", SHAUtil.Encrypt(pwd, null));
        params.put("verify_code", code);
        HeimiHttpUtil.post("http://203.0.113.10:30081/3/user/reset_password/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                BaseData data = GetHeiMiBeanUtil.getBeanData(content, BaseData.class);
                call.successBean(data);
            }
        });

    }

    public void submitRegister(String phone, String code, String pwd, final GetDataCallBack call) {
        // Registration with a verify code. The reply is read as LoginData, the same type login
        // returns.
        RequestParams params = new RequestParams();
        params.put("telephone", phone);
        params.put("verify_code", code);
        params.put("password", SHAUtil.Encrypt(pwd, null));
        HeimiHttpUtil.post("http://203.0.113.10:30081/3/user/register/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                LoginData data = GetHeiMiBeanUtil.getBeanData(content, LoginData.class);
                call.successBean(data);
            }
        });
    }


    public void registeNovalidate(String phone, String pwd, final GetDataCallBack call) {
        // Same as submitRegister but without verify_code, sent to the register_novalidate path.
        RequestParams params = new RequestParams();
        params.put("telephone", phone);
        params.put("password", SHAUtil.Encrypt(pwd, null));
        HeimiHttpUtil.post("http://203.0.113.10:30081/3/user/register_novalidate/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                LoginData data = GetHeiMiBeanUtil.getBeanData(content, LoginData.class);
                call.successBean(data);
            }
        });
    }


    public void submitVerifyCode(String session_id, String code, final GetDataCallBack call) {
        // The code is tied to an existing session rather than to a phone number, unlike
        // registration and reset.
        RequestParams params = new RequestParams();
        params.put("session_id", session_id);
        params.put("verify_code", code);
        HeimiHttpUtil.post("http://203.0.113.10:30081/3/user/validate/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                BaseData data = GetHeiMiBeanUtil.getBeanData(content, BaseData.class);
                call.successBean(data);
            }
        });
    }


    public void modifyUserInfo(String session_id, String name, int gender, final GetDataCallBack call) {
        RequestParams params = new RequestParams();
        params.put("session_id", session_id);
        params.put("name", name);
        // gender is turned into a decimal string by concatenation, so 1 is sent as "1".
        params.put("gender", gender + "");
        HeimiHttpUtil.post("http://203.0.113.10:30081/3/user/modify/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                BaseData data = GetHeiMiBeanUtil.getBeanData(content, BaseData.class);
                call.successBean(data);
            }
        });

    }


    public void getScoreLog(String telephone, int page, String startTime, String endTiem, final GetDataCallBack call) {
        // Pages hold a fixed 20 entries, and page is sent as a decimal string.
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        params.put("page", page + "");
        params.put("count", "20");
        // Only the empty string omits a time bound. A null bound is not equal to "", so it is
        // still handed to params.put.
        if (!"".equals(startTime)) params.put("start_time", startTime);
        if (!"".equals(endTiem)) params.put("end_time", endTiem);
        HeimiHttpUtil.get("http://203.0.113.10:30081/3/score/get_scorelog/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                ScoreLogData data = GetHeiMiBeanUtil.getBeanData(content, ScoreLogData.class);
                call.successBean(data);
            }
        });

    }


    public void getUserCards(String session_id, final GetDataCallBack call) {
        // Lists the session's cards as UserCardData.
        RequestParams params = new RequestParams();
        params.put("session_id", session_id);
        HeimiHttpUtil.get("http://203.0.113.10:30081/3/score/user_card/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                UserCardData data = GetHeiMiBeanUtil.getBeanData(content, UserCardData.class);
                call.successBean(data);
            }
        });

    }


    /**
     * 增加用户贝壳, sign 为 DES 加密后再 Base64 的 "积分串,sessionID,来源,,设备ID,"
     */
    public void addUserScore(Context context, String session_id, int score, String source, final AtomicBoolean locker, final SuccessCallBack call) {

        // params is created outside the try, so if encoding fails it is still posted below, with
        // no sign.
        RequestParams params = new RequestParams();
        try {
            // The inner layer is "score,currentMillis", for example "10,<millis>". The timestamp
            // makes the sign differ on every call even when the score repeats.
            String heimi = score + "," + System.currentTimeMillis();
            final byte[] pt = heimi.getBytes("UTF-8");
            final byte[] sk = "SCORE_KEY_PLACEHOLDER".getBytes();// 密钥
            byte[] r = DESUtil.encrypt(pt, sk);
            // The inner blob is Base64 with Base64.DEFAULT, so it may carry line terminators into
            // the outer plaintext.
            String cryptoBeans = Base64.encodeToString(r, Base64.DEFAULT);

            // The outer layer joins innerBlob, session_id, source, an empty field, the device id
            // and a trailing comma. It encrypts this with the same key and Base64-encodes it
            // again. No URL-encoding is done here because RequestParams handles that.
            params.put("sign", Base64.encodeToString(
                    DESUtil.encrypt(
                            ((cryptoBeans + "," + session_id + "," + source + "," + "" + "," + PhoneInfoUtil.getPhoneId(context) + ",").getBytes("UTF-8")),
                            "SCORE_KEY_PLACEHOLDER".getBytes()), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            // Resets locker from true to false, and only if it is currently true. This is the only
            // place the method touches locker; it is not released on any response path.
            locker.compareAndSet(true, false);
            e.printStackTrace();
        }

        HeimiHttpUtil.post("http://203.0.113.10:30081/3/score/exchange_score/ahowie050001.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // doFailure is reached only through this transport or parse failure. Server-side
                // rejections come back through callBack instead.
                call.doFailure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // callBack(null) means success. A non-null string means the server rejected the
                // request: {"code":500,"detail":"x"} gives callBack("x"), and a missing detail or
                // a null response both give "".
                if (response != null && response.optInt("code") == 200) {
                    call.callBack(null);
                } else {
                    call.callBack(response == null ? "" : response.optString("detail"));
                }
            }
        });
    }


    public void getMyCardDetail(String card_type, final GetDataCallBack call) {
        RequestParams params = new RequestParams();
        // The card_type argument is sent under the key card_type_id.
        params.put("card_type_id", card_type);
        HeimiHttpUtil.get("http://203.0.113.10:30081/3/score/card_msg/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                CardDetailData data = GetHeiMiBeanUtil.getBeanData(content, CardDetailData.class);
                call.successBean(data);
            }
        });
    }


    /***
     * 获取可兑换的卡券列表
     * tag 为 card_vip 时按传入的 provider 取运营商
     */
    public void getCards(int provider, final GetDataCallBack call) {
        // provider is converted to a decimal string. The tag is fixed to card_vip, so only that
        // list is requested.
        RequestParams params = new RequestParams();
        params.put("provider", provider + "");
        params.put("tag", "card_vip");
        HeimiHttpUtil.post("http://svc-two.example/3/score/card_list/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                ExchangeCardData data = GetHeiMiBeanUtil.getBeanData(content, ExchangeCardData.class);
                call.successBean(data);
            }
        });
    }


    public void getInternationalCards(final GetDataCallBack call) {
        // Same endpoint and result type as getCards, but with provider fixed to "0" and a
        // different tag.
        RequestParams params = new RequestParams();
        params.put("provider", 0 + "");
        params.put("tag", "card_internationalWiFi");
        HeimiHttpUtil.post("http://svc-two.example/3/score/card_list/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                ExchangeCardData data = GetHeiMiBeanUtil.getBeanData(content, ExchangeCardData.class);
                call.successBean(data);
            }
        });
    }

    public void exchangeCard(final Context context, String session_id, String card_type, final GetDataCallBack call) {
        RequestParams params = new RequestParams();
        try {
            // The sign plaintext is "session_id,card_type,deviceId,,,,millis", with three empty
            // fields in the middle, for example "s1,7,<id>,,,,<millis>". It uses its own key, and
            // Base64.DEFAULT as in the other signs.
            params.put("sign", Base64.encodeToString(DESUtil.encrypt(((session_id + "," + card_type + "," + PhoneInfoUtil.getPhoneId(context) + "," + "" + "," + "" + "," + "" + "," + System.currentTimeMillis()).getBytes("UTF-8")), "EXCHANGE_KEY_PLACEHOLDER".getBytes()), Base64.DEFAULT));

            // Uses JsonHttpResponseHandler, so the status check below reads the parsed JSON code
            // field rather than HTTP status alone.
            HeimiHttpUtil.post("http://svc-two.example/3/score/buy_card/ahowie050001.json", params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    call.failure();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    // A missing code reads as 0 and counts as a rejection. On rejection the
                    // server's detail is shown as a toast, and neither failure nor successBean is
                    // called, so the caller hears only start and finish.
                    if (response.optInt("code") != 200) {
                        ToastUtils.showToast(context, response.optString("detail"));
                    } else {
                        // Success is signalled with the literal string "success", not with a
                        // parsed bean.
                        call.successBean("success");
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    call.finish();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    call.start();
                }
            });


        } catch (UnsupportedEncodingException e) {
            // When encoding fails, nothing is sent and none of the callback methods run.
            e.printStackTrace();
        }
    }


    public void deleteCard(String session_id, String card_id, final GetDataCallBack call) {
        // Both the session and the specific card id are required, and the reply is a plain
        // BaseData status.
        RequestParams params = new RequestParams();
        params.put("session_id", session_id);
        params.put("card_id", card_id);
        HeimiHttpUtil.post("http://203.0.113.10:30081/3/score/del_usercard/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                BaseData data = GetHeiMiBeanUtil.getBeanData(content, BaseData.class);
                call.successBean(data);
            }
        });
    }


    public void checkUpdata(final CheckUpdataCallBack back) {
        RequestParams params = new RequestParams();
        // The platform and app name are fixed. The server decides from them what update data to
        // return.
        params.put("os", "android");
        params.put("app_name", "mimezo");
        HeimiHttpUtil.get("http://203.0.113.10:30081/3/upgrade/app/ahowie050001.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                back.onFailure();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                back.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
                back.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The parsed JSONObject is turned back into a string because getBeanData takes
                // text, and the result becomes UpdataData.
                UpdataData data = GetHeiMiBeanUtil.getBeanData(response.toString(), UpdataData.class);
                back.onSuccess(data);
            }
        });
    }


    /***
     * 检查今天是否已经签到, 签到多少天
     */
    public void checkSignDay(String session_id, final GetDataCallBack call) {
        // Only the session is sent. The reply is read as CheckSignReturnData, a type of its own,
        // unlike signIn's BaseData.
        RequestParams params = new RequestParams();
        params.put("session_id", session_id);
        HeimiHttpUtil.post("http://svc-two.example/3/score/serial_day/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                CheckSignReturnData data = GetHeiMiBeanUtil.getBeanData(content, CheckSignReturnData.class);
                call.successBean(data);
            }
        });
    }


    /***
     * 签到
     */
    public void signIn(String session_id, final GetDataCallBack call) {
        // Posts the sign-in for the session, and the reply is a plain BaseData status.
        RequestParams params = new RequestParams();
        params.put("session_id", session_id);
        HeimiHttpUtil.post("http://svc-two.example/3/score/serial_sign/ahowie050001.json", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                call.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                call.start();
            }

            @Override
            public void onFailure() {
                call.failure();
            }

            @Override
            public void onSuccess(String content) {
                BaseData data = GetHeiMiBeanUtil.getBeanData(content, BaseData.class);
                call.successBean(data);
            }
        });
    }


    public void userInfoCollect(RequestParams params, final SuccessCallBack back) {

        // The parameters are built entirely by the caller and sent as a GET query. Failure is
        // swallowed, so back hears only success, as callBack(null).
        HeimiHttpUtil.get("http://svc-three.example/Summary/collect/awiwigo", params, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                // These overrides only delegate to super and add no behaviour of their own.
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String content) {
                back.callBack(null);
            }
        });

    }


    public void sendRouterInfo(String url, RequestParams params, final SuccessCallBack callBack) {
        // The target URL comes from the caller. There are no start or finish callbacks, only
        // success as callBack(null) or doFailure.
        HeimiHttpUtil.post(url, params, new CommonAsyncHttpResponseHandler() {

            @Override
            public void onFailure() {
                callBack.doFailure();
            }

            @Override
            public void onSuccess(String content) {
                callBack.callBack(null);
            }
        });
    }


    public void sendRouterInfoOther(RequestParams params, final SuccessCallBack callBack) {
        // Same pattern as sendRouterInfo, but the target endpoint is fixed.
        HeimiHttpUtil.post("http://203.0.113.10:30082/errorcollect/awiwigo", params, new CommonAsyncHttpResponseHandler() {

            @Override
            public void onFailure() {
                callBack.doFailure();
            }

            @Override
            public void onSuccess(String content) {
                callBack.callBack(null);
            }
        });
    }

    public void getRouterName(String url, final SuccessCallBack callBack) {
        // A GET to a caller-supplied URL. The raw body goes to callBack unparsed, leaving any
        // parsing to the caller.
        HeimiHttpUtil.get(url, new CommonAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                callBack.callBack(content);
            }

            @Override
            public void onFailure() {
                callBack.doFailure();
            }
        });
    }


    public void sendRefelect(RequestParams params) {
        // Both handlers are empty and no callback is taken, so the caller learns nothing of the
        // outcome.
        HeimiHttpUtil.post("http://203.0.113.10:30082/butlercollect/awiwigo", params,
                new CommonAsyncHttpResponseHandler() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(String content) {
                    }
                });
    }

    public void getChance(RequestParams params, final SuccessCallBack callBack) {
        // This method and the four below share one pattern: POST the caller's params to a fixed
        // path, pass the raw body to callBack and report errors through doFailure. No bean parsing
        // is done, so each caller must parse the response text.
        HeimiHttpUtil.post("http://svc-four.example/explore/apply/index", params,
                new CommonAsyncHttpResponseHandler() {
                    @Override
                    public void onFailure() {
                        callBack.doFailure();
                    }

                    @Override
                    public void onSuccess(String content) {
                        callBack.callBack(content);
                    }
                });
    }

    public void getFragment(RequestParams params, final SuccessCallBack callBack) {
        // Same pattern as getChance, posted to the hunt path.
        HeimiHttpUtil.post("http://svc-four.example/explore/hunt/index", params,
                new CommonAsyncHttpResponseHandler() {
                    @Override
                    public void onFailure() {
                        callBack.doFailure();
                    }

                    @Override
                    public void onSuccess(String content) {
                        callBack.callBack(content);
                    }
                });
    }

    public void getMyPag(RequestParams params, final SuccessCallBack callBack) {
        // Same pattern, posted to the bag path; the raw body is returned unparsed.
        HeimiHttpUtil.post("http://svc-four.example/bag/index/index", params,
                new CommonAsyncHttpResponseHandler() {
                    @Override
                    public void onFailure() {
                        callBack.doFailure();
                    }

                    @Override
                    public void onSuccess(String content) {
                        callBack.callBack(content);
                    }
                });
    }

    public void getExchangeRecords(RequestParams params, final SuccessCallBack callBack) {
        // Same pattern, posted to the receive index path for exchange records.
        HeimiHttpUtil.post("http://svc-four.example/receive/index/index", params,
                new CommonAsyncHttpResponseHandler() {
                    @Override
                    public void onFailure() {
                        callBack.doFailure();
                    }

                    @Override
                    public void onSuccess(String content) {
                        callBack.callBack(content);
                    }
                });
    }

    public void exchangeFragment(RequestParams params, final SuccessCallBack callBack) {
        // Same pattern, posted to the receive apply path. A failure here reaches the caller only
        // through doFailure.
        HeimiHttpUtil.post("http://svc-four.example/receive/apply/index", params,
                new CommonAsyncHttpResponseHandler() {
                    @Override
                    public void onFailure() {
                        callBack.doFailure();
                    }

                    @Override
                    public void onSuccess(String content) {
                        callBack.callBack(content);
                    }
                });
    }
}
