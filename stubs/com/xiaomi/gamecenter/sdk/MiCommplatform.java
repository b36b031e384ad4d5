/*
 * Stand-in for the game platform's entry point (a sign-in service that is not rebuilt here): Init
 * keeps the context and app info in the one instance that getInstance returns.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MiCommplatform {
    private static MiCommplatform instance;

    private final Context context;
    private final MiAppInfo appInfo;

    private MiCommplatform(Context context, MiAppInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo) {
        instance = new MiCommplatform(context, appInfo);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
