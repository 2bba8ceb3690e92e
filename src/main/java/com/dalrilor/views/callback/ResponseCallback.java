/*
 * Receives the outcome of a request. A successful result arrives either as a string or as a byte
 * stream, and a failure arrives either as a Weibo SDK exception or as an I/O exception.
 */
package com.dalrilor.views.callback;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface ResponseCallback {

    /**
     * 收到返回的字符串
     *
     * @param response
     */
    public void onStringReceived(String response);

    /**
     * 收到返回的字节流
     *
     * @param response
     */
    public void onBytesReceived(ByteArrayOutputStream response);

    /**
     * 遇到异常情况
     *
     * @param exception
     */
    public void onWeiboError(WeiboException exception);

    /**
     * IO异常
     *
     * @param exception
     */
    public void onIoError(IOException exception);

}
