/*
 * Declares the chainable setup, end callback and start calls that a rising-number text view
 * implements.
 */
package com.dalrilor.base.widget;

public interface RiseNumberBase {
	public RiseNumberTextView withNumber(String numberText);
	public RiseNumberTextView setDuration(long duration);
	public void setOnEnd(RiseNumberTextView.EndListener callback);
	public void start();
}
