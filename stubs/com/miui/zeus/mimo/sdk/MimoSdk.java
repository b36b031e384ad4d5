/*
 * Stand-in for the ad SDK's entry point (an ad service that is not rebuilt here): init keeps the
 * app id, key and token it is given.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
    private static Context context;
    private static String appId;
    private static String appKey;
    private static String appToken;

    public static void init(Context context, String appId, String appKey, String appToken) {
        MimoSdk.context = context;
        MimoSdk.appId = appId;
        MimoSdk.appKey = appKey;
        MimoSdk.appToken = appToken;
    }
}
