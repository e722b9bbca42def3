// Stand-in for ActionSlideExpandableListView (com.tjerkw.slideexpandable.library): a ListView whose
// rows may hold a panel with id "expandable". Clicking the row shows or hides that panel; one row is
// open at a time. The id is looked up by name in the app's package, since this code cannot see the app's R.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ActionSlideExpandableListView extends ListView {

	private int mExpandableId;
	private int mExpandedPosition = -1;

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mExpandableId = getResources().getIdentifier("expandable", "id", context.getPackageName());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mExpandedPosition = -1;
		super.setAdapter(new ExpandableAdapter(adapter));
	}

	private void bindRow(View row, final int position) {
		final View expandable = row.findViewById(mExpandableId);
		if (expandable == null) {
			return;
		}
		// Rows are recycled, so each bound row takes the open state of its position.
		expandable.setVisibility(position == mExpandedPosition ? View.VISIBLE : View.GONE);
		// The whole row toggles the panel here; the library toggles only through its
		// expandable_toggle_button view, with a slide animation.
		row.setOnClickListener(new OnClickListener() {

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
			View openExpandable = openRow == null ? null : openRow.findViewById(mExpandableId);
			if (openExpandable != null) {
				openExpandable.setVisibility(View.GONE);
			}
		}
		mExpandedPosition = position;
		expandable.setVisibility(View.VISIBLE);
	}

	/** Passes everything to the app's adapter and binds the expandable panel of each row it returns. */
	private class ExpandableAdapter extends BaseAdapter {

		private ListAdapter mAdapter;

		ExpandableAdapter(ListAdapter adapter) {
			mAdapter = adapter;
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
