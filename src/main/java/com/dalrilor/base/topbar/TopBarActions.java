/*
 * Contract for controlling a screen's top bar: show, hide and recolor it, and fill or clear its
 * left, center and right slots with a view, an int id or a named button, each with a click
 * listener; the back listener is set through its own method.
 */
package com.dalrilor.base.topbar;

import android.view.View;
import android.view.View.OnClickListener;

public interface TopBarActions {
	public View getTopBar();

	public void setTopLayoutBgColor(int topColor);

	public void hideTopBar();

	public void showTopBar();
	
	public void setBackListener(OnClickListener clickListener);

	public void addLeftLayoutView(int id, OnClickListener clickListener);

	public void addLeftLayoutView(View view, OnClickListener clickListener);

	public void deteleTopLeft();

	public void addRightLayoutView(int id, OnClickListener clickListener);
	
	public void addRightLayoutView(String btnName, OnClickListener clickListener);
	
	public void addRightLayoutView(View view, OnClickListener clickListener);

	public void deteleTopRight();

	public void addCenterLayoutView(View view, OnClickListener clickListener);

	public void deteleTopCenter();
}
