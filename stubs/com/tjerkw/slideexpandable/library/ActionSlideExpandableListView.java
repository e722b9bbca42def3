// Stand-in for ActionSlideExpandableListView (com.tjerkw.slideexpandable.library): a ListView whose
// rows may hold a panel with id "expandable". Clicking the row's "expandable_toggle_button" (or the
// row itself when its layout has no such button) shows or hides that panel; one row is open at a time.
// The ids are looked up by name in the app's package, since this code cannot see the app's R.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class ActionSlideExpandableListView extends ListView {

	private int mExpandableId;
	private int mToggleId;
	private int mExpandedPosition = -1;

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		String pkg = context.getPackageName();
		mExpandableId = getResources().getIdentifier("expandable", "id", pkg);
		mToggleId = getResources().getIdentifier("expandable_toggle_button", "id", pkg);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mExpandedPosition = -1;
		super.setAdapter(new ExpandableAdapter(adapter));
	}

	private View findExpandable(View row) {
		return mExpandableId == 0 ? null : row.findViewById(mExpandableId);
	}

	private void bindRow(View row, final int position) {
		final View expandable = findExpandable(row);
		if (expandable == null) {
			return;
		}
		// Rows are recycled, so each bound row takes the open state of its position.
		expandable.setVisibility(position == mExpandedPosition ? View.VISIBLE : View.GONE);
		View toggle = mToggleId == 0 ? null : row.findViewById(mToggleId);
		if (toggle == null) {
			toggle = row;
		}
		toggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleRow(expandable, position);
			}
		});
	}

	private void toggleRow(View expandable, int position) {
		if (mExpandedPosition == position) {
			mExpandedPosition = -1;
			expandable.setVisibility(View.GONE);
			return;
		}
		if (mExpandedPosition >= 0) {
			View openRow = getChildAt(mExpandedPosition - getFirstVisiblePosition());
			View openExpandable = openRow == null ? null : findExpandable(openRow);
			if (openExpandable != null) {
				openExpandable.setVisibility(View.GONE);
			}
		}
		mExpandedPosition = position;
		expandable.setVisibility(View.VISIBLE);
	}

	/** Passes everything to the app's adapter and binds the expandable panel of each row it returns. */
	private class ExpandableAdapter extends BaseAdapter implements WrapperListAdapter {

		private ListAdapter mAdapter;

		ExpandableAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = mAdapter.getView(position, convertView, parent);
			bindRow(row, position);
			return row;
		}
	}
}
