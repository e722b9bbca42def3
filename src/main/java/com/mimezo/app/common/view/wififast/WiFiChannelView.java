package com.mimezo.app.common.view.wififast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mimezo.app.bean.WiFiChannelBean;

import java.util.ArrayList;

/**
 * Channel chart: channels 1..14 along the bottom, and each network as an arch over its channel
 * (a 2.4 GHz network spreads two channels each side), as high as its signal level (0..1), in its
 * colour, with its name on top.
 */
public class WiFiChannelView extends View {

	private static final int CHANNELS = 14;
	private ArrayList<WiFiChannelBean> mList = new ArrayList<WiFiChannelBean>();
	private Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WiFiChannelView(Context context) {
		this(context, null);
	}

	public WiFiChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mAxisPaint.setColor(Color.GRAY);
		mAxisPaint.setStrokeWidth(density);
		mArcPaint.setStrokeWidth(2 * density);
		mTextPaint.setTextSize(10 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 设置要画的网络 */
	public void setList(ArrayList<WiFiChannelBean> list) {
		mList = list == null ? new ArrayList<WiFiChannelBean>() : list;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textHeight = mTextPaint.getTextSize() * 1.5f;
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom() - textHeight;
		float top = getPaddingTop() + textHeight;
		// 信道1左边和信道14右边各留两格
		float step = (right - left) / (CHANNELS + 3);

		canvas.drawLine(left, bottom, right, bottom, mAxisPaint);
		mTextPaint.setColor(Color.GRAY);
		for (int i = 1; i <= CHANNELS; i++) {
			canvas.drawText(String.valueOf(i), left + (i + 1) * step, bottom + textHeight,
					mTextPaint);
		}

		for (WiFiChannelBean bean : mList) {
			int channel = bean.getXindao();
			if (channel < 1 || channel > CHANNELS) {
				continue;
			}
			int color = Color.GRAY;
			try {
				color = Color.parseColor("#" + bean.getColor());
			} catch (Exception e) {
			}
			float level = Math.max(0f, Math.min(1f, bean.getLevel()));
			float center = left + (channel + 1) * step;
			float height = (bottom - top) * level;
			RectF oval = new RectF(center - 2 * step, bottom - height, center + 2 * step, bottom
					+ height);
			mArcPaint.setColor(color);
			mArcPaint.setStyle(Paint.Style.FILL);
			mArcPaint.setAlpha(40);
			canvas.drawArc(oval, 180, 180, false, mArcPaint);
			mArcPaint.setStyle(Paint.Style.STROKE);
			mArcPaint.setAlpha(255);
			canvas.drawArc(oval, 180, 180, false, mArcPaint);
			mTextPaint.setColor(color);
			canvas.drawText(bean.getName() == null ? "" : bean.getName(), center, bottom - height
					- mTextPaint.getTextSize() / 3, mTextPaint);
		}
	}
}
