/*
 * The start (mvn -q -B test -Dtest=Start): Robolectric creates the application named in the
 * manifest; this launches the manifest's launcher activity to resumed and prints the log.
 */
package com.telnodex.hd.mi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {

    /** The launcher activity, built from the launch intent and not yet created. */
    static ActivityController<? extends Activity> launcher() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        intent.setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
    }

    @Test
    public void start() throws Exception {
        Activity activity = launcher().setup().get();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        System.out.println(activity.getClass().getName() + " resumed");
    }
}
