package com.mimezo.app.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：点位从左上到右下编号1-9，手指抬起时把经过的点位串（如"1235"）交给监听器
 */
public class SudokuView extends View {

	public interface OnGestureLockViewListener {
		public void onDate(String strPW);
	}

	private OnGestureLockViewListener mListener;
	private List<Integer> mSelected = new ArrayList<Integer>();
	private Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mTouchX, mTouchY;
	private boolean mTouching;

	private Runnable mClearRunnable = new Runnable() {
		@Override
		public void run() {
			mSelected.clear();
			invalidate();
		}
	};

	public SudokuView(Context context) {
		this(context, null);
	}

	public SudokuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SudokuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mLinePaint.setColor(Color.WHITE);
		mLinePaint.setStrokeWidth(6);
		mLinePaint.setStyle(Paint.Style.STROKE);
	}

	public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 保持正方形
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0)
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int index) {
		return (index % 3) * cellSize() + cellSize() / 2;
	}

	private float centerY(int index) {
		return (index / 3) * cellSize() + cellSize() / 2;
	}

	/** 返回手指所在的点位下标0-8，不在任何点位上时为-1 */
	private int hitIndex(float x, float y) {
		float radius = cellSize() * 0.35f;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius)
				return i;
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(mClearRunnable);
			mSelected.clear();
			mTouching = true;
			addPoint(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			addPoint(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			if (event.getAction() == MotionEvent.ACTION_UP && mSelected.size() > 0
					&& mListener != null) {
				StringBuilder pw = new StringBuilder();
				for (int index : mSelected) {
					pw.append(index + 1);
				}
				mListener.onDate(pw.toString());
			}
			postDelayed(mClearRunnable, 500);
			break;
		}
		mTouchX = x;
		mTouchY = y;
		invalidate();
		return true;
	}

	private void addPoint(float x, float y) {
		int index = hitIndex(x, y);
		if (index >= 0 && !mSelected.contains(index)) {
			mSelected.add(index);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = cellSize() * 0.35f;
		// 连线
		for (int i = 1; i < mSelected.size(); i++) {
			canvas.drawLine(centerX(mSelected.get(i - 1)), centerY(mSelected.get(i - 1)),
					centerX(mSelected.get(i)), centerY(mSelected.get(i)), mLinePaint);
		}
		if (mTouching && mSelected.size() > 0) {
			int last = mSelected.get(mSelected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mLinePaint);
		}
		// 点位
		for (int i = 0; i < 9; i++) {
			boolean selected = mSelected.contains(i);
			mPointPaint.setStyle(Paint.Style.STROKE);
			mPointPaint.setStrokeWidth(4);
			mPointPaint.setColor(selected ? Color.parseColor("#ff9900") : Color.WHITE);
			canvas.drawCircle(centerX(i), centerY(i), radius, mPointPaint);
			if (selected) {
				mPointPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(i), centerY(i), radius / 3, mPointPaint);
			}
		}
	}
}
