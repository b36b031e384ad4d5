/*
 * Sets up the analytics, game-platform and ad SDKs once per process when the application is
 * created. It keeps the platform app info in a static field.
 */
package com.telnodex.hd.mi;

import android.app.Application;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate, which Android runs before any activity, so it is null only before the
     * application is created.
     */
    public static MiAppInfo appInfo;
    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "xiaomi", UMConfigure.DEVICE_TYPE_PHONE,null);
        appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        // Init gets appInfo only after both the id and the key have been set on it.
        MiCommplatform.Init(this, appInfo);
        MimoSdk.init(this, "YOUR_MI_APP_ID", "fake_app_key", "fake_app_token");
    }
}
