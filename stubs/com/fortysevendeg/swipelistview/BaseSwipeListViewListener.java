/* Stand-in for SwipeListView (47deg): listener of the list's rows; override what is needed. */
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

	/**
	 * The library's listener has many more callbacks.
	 */
	public void onClickFrontView(int position) {
	}
}
