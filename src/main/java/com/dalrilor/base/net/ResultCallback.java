/*
 * Reports a request's outcome as a success flag plus either the response text or a failure
 * message.
 */
package com.dalrilor.base.net;

public interface ResultCallback {
    public void onResult(boolean successful, String info);
}
