package com.mimezo.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 横向翻页的广告条：页面由普通 Adapter 的 getView 提供，可定时自动翻到下一页（最后一页之后回到第一页）
 */
public class ViewFlow extends ViewPager {
	private static final long FLOW_INTERVAL = 3000;

	private Adapter mAdapter;
	private Handler mHandler = new Handler();
	private boolean mAutoFlow;

	private PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			// With no adapter set, there are 0 pages.
			return mAdapter == null ? 0 : mAdapter.getCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// convertView is always null, so each page gets a new view.
			View view = mAdapter.getView(position, null, container);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// 数据更新后重建所有页面
			return POSITION_NONE;
		}
	};

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mPagerAdapter.notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			mPagerAdapter.notifyDataSetChanged();
		}
	};

	private Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			int count = mPagerAdapter.getCount();
			if (count > 1) {
				// Wraps around: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			// Reposts even with 0 or 1 page, so the timer keeps running and flows again once pages
			// arrive.
			mHandler.postDelayed(this, FLOW_INTERVAL);
		}
	};

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// The old adapter is unregistered so its changes no longer refresh this pager.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Passes a PagerAdapter, so ViewPager.setAdapter is called, not this method.
		setAdapter(mPagerAdapter);
	}

	/**
	 * 当前页两侧各保留的页面数
	 */
	public void setmSideBuffer(int sideBuffer) {
		// The value is raised to at least 1, so 0 or a negative keeps one page each side.
		setOffscreenPageLimit(Math.max(1, sideBuffer));
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing first keeps repeated starts from stacking several timers.
		mHandler.removeCallbacks(mFlowRunnable);
		mHandler.postDelayed(mFlowRunnable, FLOW_INTERVAL);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only if startAutoFlowTimer was called before, and a detach stopped it.
		if (mAutoFlow) {
			mHandler.removeCallbacks(mFlowRunnable);
			mHandler.postDelayed(mFlowRunnable, FLOW_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer so no page change is posted to a detached view.
		mHandler.removeCallbacks(mFlowRunnable);
		super.onDetachedFromWindow();
	}
}
