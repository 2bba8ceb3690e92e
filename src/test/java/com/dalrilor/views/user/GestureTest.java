/*
 * Robolectric tests of the gesture lock. setPattern signs in, opens the personal centre, switches
 * the lock on and draws PATTERN twice on the create screen, then uses awayAndBack to leave the app
 * and return. Both tests rely on the home controller that setPattern stores, so setPattern must
 * run first in each. draw turns {row, column} cells into touch events scaled to the view's size.
 * awayAndBack marks the process as cached while the screen pauses and stops, and as foreground
 * while it restarts and resumes.
 */
package com.dalrilor.views.user;

import static com.dalrilor.views.user.SignInTest.started;
import static com.dalrilor.views.user.SignInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.UserMyHomeAct;
import com.dalrilor.views.activity.WinCreateGesturePasswordAct;
import com.dalrilor.views.activity.WinUnlockGesturePasswordAct;
import com.dalrilor.views.service.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** The gesture lock, set from the personal centre, shown on return after five minutes away. */
public class GestureTest extends AppTestBase {

    /**
     * Four cells: down the left column, then one step right. WRONG has the same length but runs
     * along the top row, so only its shape makes it wrong.
     */
    private static final int[][] PATTERN = {{0, 0}, {1, 0}, {2, 0}, {2, 1}};
    private static final int[][] WRONG = {{0, 0}, {0, 1}, {0, 2}, {1, 2}};

    /** Draws the cells {row, column} on the 3x3 pattern view in one stroke. */
    static void draw(View view, int[][] cells) {
        // Each cell is a third of the view, and a cell's centre is at (column + 0.5) * w across
        // and (row + 0.5) * h down; on a 300x300 view, cell {2, 1} is touched at x 150, y 250.
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        // All events share one timestamp, so the stroke takes no time.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The first cell starts the stroke and the rest extend it; cells must not be empty,
            // since the last cell is read after the loop.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (cells[i][1] + .5f) * w, (cells[i][0] + .5f) * h, 0));
        }
        int[] last = cells[cells.length - 1];
        // The closing ACTION_UP repeats the last cell's point and ends the stroke, which is when
        // the view judges the pattern.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (last[1] + .5f) * w, (last[0] + .5f) * h, 0));
    }

    /** Sends the app to the background and brings it back. */
    static void awayAndBack(ActivityController<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // The importance is set before the screen pauses and stops, then set back to foreground
        // before it restarts, so app code reading it during those callbacks sees the app leave and
        // return.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        screen.pause().stop();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        screen.restart().resume();
    }

    /**
     * Set by setPattern; the tests use it afterwards to reach the lock switch again.
     */
    private ActivityController<UserMyHomeAct> home;

    /** Switches the lock on in the personal centre and draws the pattern twice; back within five minutes
     *  there is no lock, back after six the unlock screen shows (returned). */
    private WinUnlockGesturePasswordAct setPattern() throws Exception {
        home = ProfileTest.myHome("13800000000", "123456");
        ((CompoundButton) home.get().findViewById(R.id.mSwitchBut)).setChecked(true);
        started(WinUnlockGesturePasswordAct.class).pause().stop().destroy(); // no pattern yet: on to the create screen
        WinCreateGesturePasswordAct create = started(WinCreateGesturePasswordAct.class).get();
        draw(create.findViewById(R.id.gesturepwd_create_lockview), PATTERN);
        // The first drawing only asks for the pattern again; the second, identical drawing saves
        // it and shows the success toast.
        assertEquals("请再次绘制手势密码", text(create, R.id.gesturepwd_create_text));
        draw(create.findViewById(R.id.gesturepwd_create_lockview), PATTERN);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());

        awayAndBack(home);
        // Returning right after setting the pattern starts nothing, so no lock is shown within the
        // time limit.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        PreferenceStore.putString(home.get(), "last_gesture_time",
                String.valueOf(System.currentTimeMillis() - 6 * 60 * 1000)); // six minutes later
        awayAndBack(home);
        return started(WinUnlockGesturePasswordAct.class).get();
    }

    @Test
    public void lockShowsAfterFiveMinutesAwayUnlocksAndIsSwitchedOff() throws Exception {
        WinUnlockGesturePasswordAct unlock = setPattern();
        View lock = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        draw(lock, WRONG);
        // One wrong stroke leaves four tries, so the limit is five.
        assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.gesturepwd_unlock_text));
        draw(lock, PATTERN);
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        // The right pattern finishes the unlock screen.
        assertTrue(unlock.isFinishing());

        ((CompoundButton) home.get().findViewById(R.id.mSwitchBut)).setChecked(false); // off: asks for the pattern
        WinUnlockGesturePasswordAct off = started(WinUnlockGesturePasswordAct.class).get();
        draw(off.findViewById(R.id.gesturepwd_unlock_lockview), PATTERN);
        // Drawing the right pattern on the switch-off screen deletes the saved pattern.
        assertFalse(MyApplication.getInstance().getLockPatternUtils().savedPatternExists());
    }

    @Test
    public void fiveWrongPatternsLockFor30SecondsAndForgotSignsOut() throws Exception {
        WinUnlockGesturePasswordAct unlock = setPattern();
        View lock = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        // Two cells are too short and get only a toast; the five WRONG strokes after it still
        // reach the five-failures message, so this try is not counted.
        draw(lock, new int[][] {{0, 0}, {0, 1}});
        assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 5; i++) {
            draw(lock, WRONG);
        }
        assertEquals("您已5次输错密码，请30秒后再试", ShadowToast.getTextOfLatestToast());
        // Two seconds into the 30-second lock the view is still disabled; after 31 more seconds
        // (33 in all) it is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(lock.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(lock.isEnabled());

        // The forget link signs out, deletes the saved pattern and starts MainActivity, as the
        // assertions below check.
        unlock.findViewById(R.id.gesturepwd_unlock_forget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AppInitializer.getInstance().getLoginSession().isLoggedIn(unlock));
        assertFalse(MyApplication.getInstance().getLockPatternUtils().savedPatternExists());
        started(MainActivity.class);
    }
}
