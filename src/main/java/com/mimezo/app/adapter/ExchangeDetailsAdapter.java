/*
 * Shows exchange records as an icon, prize text, creation time and a status label per row,
 * recycling rows through a ViewHolder kept in each view's tag. setStateImg turns each record's
 * receive type and status into one label drawable.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.bean.pag.ExchangeRecordBean;
import com.mimezo.app.common.imageloader.DisplayImage;

import java.util.List;

/**
 * @Description 兑换中心兑换详情界面ListView的适配器：根据ListView条目样式布局，设置显示数据等操作
 */
public class ExchangeDetailsAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<ExchangeRecordBean> datas;

    public ExchangeDetailsAdapter(Context context, List<ExchangeRecordBean> datas) {
        // The list is stored by reference and must be non-null, because getCount and getItem use
        // it without a check.
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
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
            convertView = inflater.inflate(R.layout.change_detail_adapter, null);

            holder.mHaveGetTextView = (TextView) convertView.findViewById(R.id.tv_hava_get);
            holder.mChangeTimeTextView = (TextView) convertView.findViewById(R.id.tv_change_time);
            holder.mIconImageView = (ImageView) convertView.findViewById(R.id.iv_wabao_icon);
            holder.mLabelImageView = (ImageView) convertView.findViewById(R.id.iv_wabao_label);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The record is read directly from the list, and its picture loads through DisplayImage.
        ExchangeRecordBean data = datas.get(position);
        DisplayImage.display(data.getPic(), holder.mIconImageView);
        holder.mHaveGetTextView.setText(data.getPrize());
        holder.mChangeTimeTextView.setText(data.getCreated_at());
        setStateImg(holder,data);
        return convertView;
    }

    /**
     * receive_type 1, 2 or 3 picks a pair of label drawables. Status 1 picks the "done" image and
     * any other status picks the "not done" image, for example type 2 with status 0 gives
     * wabao_no_deliver_goods. For any other receive_type the background is left as it was, so a
     * recycled row keeps its previous label.
     */
    private void setStateImg(ViewHolder holder,ExchangeRecordBean data){
        if(data.getReceive_type() == 1){
            if(1 == data.getStatus()){
                holder.mLabelImageView.setBackgroundResource(R.drawable.wabao_hava_recharge);
            }else{
                holder.mLabelImageView.setBackgroundResource(R.drawable.wabao_no_recharge);
            }
        }else if(data.getReceive_type() == 2){
            if(1 == data.getStatus()){
                holder.mLabelImageView.setBackgroundResource(R.drawable.wabao_have_deliver_goods);
            }else{
                holder.mLabelImageView.setBackgroundResource(R.drawable.wabao_no_deliver_goods);
            }
        }else if(data.getReceive_type() == 3){
            if(1 == data.getStatus()){
                holder.mLabelImageView.setBackgroundResource(R.drawable.wabao_have_get);
            }else{
                holder.mLabelImageView.setBackgroundResource(R.drawable.wabao_no_get);
            }
        }

    }

    /**
     * Holds one row's four views, so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        private TextView mHaveGetTextView;
        private TextView mChangeTimeTextView;
        private ImageView mIconImageView;
        private ImageView mLabelImageView;
    }
}
