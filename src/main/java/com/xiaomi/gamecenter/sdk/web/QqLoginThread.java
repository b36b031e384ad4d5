/*
 * Sends a request built from the application context and account on its own thread. It passes a
 * non-empty string result, with the account and extra values captured at construction, to the c
 * field of the callback's enclosing fragment, and reports an empty result there as a failure.
 */
package com.xiaomi.gamecenter.sdk.web;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequest_QQLogin;

final class QqLoginThread extends Thread {

    final LoginWebFragment.a_2 loginCallback;
    final String account;
    final String extra;

    QqLoginThread(LoginWebFragment.a_2 loginCallback, String account, String extra) {
        this.loginCallback = loginCallback;
        this.account = account;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // The call to a() runs on this thread, so it blocks only this thread. TextUtils.isEmpty
        // treats a null result the same as an empty one, so null takes the failure branch.
        final String result = new MessageRequest_QQLogin(
                MiCommplatform.getInstance().getApplicationContext(),
                account).a();
        // Report the login result to the fragment's callback, or signal failure when empty
        if (!TextUtils.isEmpty(result)) {
            // Each branch checks c for null on its own; when it is null, the result is dropped
            // without notice.
            if (loginCallback.this$0.c != null) {
                loginCallback.this$0.c.a(null, result, account, extra);
            }
        } else {
            if (loginCallback.this$0.c != null) {
                loginCallback.this$0.c.a();
            }
        }
    }
}
