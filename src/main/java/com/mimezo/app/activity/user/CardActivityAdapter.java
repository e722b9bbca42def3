/*
 * List adapter that shows ExchangeCardBean rows, each with a title, a subtitle, a provider icon
 * and a price button, and turns taps into navigation or an exchange. Tapping a row opens
 * ExchangeCardDetailActivity with the card as a serializable extra. Tapping the button checks for
 * a logged-in user and opens a confirmation dialog. If the cached balance covers the price, the
 * exchange request runs and the balance is then reloaded. The hosting context must be a
 * CardActivity, because the button handler casts it to one.
 */
package com.mimezo.app.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mimezo.app.CommonActivity;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.constant.AppConstant;
import com.mimezo.app.util.http.HeimiGetDataUtil;
import com.mimezo.app.util.inter.GetDataCallBack;
import com.mimezo.app.util.inter.SuccessCallBack;
import com.mimezo.app.util.user.ExchangeCardBean;
import com.mimezo.app.util.user.UserBean;

import java.util.List;

/**
 * 上网卡适配器
 *
 */
public class CardActivityAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Rows are read straight from this list; a null list makes getCount throw
     * NullPointerException.
     */
    private List<ExchangeCardBean> cmccCards;

    public CardActivityAdapter(Context context, List<ExchangeCardBean> cmccCards) {
        this.context = context;
        this.cmccCards = cmccCards;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cmccCards.size();
    }

    @Override
    public Object getItem(int position) {
        return cmccCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once and kept in a ViewHolder stored as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cardactivity_adapter, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.but_beans = (Button) convertView
                    .findViewById(R.id.btn_exchange);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.layout_card);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every call, not only on inflation, because a recycled view still
        // carries the handlers of the row it showed before. The final position ties each click to
        // the row being bound.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        ExchangeCardDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the card under the key "card".
                bundle.putSerializable("card", cmccCards.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.but_beans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "card_exchange");
                // The cast requires the context to be a CardActivity; any other host throws
                // ClassCastException here.
                CardActivity cardActivity = (CardActivity) context;
                UserBean userBean = cardActivity.getLoginUser();
                // With no stored user, the button leads to the login screen instead of the dialog.
                if (userBean == null) {
                    ToastUtils.showToast(cardActivity, "要登录才能继续哦");
                    cardActivity.gotoLogin();
                    return;
                }
                showExchangeDialog(cmccCards.get(position));
            }
        });

        ExchangeCardBean cardBean = cmccCards.get(position);
        holder.tv_title.setText(cardBean.getTitle());
        holder.tv_content.setText(cardBean.getSub_title());
        int provider = cardBean.getProvider();
        // Providers 1, 3 and 11 each pick their own icon drawable; other values set none here.
        if (provider == 1) {
            holder.icon.setBackgroundResource(R.drawable.icon_mycard_cmcc);
        }
        if (provider == 3) {
            holder.icon.setBackgroundResource(R.drawable.icon_mycard_chinanet);
        }
        if (provider == 11) {
            holder.icon
                    .setBackgroundResource(R.drawable.icon_mycard_international);
        }
        // Sold-out cards get a disabled button. The else branch re-enables it because a recycled
        // view may have been disabled for another card; a card with beans 500 is labelled "500银豆".
        if (cardBean.isIs_empty()) {
            holder.but_beans.setText("已售光");
            holder.but_beans.setEnabled(false);
        } else {
            holder.but_beans.setText(cardBean.getBeans() + "银豆");
            holder.but_beans.setEnabled(true);
        }
        return convertView;
    }

    private void startExchange(final ExchangeCardBean card) {
        // the adapter is always hosted by a BaseActivity subclass with initialized preferences
        BaseActivity baseActivity = (BaseActivity) context;
        // Captured once so the balance reload after success uses the same session id as the
        // exchange.
        final String sessionId = baseActivity.getSessionId();
        new HeimiGetDataUtil().exchangeCard(context, sessionId, card.getCard_type(), new GetDataCallBack() {
            @Override
            public void start() {
                ((CommonActivity) context).showProgressDialog("正在兑换...");
            }

            @Override
            public void finish() {
                ((CommonActivity) context).closeProgressDialog();
            }

            @Override
            public void failure() {
                ToastUtils.showToast(context, "兑换失败");
            }

            @Override
            public <T> void successBean(T bean) {
                String flag = (String) bean;
                // Only the string "success" counts; other values produce no message.
                if ("success".equals(flag)) {
                    ToastUtils.showToast(context, "兑换成功");
                    getUserScore(sessionId);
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
                // Updates the shared balance that showExchangeDialog checks before the next
                // exchange; non-numeric content throws NumberFormatException.
                AppConstant.user_score = Integer.valueOf(content);
            }
        });
    }

    private void showExchangeDialog(final ExchangeCardBean card) {

        // A new dialog is built for each button tap, and its own buttons dismiss it.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_exchange, null);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The check uses the cached balance, not a fresh server value: with user_score 300
                // and a card priced at 500 beans, only the shortage message is shown and no
                // request is sent.
                if (AppConstant.user_score >= card.getBeans()) {
                    startExchange(card);
                } else {
                    ToastUtils.showToast(context, "您的银豆不足，快去赚取吧");
                }
            }
        });
        // Tapping outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Holds the five child views of one row so that getView skips repeated findViewById calls on
     * recycled views.
     */
    private class ViewHolder {
        private TextView tv_title;
        private TextView tv_content;
        private ImageView icon;
        private Button but_beans;
        private RelativeLayout layout;

    }
}
