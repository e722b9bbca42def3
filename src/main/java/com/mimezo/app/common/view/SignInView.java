/*
 * Fills a seven-slot sign-in strip inflated from view_widget_sign_in, where each slot has a day
 * label, an award label and a mark image. Callers set days, awards, signNum and the Sign list,
 * then call commit. commit inflates the layout, collects the 21 slot views in order, fills the
 * labels, finds the slot matching signNum, passes it to setProgress and returns the inflated
 * layout. setProgress colours and marks the slots up to that one and pads the progress image so it
 * reaches it.
 */
package com.mimezo.app.common.view;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.util.user.PhoneInfoUtil;
import com.mimezo.app.util.user.Sign;

import java.util.ArrayList;
import java.util.List;

public class SignInView extends View {

	private TextView tv_day1, tv_day2, tv_day3, tv_day4, tv_day5, tv_day6,
			tv_day7;

	private TextView tv_award1, tv_award2, tv_award3, tv_award4, tv_award5,
			tv_award6, tv_award7;

	private ImageView iv_day1, iv_day2, iv_day3, iv_day4, iv_day5, iv_day6,
			iv_day7;

	private ImageView progress;

	private Context context;

	private List<TextView> dayViews;
	private List<TextView> awardViews;
	private List<ImageView> signViews;
	/**
	 * Each entry fills the slot at its index, so these arrays may hold at most seven values.
	 */
	private int[] days;
	private int[] awards;
	private int signNum = 0;
	private List<Sign> signs;
	/**
	 * 1-based slot whose day equals signNum, or 0 until one has matched; set by commit.
	 */
	private int progerssData;

	public SignInView(Context context) {
		super(context);
		this.context = context;
		dayViews = new ArrayList<TextView>();
		awardViews = new ArrayList<TextView>();
		signViews = new ArrayList<ImageView>();
	}

	public void setDays(int[] days) {
		this.days = days;
	}

	public void setAwards(int[] awards) {
		this.awards = awards;
	}

	public void setSignNum(int signNum) {
		this.signNum = signNum;
	}

	public void setSigns(List<Sign> signs) {
		this.signs = signs;
	}

	public int getProgerssData() {
		return progerssData;
	}

	public View commit() {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.view_widget_sign_in, null);

		tv_day1 = (TextView) layout.findViewById(R.id.tv_day1);
		tv_day2 = (TextView) layout.findViewById(R.id.tv_day2);
		tv_day3 = (TextView) layout.findViewById(R.id.tv_day3);
		tv_day4 = (TextView) layout.findViewById(R.id.tv_day4);
		tv_day5 = (TextView) layout.findViewById(R.id.tv_day5);
		tv_day6 = (TextView) layout.findViewById(R.id.tv_day6);
		tv_day7 = (TextView) layout.findViewById(R.id.tv_day7);
		dayViews.add(tv_day1);
		dayViews.add(tv_day2);
		dayViews.add(tv_day3);
		dayViews.add(tv_day4);
		dayViews.add(tv_day5);
		dayViews.add(tv_day6);
		dayViews.add(tv_day7);

		tv_award1 = (TextView) layout.findViewById(R.id.tv_award1);
		tv_award2 = (TextView) layout.findViewById(R.id.tv_award2);
		tv_award3 = (TextView) layout.findViewById(R.id.tv_award3);
		tv_award4 = (TextView) layout.findViewById(R.id.tv_award4);
		tv_award5 = (TextView) layout.findViewById(R.id.tv_award5);
		tv_award6 = (TextView) layout.findViewById(R.id.tv_award6);
		tv_award7 = (TextView) layout.findViewById(R.id.tv_award7);
		awardViews.add(tv_award1);
		awardViews.add(tv_award2);
		awardViews.add(tv_award3);
		awardViews.add(tv_award4);
		awardViews.add(tv_award5);
		awardViews.add(tv_award6);
		awardViews.add(tv_award7);

