/*
 * Checks that the activity's start and stop and the game's GA_Event calls reach the analytics SDK.
 * It does this by reading the event names the SDK writes to its SQLite database. The SDK writes
 * those rows later, so storedEvents polls until an expected name appears.
 */
package com.telnodex.hd.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The analytics SDK keeps the first application it gets for the whole process, as on a device, so
 * this test has a class, and (surefire's reuseForks=false) a process, of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityAnalyticsTest {

    /** The event names the SDK has stored in its database, once `last` is among them. */
    private static List<String> storedEvents(String last) throws Exception {
        // The file may not exist yet when polling begins.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("ua.db");
        List<String> names = new ArrayList<>();
        // At most 100 rounds: each runs 100 ms of main-looper time and also sleeps 100 ms of real
        // time, for work the looper does not drive. If last never shows up, the final list is
        // returned and the caller's assertion fails.
        for (int tries = 0; tries < 100 && !names.contains(last); tries++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            // Each round rereads the whole table, so the list is reset first to avoid counting
            // names twice.
            names.clear();
            if (file.exists()) {
                try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                     Cursor rows = db.rawQuery("select __e from __et", null)) {
                    while (rows.moveToNext()) {
                        names.add(rows.getString(0));
                    }
                } catch (SQLiteException tableNotYetMade) {
                }
            }
        }
        return names;
    }

    @Test
    public void sessionAndGameEventsReachAnalytics() throws Exception {
        ActivityController<UnityPlayerActivity> controller = (ActivityController<UnityPlayerActivity>) Start.launcher().setup();
        assertTrue(storedEvents("$$_onUMengEnterForeground").contains("$$_onUMengEnterForeground"));
        UnityPlayerActivity activity = controller.get();
        activity.GA_Event("plain");
        activity.GA_Event("no_map", null);
        activity.GA_Event("no_map_count", null, 2);
        activity.GA_Event("with_map", Collections.singletonMap("level", "3"));
        activity.GA_Event("with_count", Collections.singletonMap("level", "3"), 5);
        controller.pause().stop();
        List<String> stored = storedEvents("$$_onUMengEnterBackground");
        assertTrue(stored.containsAll(Arrays.asList("plain", "with_map", "with_count", "$$_onUMengEnterBackground")));
        // GA_Event with a null map stores nothing, with or without a count. The first such call is
        // logged under the tag log_ instead.
        assertFalse(stored.contains("no_map") || stored.contains("no_map_count"));
        assertEquals("no_map", ShadowLog.getLogsForTag("log_").get(0).msg);
    }
}
