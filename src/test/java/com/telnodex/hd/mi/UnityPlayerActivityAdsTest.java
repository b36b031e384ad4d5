/*
 * Drives the banner and interstitial ad calls of UnityPlayerActivity on a 640x360 dp landscape
 * mdpi screen. It checks where each ad view lands, that tap-then-close removes it, and which
 * messages reach the game. Ad loads and shows are posted with a delay, so each show is followed by
 * a second of main-looper time.
 */
package com.telnodex.hd.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class UnityPlayerActivityAdsTest {

    /** The messages the game has been sent. */
    private static List<String> sent() {
        // Keeps only UnitySendMessage lines, in order, so the lifecycle and input calls logged
        // under the same tag do not count.
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("UnitySendMessage ")).collect(Collectors.toList());
    }

    /** Taps the ad, then its close button (the view after its label). */
    private static void tapAndClose(ViewGroup ad) {
        ad.performClick();
        // Child 1 is the close button, because the ad view adds its label first and its button
        // second.
        ad.getChildAt(1).performClick();
    }

    @Test
    public void bannerShowsInBottomStripAndIsDestroyed() throws Exception {
        UnityPlayerActivity activity = (UnityPlayerActivity) Start.launcher().setup().get();
        // Destroying before showing means the checks below see only the banner this test asks for.
        activity.DestroyBannerAd();
        activity.ShowBannerAd();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, activity.mUnityPlayer.getChildCount());
        ViewGroup container = (ViewGroup) activity.mUnityPlayer.getChildAt(0);
        // At mdpi a dp is a pixel, so on 640x360 the 360x54 strip sits at x 140 = (640 - 360) / 2,
        // centred, and at y 306 = 360 - 54, on the bottom edge.
        assertEquals(Arrays.asList(360, 54, 140f, 306f), Arrays.asList(container.getLayoutParams().width,
                container.getLayoutParams().height, container.getX(), container.getY()));
        tapAndClose((ViewGroup) container.getChildAt(0));
        assertEquals(0, container.getChildCount());
        // Presenting and then closing the banner send one BannerSuccessShow each, 0 then 1; the
        // tap itself sends nothing.
        assertEquals(Arrays.asList("UnitySendMessage Scene BannerSuccessShow 0",
                "UnitySendMessage Scene BannerSuccessShow 1"), sent());

        activity.ShowBannerAd();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, activity.mUnityPlayer.getChildCount());
        // A second show puts its ad in the same container instead of adding another strip.
        assertSame(container, activity.mUnityPlayer.getChildAt(0));
        assertEquals(1, container.getChildCount());
        activity.DestroyBannerAd();
        ShadowLooper.idleMainLooper();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialCoversWindowAndReportsPerFlag() throws Exception {
        UnityPlayerActivity activity = (UnityPlayerActivity) Start.launcher().setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();
        activity.ShowInterstitialAd("1");
        // A second request made before the first ad has loaded must still leave only one new view
        // on the decor.
        activity.ShowInterstitialAd("1");
        // The reload started when the ad is presented shows no second ad.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before + 1, decor.getChildCount());
        ViewGroup ad = (ViewGroup) decor.getChildAt(before);
        // -1 is MATCH_PARENT on both sides, so the interstitial covers the whole window.
        assertEquals(Arrays.asList(-1, -1), Arrays.asList(ad.getLayoutParams().width, ad.getLayoutParams().height));
        tapAndClose(ad);
        assertEquals(before, decor.getChildCount());
        // With flag 1, showing, tapping and closing the ad send exactly two OnInterstitialAdClick
        // messages, 1 then 0.
        assertEquals(Arrays.asList("UnitySendMessage Scene OnInterstitialAdClick 1",
                "UnitySendMessage Scene OnInterstitialAdClick 0"), sent());

        activity.ShowInterstitialAd("0");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before + 1, decor.getChildCount());
        tapAndClose((ViewGroup) decor.getChildAt(before));
        assertEquals(before, decor.getChildCount());
        // With flag 0 the same show, tap and close send nothing, so the count stays at the two
        // from the first ad.
        assertEquals(2, sent().size());
    }
}
