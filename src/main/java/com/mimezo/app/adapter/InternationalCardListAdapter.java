/*
 * Binds each ExchangeCardBean in the adapter's list to a card row: an image loaded through
 * Universal Image Loader, the title and subtitle text, and a button that hands the card to an
 * ExchangeClickListener. updataDate swaps the list and redraws, and getCards returns the list
 * currently bound. The listener can be set at any time; clicks made while it is null are dropped.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mimezo.app.R;
import com.mimezo.app.util.inter.ExchangeClickListener;
import com.mimezo.app.util.user.ExchangeCardBean;

import java.util.List;

/**
 * 卡兑换列表adapter
 */
public class InternationalCardListAdapter extends CommonAdapter {
    private ExchangeClickListener listener;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public InternationalCardListAdapter(Context context, List<ExchangeCardBean> objects) {
        super(context, objects);
        // Built once per adapter. The same default drawable is shown while loading, for an empty
        // URI and on failure, and images are cached both in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_default_earn)
                .showImageForEmptyUri(R.drawable.ic_default_earn)
                .showImageOnFail(R.drawable.ic_default_earn)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with default settings on every
        // construction; it has to be initialised before displayImage runs in showItem, and the
        // constructor guarantees that order.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    public void updataDate(List<ExchangeCardBean> cards) {
        // Stores the given list itself in mObjects without copying it, so getView and getCards
        // read this same list from here on.
        mObjects = cards;
        notifyDataSetChanged();
    }

    public void setListener(ExchangeClickListener listener) {
        this.listener = listener;
    }

    public List<ExchangeCardBean> getCards() {
        // Unchecked cast of mObjects; it holds as long as only ExchangeCardBean lists are passed
        // to the constructor and to updataDate.
        return (List<ExchangeCardBean>) mObjects;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_internation_card_list;
    }

    @Override
    public void getView(int position, View convertView) {
        ExchangeCardBean bean = (ExchangeCardBean) mObjects.get(position);
        showItem(convertView, bean);
    }

    private void showItem(View convertView, ExchangeCardBean bean) {
        ImageView card_icon = (ImageView) ViewHolder.get(convertView, R.id.card_icon);
        TextView tv_title = (TextView) ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_content = (TextView) ViewHolder.get(convertView, R.id.tv_content);
        Button btn_get = (Button) ViewHolder.get(convertView, R.id.btn_get);
        // A null or empty URL, or a failed load, leaves the default drawable from options in the
        // icon.
        imageLoader.displayImage(bean.getImg_url(), card_icon, options);
        tv_title.setText(bean.getTitle());
        tv_content.setText(bean.getSub_title());
        click(btn_get, bean);
    }

    private void click(Button btn_get, final ExchangeCardBean card) {
        if (card != null) {
            // Set on every bind, so a recycled row from an empty card is enabled again; the click
            // listener is still attached.
            btn_get.setEnabled(!card.isIs_empty());
            // A new listener replaces the old one on every bind, capturing the current card, so a
            // recycled button always reports the card it now shows.
            btn_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, not at bind time, so a setListener
                    // call made after the rows are drawn still takes effect.
                    if (listener != null) {
                        listener.onExchange(card);
                    }
                }
            });
        }
    }
}
