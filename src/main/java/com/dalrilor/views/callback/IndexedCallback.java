/*
 * Callback that reports an integer position together with a string tag.
 */
package com.dalrilor.views.callback;

public interface IndexedCallback {

    public void onIndexedResult(int position, String tag);

}
