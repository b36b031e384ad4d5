/*
 * Checks, under Robolectric, that the application created from the manifest is MyApplication and
 * that it has set up the analytics, game-platform and ad SDKs with the expected ids and keys. SDK
 * state that has no public getter is read by reflection through field.
 */
package com.telnodex.hd.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /** Reads a field the SDKs keep to themselves; owner is the instance, or the class for a static field. */
    static Object field(Object owner, String name) throws Exception {
        // A Class owner means a static field, so the lookup uses that class itself. Field.get
        // ignores the owner argument for statics, so passing the Class there is harmless.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void startSetsUpAnalyticsPlatformAndAds() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("YOUR_UMENG_APP_KEY", UMConfigure.sAppkey);
        assertEquals("YOUR_MI_APP_ID", field(MyApplication.appInfo, "appId"));
        assertEquals("YOUR_MI_APP_KEY", field(MyApplication.appInfo, "appKey"));
        MiCommplatform platform = MiCommplatform.getInstance();
        // assertSame requires the platform to hold this very application instance, not just an
        // equal context.
        assertSame(RuntimeEnvironment.getApplication(), platform.getApplicationContext());
        assertSame(MyApplication.appInfo, field(platform, "appInfo"));
        assertEquals("YOUR_MI_APP_ID", field(MimoSdk.class, "appId"));
    }
}
