/* Stand-in for SwipeListView (47deg): a plain ListView without swiping (rows are never opened); a row click is passed to
 * the listener's onClickFrontView. */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class SwipeListView extends ListView {

	private BaseSwipeListViewListener swipeListener;

	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		swipeListener = listener;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (swipeListener != null) {
			swipeListener.onClickFrontView(position);
		}
		return super.performItemClick(view, position, id);
	}

	/**
	 * Empty here because rows never open; the library closes any row swiped open.
	 */
	public void closeOpenedItems() {
	}
}
