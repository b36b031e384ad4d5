/*
 * Stand-in for the game platform's web login fragment (a sign-in service that is not rebuilt
 * here): its login callback a_2 hands an account and extra to QqLoginThread, which reports to c.
 */
package com.xiaomi.gamecenter.sdk.web;

public class LoginWebFragment {

    /** Receives the QQ login result: a(...) on success, a() on failure. */
    public interface LoginResultListener {
        void a(Object error, String result, String account, String extra);

        void a();
    }

    public LoginResultListener c;

    public static class a_2 {
        final LoginWebFragment this$0;

        public a_2(LoginWebFragment fragment) {
            this$0 = fragment;
        }

        public Thread a(String account, String extra) {
            Thread thread = new QqLoginThread(this, account, extra);
            thread.start();
            return thread;
        }
    }
}
