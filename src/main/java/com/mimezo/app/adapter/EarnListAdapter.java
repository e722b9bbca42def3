/*
 * Shows earning items as an icon, title and content per row, taking a full list through updateData
 * and appending pages through addMoreData. Rows are recycled through a ViewHolder stored in each
 * view's tag, and icons load from URLs through xUtils BitmapUtils.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mimezo.app.R;
import com.mimezo.app.util.user.EarnBean;

import java.util.List;

/**
 * @Description 赚钱页面ListView的适配器：根据ListView条目样式布局，设置显示数据等操作
 */
public class EarnListAdapter extends BaseAdapter{
    //填充器实例
	private LayoutInflater inflater;
    //Adapter适配会器控制的数据集合
	private List<EarnBean> beans;
    //BitMap加载工具
	private BitmapUtils bitmapUtils;

    //构造函数：生成ListView适配器对象
	public EarnListAdapter(Context context){
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

    //更新ListView数据集合中的内容
	public void updateData(List<EarnBean> beans){
		this.beans = beans;
		notifyDataSetChanged();
	}

    //向数据集合中添加新数据
    public void addMoreData(List<EarnBean> beans) {
    	// updateData must have run first, because beans is appended to directly. The items go into
    	// the same list object that was passed to updateData, so the caller's list grows too.
    	this.beans.addAll(beans);
    	notifyDataSetChanged();
    }
    
    //返回ListView数据集合
    public List<EarnBean> getBeans() {
		// Returns the live list, not a copy, so changes made by a caller show on the next refresh.
		return beans;
	}

	@Override
	public int getCount() {
		return beans==null? 0 : beans.size();
	}

	@Override
	public EarnBean getItem(int position) {
		return beans==null? null : beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The view lookups run only when a new row is inflated. Recycled rows get their holder
		// back from the tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_earn_list, null);
			//生成ViewHolder实例
			holder = new ViewHolder();
			//获得ListView中要控制的子View：获得控件
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_earn);
			holder.tv_name= (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content= (TextView)convertView.findViewById(R.id.tv_content);
			//设置与View进行绑定的Tag：绑定ViewHolder实例
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        //设置ListView各条目界面上要显示的数据
		EarnBean bean = getItem(position);
		// When getItem returns null, a recycled row keeps whatever it showed before.
		if(bean!=null){
			holder.tv_name.setText(bean.getName());
            holder.tv_content.setText(bean.getContent());
			bitmapUtils.display(holder.icon, bean.getPic());	
		}
		return convertView;
	}

	//List视图控件的ViewHolder类
	static class ViewHolder{
        TextView tv_name;
        TextView tv_content;
		ImageView icon;
	}
}
