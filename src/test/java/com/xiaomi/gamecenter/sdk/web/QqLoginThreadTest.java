/*
 * Runs one login through LoginWebFragment.a_2, which starts a QqLoginThread, and checks what
 * reaches the fragment's listener c. login joins the thread, so its callbacks have all happened
 * before the test reads them. Exceptions on that thread are recorded through the default uncaught
 * handler.
 */
package com.xiaomi.gamecenter.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QqLoginThreadTest {

    /** Runs one login through the fragment's callback; returns what reached c, or what was thrown. */
    private static List<Object> login(boolean withCallback, String account) throws Exception {
        List<Object> calls = new ArrayList<>();
        LoginWebFragment fragment = new LoginWebFragment();
        if (withCallback) {
            fragment.c = new LoginWebFragment.LoginResultListener() {
                public void a(Object error, String result, String account, String extra) {
                    calls.add(Arrays.asList(error, result, account, extra));
                }

                public void a() {
                    calls.add("failed");
                }
            };
        }
        // An exception on the login thread lands in calls, so tests expecting exact lists also
        // prove nothing was thrown, even when c is null.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> calls.add(error));
        new LoginWebFragment.a_2(fragment).a(account, "e1").join();
        return calls;
    }

    @Test
    public void resultReachesCallbackWithAccountAndExtra() throws Exception {
        List<?> alice = (List<?>) login(true, "alice").get(0);
        assertTrue(((String) alice.get(1)).length() > 0);
        // Success passes a null error, a nonempty result, and the account and extra unchanged. A
        // different account yields a different result.
        assertEquals(Arrays.asList(null, alice.get(1), "alice", "e1"), alice);
        assertNotEquals(alice.get(1), ((List<?>) login(true, "bob").get(0)).get(1));
    }

    @Test
    public void emptyResultReportsFailureAndNoCallbackNothing() throws Exception {
        // An empty account calls the no-argument failure method once; with no listener set,
        // neither outcome reports anything or throws.
        assertEquals(Arrays.asList("failed"), login(true, ""));
        assertEquals(Arrays.asList(), login(false, "alice"));
        assertEquals(Arrays.asList(), login(false, ""));
    }
}
