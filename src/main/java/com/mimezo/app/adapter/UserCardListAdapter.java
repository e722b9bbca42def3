/*
 * Shows a user's cards as list rows, split into two groups by provider code. updateData keeps
 * either only provider codes 1, 2, 3, 7 and 11 or only all other codes, then refreshes the list.
 * Each row shows an icon chosen by provider, the card's title and exchange time, an expired badge
 * and a connect button. The button shows only for unexpired cards of providers 1, 2 or 3, and it
 * starts MyCardConnectActivity with the card number and password as extras. Until updateData gets
 * a non-null list, the adapter shows no rows.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.activity.user.MyCardConnectActivity;
import com.mimezo.app.util.user.UserCardBean;

import java.util.ArrayList;
import java.util.List;

public class UserCardListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<UserCardBean> cards;
    private Context context;

    public UserCardListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Builds a new filtered list rather than changing the caller's list. With showNetCard true a
     * provider 7 card is kept, and with false a provider 6 card is kept. A null argument does
     * nothing, so the previous list stays and no refresh happens.
     */
    public void updateData(List<UserCardBean> cards,boolean showNetCard) {
        if (cards != null) {
            this.cards = new ArrayList<>();
            for (int i=0;i<cards.size();i++){
                UserCardBean card = cards.get(i);
                if(showNetCard){
                    if(isNetCard(card)){
                        this.cards.add(card);
                    }
                }else{
                    if(!isNetCard(card)){
                        this.cards.add(card);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private boolean isNetCard(UserCardBean card){
        int provider = card.getProvider();
        // Provider codes counted as net cards; updateData uses this to decide which cards to keep.
        return provider == 1 || provider == 2 || provider == 3 || provider == 7  || provider ==11;
    }

    private boolean showConnectButton(UserCardBean card){
        int provider = card.getProvider();
        // A subset of the net-card codes whose rows may show the connect button; codes 7 and 11
        // pass isNetCard but not this check.
        return provider == 1 || provider == 2 || provider == 3;
    }

    /**
     * Returns the adapter's own filtered list, not a copy, or null before the first non-null
     * updateData.
     */
    public List<UserCardBean> getCards() {
        return cards;
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public UserCardBean getItem(int position) {
        // position must lie within the filtered list; the result is null only when no list has
        // been set.
        return cards == null ? null : cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_user_net_card,
                    null);

            holder.icon_card = (ImageView) convertView
                    .findViewById(R.id.icon_card);
            holder.icon_expire = (ImageView) convertView
                    .findViewById(R.id.icon_expire);
            holder.btn_link = (Button) convertView
                    .findViewById(R.id.btn_link);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_type);
            holder.tv_change_time = (TextView) convertView
                    .findViewById(R.id.tv_change_time);
            holder.titleLine = (ImageView) convertView
                    .findViewById(R.id.title_line);
            holder.bottom_line = (ImageView) convertView
                    .findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserCardBean card = getItem(position);
        if (null != card) {
            // Only the last row hides the title line and shows the bottom line, and every other
            // row does the reverse; both are set on each bind because views are reused.
            if (position == cards.size() - 1) {
                holder.titleLine.setVisibility(View.GONE);
                holder.bottom_line.setVisibility(View.VISIBLE);
            } else {
                holder.titleLine.setVisibility(View.VISIBLE);
                holder.bottom_line.setVisibility(View.GONE);
            }

            if (1 == card.getProvider()) {
                holder.icon_card.setImageResource(R.drawable.icon_mycard_cmcc_big);
            } else if (3 == card.getProvider()) {
                holder.icon_card.setImageResource(R.drawable.icon_mycard_chinanet_big);
            } else if (11 == card.getProvider()) {
                holder.icon_card.setImageResource(R.drawable.icon_mycard_international_big);
            } else if (6 == card.getProvider()) {
                holder.icon_card.setImageResource(R.drawable.icon_mycard_huafei);
            }

            holder.tv_name.setText(card.getTitle());
            holder.tv_change_time.setText(card.getExchange_time() + "兑换");
            // Expiry is compared in seconds after dividing the millisecond clock by 1000. With now
            // at 1,700,000,500 s and an expiry of 1,700,000,000, the card counts as expired and
            // its button is hidden.
            if (System.currentTimeMillis() / 1000 > card.getExpire_timestamp()) {// 过期了
                holder.icon_expire.setVisibility(View.VISIBLE);
                holder.btn_link.setVisibility(View.GONE);
            } else {// 没过期
                holder.icon_expire.setVisibility(View.GONE);
                holder.btn_link.setVisibility(View.VISIBLE);
            }
            // Runs after the expiry check, so it hides the button even on an unexpired card whose
            // provider is not 1, 2 or 3.
            if (!showConnectButton(card)) {
                holder.btn_link.setVisibility(View.GONE);
            }
            // A new listener is set on every bind so a click uses the card now shown, not a card
            // from an earlier use of the recycled view.
            holder.btn_link.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            MyCardConnectActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("account", card.getCard_number());
                    bundle.putString("pwd", card.getCard_password());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView icon_card;
        ImageView icon_expire;
        Button btn_link;
        TextView tv_name;
        TextView tv_change_time;
        ImageView titleLine;
        ImageView bottom_line;

    }

}
