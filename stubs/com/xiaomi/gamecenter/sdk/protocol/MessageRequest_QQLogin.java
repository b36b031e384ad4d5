/*
 * Stand-in for the game platform's QQ login request (a sign-in service that is not rebuilt here).
 * With no server, a() answers a session id derived from the app's package and the account, or null
 * when there is no account.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MessageRequest_QQLogin {
    private final Context context;
    private final String account;

    public MessageRequest_QQLogin(Context context, String account) {
        this.context = context;
        this.account = account;
    }

    public String a() {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        String seed = context.getPackageName() + "/" + account;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
