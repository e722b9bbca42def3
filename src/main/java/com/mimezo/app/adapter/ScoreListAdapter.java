/*
 * Lists score log entries. Each row shows the entry's time, the score change coloured by sign, the
 * platform label and the score value. updataData replaces the list and addMore appends to it, and
 * both redraw the view; a null list gives zero rows.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.util.user.ScoreLogbean;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter {

	private List<ScoreLogbean> logs;
	private LayoutInflater mInflater;
	private Context context ;

	public ScoreListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list itself, not a copy; addMore appends into this same list.
	 */
	public void updataData(List<ScoreLogbean> logs) {
		this.logs = logs;
		notifyDataSetChanged();
	}

	public void addMore(List<ScoreLogbean> logs) {
		// Appends into the list last passed to updataData, so updataData must come first and its
		// list must allow addAll.
		this.logs.addAll(logs);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return logs == null ? 0 : logs.size();
	}

	@Override
	public ScoreLogbean getItem(int position) {
		return logs == null ? null : logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ScoreLogbean log = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_score_log, null);
			viewHolder.tv_data = (TextView) convertView
					.findViewById(R.id.tv_data);
			viewHolder.tv_score = (TextView) convertView
					.findViewById(R.id.tv_score);
			viewHolder.tv_os = (TextView) convertView.findViewById(R.id.tv_os);
			viewHolder.tv_total = (TextView) convertView
					.findViewById(R.id.tv_total);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// For a null entry the row is returned as is, and a recycled row keeps its previous text.
		if (log != null) {
			String data = log.getCreated_at();
			String Score = "" + log.getScore();
			Log.i("ScoreListAdapter", Score);
			// Each space in created_at becomes a line break, so a date and a time separated by one
			// space appear on two lines.
			viewHolder.tv_data.setText(data.replace(" ", "\n"));
			int incr_score = log.getIncr();
			// Zero is shown like a loss, so a recycled row never keeps its previous score.
			if (incr_score > 0) {
				viewHolder.tv_score.setTextColor(context.getResources()
						.getColor(R.color.text_color_red));
				viewHolder.tv_score.setText("+" + incr_score);
			} else {
				viewHolder.tv_score.setTextColor(context.getResources()
						.getColor(R.color.text_color_green));
				viewHolder.tv_score.setText("" + incr_score);
			}
			// Only the exact lowercase values "android" and "ios" are shown as given; any other
			// value, null included, shows the fixed fallback label.
			if ("android".equals(log.getOs())) {
				viewHolder.tv_os.setText("android");
			} else if ("ios".equals(log.getOs())) {
				viewHolder.tv_os.setText("ios");
			} else {
				viewHolder.tv_os.setText("管理员");
			}
			// tv_total shows getScore while tv_score shows getIncr: incr 5 with score 120 shows
			// "+5" in red and "120".
			viewHolder.tv_total.setText( Score);
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView tv_data;
		private TextView tv_score;
		private TextView tv_os;
		private TextView tv_total;
	}
}
