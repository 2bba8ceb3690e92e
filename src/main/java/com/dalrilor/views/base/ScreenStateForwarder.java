/*
 * Passes ScreenObserver state changes to a BaseAct. It lives in the same package because
 * onScreenOn and onScreenOff are package-private.
 */
package com.dalrilor.views.base;

import com.dalrilor.views.utils.ScreenObserver;

/**
 * 
 * @Description   屏幕监听写滑动密码在BaseAct中
 */
class ScreenStateForwarder implements ScreenObserver.ScreenStateListener {

    final BaseAct activity;

    ScreenStateForwarder(BaseAct activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenStateChange(boolean isScreenOn) { 
        // True goes to onScreenOn, which checks whether to start the gesture; false goes to
        // onScreenOff, which does nothing.
        if (isScreenOn) {
            activity.onScreenOn();
        } else {
            activity.onScreenOff();
        }
        
    }

}
