/*
 * Base activity for the app's screens. In onCreate it registers itself with the MyApplication
 * instance and starts a ScreenObserver whose callbacks reach onScreenOn and onScreenOff through a
 * ScreenStateForwarder. A boolean stored in shared preferences carries the foreground state from
 * one activity's onStop to the next activity's onStart, and that is where the gesture lock can be
 * started. Every touch resets the application's lock timer while a lock pattern is saved.
 */
package com.dalrilor.views.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.MyAppUtils;
import com.dalrilor.views.utils.ScreenObserver;

/**
 * 
 * @Description   Activity的基类
 */
public class BaseAct extends FragmentActivity {

    protected BaseAct               self                   =     this;
    public MyApplication                application                 ;
    private ScreenObserver          screenObserver;
    /**
     * Every instance uses the same preferences file name, so a flag one activity writes in onStop
     * is read by whichever activity starts next.
     */
    private String                  prefsName              =     "SPNAME";
    String                          foregroundKey          =     "ISFOREGROUND_KEY";
    /**
     * Updated in onStart from preferences and in onStop from the application's foreground check.
     */
    boolean                         foreground             =     true;
    private boolean                 gestureEnabled         =     true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application    =  (MyApplication) getApplication();
        application.addActivity(self);
        screenObserver = new ScreenObserver(this);
        screenObserver.requestScreenStateUpdate(new ScreenStateForwarder(this));
    }

    /**
     * 屏幕监听
     */
    final void onScreenOn() {
        MyAppUtils.isStartGesture(MyApplication.getInstance().getApplicationContext());
    }

    final void onScreenOff() {

    }

    @Override
    protected void onStart() { 
        super.onStart();
        // getPrefBoolean defaults to false when the key has never been written, so the first
        // onStart after a fresh install takes the not-foreground path.
        foreground = getPrefBoolean(self,foregroundKey);
        // Subclasses can call setGestureEnabled(false) before onStart to skip the lock on return
        // while still resetting the flag.
        if (!foreground && getGestureEnabled()) {
            application.startGestureLock();
        }
        if (!foreground) {
            setPrefBoolean(self, foregroundKey, true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // False is only written when the application reports it is no longer in the foreground, so
        // switching between the app's own activities leaves the stored true untouched.
        foreground = application.isAppForeground(self);
        if (!foreground) {
            setPrefBoolean(self, foregroundKey, foreground);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with requestScreenStateUpdate in onCreate, so the observer stops delivering
        // callbacks to an activity that is being destroyed.
        screenObserver.stopScreenStateUpdate();
        application.removeActivity(self);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) { 
        // The timer is reset only while a lock pattern is saved, so user activity delays the
        // gesture lock.
        if (MyApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
            application.resetLockTimer(); 
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean getGestureEnabled() {
        return gestureEnabled;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public Boolean getPrefBoolean(Context ctx, String key) {
        return ctx.getSharedPreferences(prefsName, MODE_PRIVATE).getBoolean(key, false);
    }

    public void setPrefBoolean(Context ctx, String key, Boolean value) {
        ctx.getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
