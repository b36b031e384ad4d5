/*
 * Tests the game activity against the logging player view. It covers window and permission setup,
 * which lifecycle, memory, focus and input calls reach the player and in what order, the back
 * key's confirm dialog, new intents and toasts. playerCalls turns the player's log into a list of
 * call names for the tests to compare.
 */
package com.telnodex.hd.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /** The first word of each line the player stand-in has logged: the call it got. */
    static List<String> playerCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // Each log line starts with the call name, followed by arguments for calls that have
            // any, so the first space-separated word is the name.
            calls.add(item.msg.split(" ")[0]);
        }
        return calls;
    }

    @Test
    public void gameScreenShowsPlayerAndAsksForPhoneStateOnce() throws Exception {
        UnityPlayerActivity activity = (UnityPlayerActivity) Start.launcher().setup().get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The player view must be the first child of the content frame and must hold focus.
        assertSame(activity.mUnityPlayer, activity.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertTrue(activity.mHandler != null);
        // Without the phone-state permission, launching requests it with request code 0.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        // Once the permission is granted, a fresh launch requests nothing.
        assertNull(shadowOf(Start.launcher().setup().get()).getLastRequestedPermission());
    }

    @Test
    public void lifecycleAndSystemCallsReachPlayer() throws Exception {
        ActivityController<? extends Activity> controller = Start.launcher().setup();
        Activity activity = controller.get();
        activity.onLowMemory();
        // Of onLowMemory and the two trim levels 15 and 10, the expected list below shows only two
        // lowMemory calls reaching the player.
        activity.onTrimMemory(15);
        activity.onTrimMemory(10);
        // The player sees configurationChanged with no second start, so the activity is not
        // recreated.
        controller.configurationChange().windowFocusChanged(true);
        List<String> atTeardown = new ArrayList<>();
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Records the calls at the moment the application hears of the destroy. Equality with
            // the final list means quit was already sent by then and nothing followed.
            public void onActivityDestroyed(Activity destroyed) {
                atTeardown.addAll(playerCalls());
            }
            public void onActivityCreated(Activity a, android.os.Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) {}
        });
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("start", "resume", "lowMemory", "lowMemory", "configurationChanged",
                "windowFocusChanged", "pause", "stop", "quit"), playerCalls());
        assertEquals(playerCalls(), atTeardown);
    }

    @Test
    public void inputReachesPlayerAndOtherKeyDownsTakeNormalPath() throws Exception {
        Activity activity = Start.launcher().setup().get();
        MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 10, 10, 0);
        hover.setSource(android.view.InputDevice.SOURCE_MOUSE);
        // Touch, mouse-hover and key-up events are each handed to the player and reported as
        // handled.
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertTrue(activity.dispatchGenericMotionEvent(hover));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // This constructor makes a multiple-character key event, which also goes to the player.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
        // A plain key-down is not sent to the player and, left to the normal path, returns false.
        // The four injectEvent calls are the four events before it.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(4, playerCalls().stream().filter("injectEvent"::equals).count());
    }

    @Test
    public void backKeyAsksBeforeExit() throws Exception {
        Activity activity = Start.launcher().setup().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A repeated back key-down, repeat count 1, must not open a second dialog.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认退出游戏吗？", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The negative button closes the dialog and leaves the activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing() || activity.isFinishing());

        // A later back press opens a new dialog, and its positive button finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newIntentReplacesLaunchIntent() throws Exception {
        ActivityController<? extends Activity> controller = Start.launcher().setup();
        Intent intent = new Intent("again");
        // The controller delivers a new intent, and the activity must then return that same object
        // from getIntent.
        assertSame(intent, controller.newIntent(intent).get().getIntent());
    }

    @Test
    public void showToastShowsLongToast() throws Exception {
        ((UnityPlayerActivity) Start.launcher().setup().get()).ShowToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