		iv_day1 = (ImageView) layout.findViewById(R.id.iv_day1);
		iv_day2 = (ImageView) layout.findViewById(R.id.iv_day2);
		iv_day3 = (ImageView) layout.findViewById(R.id.iv_day3);
		iv_day4 = (ImageView) layout.findViewById(R.id.iv_day4);
		iv_day5 = (ImageView) layout.findViewById(R.id.iv_day5);
		iv_day6 = (ImageView) layout.findViewById(R.id.iv_day6);
		iv_day7 = (ImageView) layout.findViewById(R.id.iv_day7);
		signViews.add(iv_day1);
		signViews.add(iv_day2);
		signViews.add(iv_day3);
		signViews.add(iv_day4);
		signViews.add(iv_day5);
		signViews.add(iv_day6);
		signViews.add(iv_day7);

		progress = (ImageView) layout.findViewById(R.id.progress);

		// These labels are overwritten below when signs is set.
		if (days != null) {
			for (int i = 0; i < days.length; i++) {
				dayViews.get(i).setText(days[i] + "天");
			}
		}

		if (awards != null) {
			for (int i = 0; i < awards.length; i++) {
				awardViews.get(i).setText(awards[i] + "银豆");
			}
		}
		
		if (signs != null) {
			int startIndex;
			
			// Picks the 1-based position in signs that fills slot 1: when signNum % 7 is above 4
			// the window starts 4 before signNum, otherwise at the last multiple of 7; signNum 12
			// gives 8, signNum 10 gives 7, signNum 3 gives 0.
			if(signNum%7>4){
				startIndex = (signNum) - 4;
			}else{
				startIndex = signNum - signNum%7;
			}
			
			// startIndex is used as a 1-based position, so 0 becomes 1; signs must be non-empty
			// and hold at least startIndex entries, or get throws.
			if(startIndex==0){
				startIndex = 1;
			}
			
			for(int i=0;i<7;i++){
				Sign sign;
				
				// Slot i takes the award of signs[startIndex + i - 1] and reuses the last Sign
				// once the window reaches the end; with 10 signs and startIndex 8, slots 0 and 1
				// use entries 7 and 8 and every later slot uses entry 9.
				if(startIndex+i<signs.size()){
					sign = signs.get((startIndex+i) - 1);
				}else{
					sign = signs.get(signs.size() - 1);
				}
				awardViews.get(i).setText(sign.getScore() + "银豆");
			}
			
			// Day labels count up from the day of the first Sign in the window; if no slot equals
			// signNum, progerssData keeps its earlier value.
			Sign sign = signs.get(startIndex - 1);
			for (int i = 0; i < 7; i++) {
				dayViews.get(i).setText((sign.getDay()+i) + "天");
				if((sign.getDay()+i)==signNum){
					progerssData = i+1;
				}

			}
		}
		
		setProgress(progerssData);
		return layout;
	}

	public void setProgress(int progerssData) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// Width of one step across the seven slots, which have six gaps: if the Dp2Px call returns
		// 360 on a 1080-pixel screen, a step is 120, and marking 4 days pads the bar's right side
		// by 3 × 120 = 360.
		int with = (display.getWidth() - PhoneInfoUtil.Dp2Px(context, 120)) / 6;
		if (progerssData > 0) {

			// Marks slots 0 to progerssData - 1, so the value must be at most 7.
			for (int i = 0; i < progerssData; i++) {
				dayViews.get(i).setTextColor(
						context.getResources()
								.getColor(R.color.text_main_red));
				awardViews.get(i).setTextColor(
						context.getResources()
								.getColor(R.color.text_main_red));
				signViews.get(i).setBackgroundResource(R.drawable.icon_sign_day);
			}

			progress.setVisibility(android.view.View.VISIBLE);

			progress.setPadding(0, 0, (7 - progerssData) * with, 0);
		} else {
			// With nothing marked, the progress image is removed from the layout.
			progress.setVisibility(android.view.View.GONE);
		}
		this.postInvalidate();
	}
}
