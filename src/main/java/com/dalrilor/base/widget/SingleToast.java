/*
 * Keeps one shared Toast and reuses it for every message, posting each update to the main thread's
 * handler so callers on any thread can show text.
 */
package com.dalrilor.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;

/**
 *@desc
 *  全局复用同一个Toast，在主线程中显示消息
 */
public class SingleToast {

    private static SingleToast instance=new SingleToast();
    private SingleToast(){}
    Toast mToast;
    Handler mainHandler=new Handler(Looper.getMainLooper());
    /**
     * Must run before any showToast, since the posted task uses mToast without a null check.
     */
    public void init(Context context){
        mToast=Toast.makeText(context, "", Toast.LENGTH_LONG);
    }

    private String preContent="";
    public static SingleToast getInstance(){
        return instance;
    }

    public void showToast(final String message){
        // preContent is never updated here, so this skips only null and case-insensitively empty
        // messages.
        if(message==null || message.equalsIgnoreCase(preContent))
            return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() != Looper.getMainLooper()){
                    LogUtils.i("试图在非主线程弹出窗口");
                    return;
                }
                mToast.setText(message);
                mToast.show();
            }
        });


    }

}
