/*
 * Card list screen that loads two card lists from the server into separate ListViews; the title
 * bar's right button opens InternationalCardActivity. onCreate inflates the layout, lets xUtils
 * inject views and click handlers, then starts both requests. Each success callback builds a new
 * CardActivityAdapter over the returned list and attaches it to its own ListView. Exchanging a
 * card goes through exchangeCard with the stored session id and, on success, reloads the shared
 * bean balance in AppConstant.user_score.
 */
package com.mimezo.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.constant.AppConstant;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.inter.SuccessCallBack;
import com.mimezo.app.util.user.ExchangeCardBean;
import com.mimezo.app.util.user.ExchangeCardData;

import java.util.ArrayList;
import java.util.List;

/**
 * 上网卡
 *
 */
public class CardActivity extends BaseActivity {

    @ViewInject(R.id.btn_right)
    private ImageView mForeignWifiCard;

    @ViewInject(R.id.lv_international)
    private ListView mInternationalListView;

    @ViewInject(R.id.cmcc_group_state)
    private ImageView cmccState;

    @ViewInject(R.id.lv_cmcc)
    private ListView mListView;

    @ViewInject(R.id.lv_chinanet)
    private ListView mChinanetListView;

    /**
     * Reassigned by each successful load, so it holds the list from whichever response arrived
     * last.
     */
    private List<ExchangeCardBean> mCard = new ArrayList<>();

    @ViewInject(R.id.chinanet_group_state)
    private ImageView chinanetState;

    @ViewInject(R.id.international_group_state)
    private ImageView internationalState;
    CardActivityAdapter adapter;

    private boolean is_refresh1 = false;

    private boolean is_refresh2 = false;
    private boolean is_refresh3 = false;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @OnClick(R.id.btn_back)
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.btn_right)
    private void gotoForeign(View view) {
        Intent intent = new Intent(this, InternationalCardActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, because injection looks the ids up in it.
        setContentView(R.layout.activity_card);
        ViewUtils.inject(this);
        titleView.setText("上网卡");
        // The right title button is shown here with its own drawable and, through gotoForeign,
        // leads to the international card screen.
        mForeignWifiCard.setVisibility(View.VISIBLE);
        mForeignWifiCard
                .setBackgroundResource(R.drawable.foregin_to_local);
        // Both requests are asynchronous and may complete in either order; each fills only its own
        // ListView.
        getCMCCCard();
        getChinanetCard();
    }

    private void getCMCCCard() {
        new HeimiGetDataUtil().getCards(1, new GetDataCallBack() {
            @Override
            public void start() {

            }

            @Override
            public void finish() {
                is_refresh1 = false;
            }

            @Override
            public void failure() {

            }

            @Override
            public <T> void successBean(T bean) {
                ExchangeCardData data = (ExchangeCardData) bean;
                // A response with any code other than 200 leaves the ListView as it was.
                if (data.getCode() == 200) {
                    mCard = data.getData();
                    // Cards from the request with argument 1 go to lv_cmcc, and the new adapter
                    // keeps a reference to this list.
                    adapter = new CardActivityAdapter(CardActivity.this, mCard);
                    mListView.setAdapter(adapter);
                }
            }
        });
    }

    private void getChinanetCard() {
        new HeimiGetDataUtil().getCards(3, new GetDataCallBack() {
            @Override
            public void start() {

            }

            @Override
            public void finish() {
                is_refresh2 = false;
            }

            @Override
            public void failure() {

            }

            @Override
            public <T> void successBean(T bean) {
                ExchangeCardData data = (ExchangeCardData) bean;
                // Same handling as getCMCCCard, but with argument 3 and the lv_chinanet list.
                if (data.getCode() == 200) {
                    mCard = data.getData();
                    adapter = new CardActivityAdapter(CardActivity.this, mCard);
                    mChinanetListView.setAdapter(adapter);
                }
            }
        });

    }

    private void getInternationalCards() {
        new HeimiGetDataUtil().getInternationalCards(new GetDataCallBack() {
            @Override
            public void start() {

            }

            @Override
            public void finish() {
                is_refresh3 = false;
            }

            @Override
            public void failure() {

            }

            @Override
            public <T> void successBean(T bean) {
                ExchangeCardData data = (ExchangeCardData) bean;
                if (data.getCode() == 200) {
                    // Same 200 check and fresh adapter, aimed at lv_international.
                    mCard = data.getData();
                    adapter = new CardActivityAdapter(CardActivity.this, mCard);
                    mInternationalListView.setAdapter(adapter);
                }
            }
        });
    }

    private void startExchange(final ExchangeCardBean card) {
        // The session id is read from preferences at call time, and an empty id is sent unchanged.
        new HeimiGetDataUtil().exchangeCard(this, getSessionId(), card.getCard_type(), new GetDataCallBack() {
            @Override
            public void start() {
                // The progress dialog opened here is closed in finish.
                showProgressDialog("正在兑换...");
            }

            @Override
            public void finish() {
                closeProgressDialog();
            }

            @Override
            public void failure() {
                ToastUtils.showToast(CardActivity.this, "兑换失败");
            }

            @Override
            public <T> void successBean(T bean) {
                String flag = (String) bean;
                // Only the exact string "success" counts as done; any other value shows no message
                // and leaves the balance untouched.
                if ("success".equals(flag)) {
                    ToastUtils.showToast(CardActivity.this, "兑换成功");
                    // The balance is reloaded from the server, not computed locally.
                    getUserScore(getSessionId());
                }
            }
        });
    }

    /**
     * 获取用户银豆
     */
    private void getUserScore(String session_id) {
        new HeimiGetDataUtil().getUserScore(session_id, new SuccessCallBack() {
            @Override
            public void doStart() {

            }

            @Override
            public void doFailure() {

            }

            @Override
            public void callBack(String content) {
                // The balance goes into the static AppConstant.user_score, which the adapter's
                // confirm dialog compares against a card's price; a non-numeric body makes
                // Integer.valueOf throw NumberFormatException.
                AppConstant.user_score = Integer.valueOf(content);
            }
        });
    }

    @Override
    protected void onResume() {
        // super.onResume runs the BaseActivity session check before the analytics call.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics library sees when this page is left.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
