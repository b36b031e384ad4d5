/*
 * Hosts the Unity player view and forwards to it every activity lifecycle, memory, configuration
 * and focus callback, plus touch, motion and key input. The back key is kept for an exit dialog.
 * It also offers toast, analytics-event and ad methods that game code can call. Banner work is
 * posted to mHandler, while interstitial work runs on the calling thread. Ad callbacks report back
 * to the game by sending messages to the "Scene" object. The banner methods depend on mHandler and
 * mUnityPlayer, so they need onCreate to have run first.
 */
package com.telnodex.hd.mi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.Map;

public class UnityPlayerActivity extends Activity {


    /**
     * Created in onCreate on the main thread; the banner methods post their work here, so before
     * onCreate they would hit a null handler.
     */
    Handler mHandler;
    protected UnityPlayer mUnityPlayer;

    /**
     * Both exit-dialog buttons share this listener. Only the positive button finishes the
     * activity; any other button just lets the dialog close.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    finish();
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, which is why this call comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        mHandler = new Handler();
        // On API 23 and later the phone-state permission is asked for at run time, unless it is
        // already held. The request uses code 0.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 0);
        }
    }

    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent calls return it and not the launch intent.
        setIntent(intent);
    }

    protected void onDestroy() {
        // The player is shut down before the activity's own teardown runs.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        // Pairs with MobclickAgent.onResume so the analytics SDK can time the session.
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();

        MobclickAgent.onResume(this);
    }

    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }


    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to the player. All other key events take the
        // normal path, which reaches onKeyDown and onKeyUp below.
        return event.getAction() == KeyEvent.ACTION_MULTIPLE ? mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up goes to the player, including the back key's release after the dialog has
        // been shown.
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 means holding the back key opens only one dialog.
        // Returning true consumes the press, so the player never sees it and the
        // activity does not finish on its own.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            AlertDialog exitDialog = new AlertDialog.Builder(this).create();
            exitDialog.setMessage("确认退出游戏吗？");
            // setButton sets the positive button and setButton2 the negative one, which is how the
            // listener's BUTTON_POSITIVE case tells confirm from cancel.
            exitDialog.setButton("确定", listener);
            exitDialog.setButton2("取消", listener);
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }


    public void ShowToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    public void GA_Event(String name) {
        MobclickAgent.onEvent(this, name);
    }

    public void GA_Event(String name, Map<String, String> map) {
        // This always logs the name, but the event is sent only when the map is non-null, so a
        // null map drops it.
        Log.e("log_", name);
        if (map != null) {
            MobclickAgent.onEvent(this, name, map);
        }
    }

    public void GA_Event(String name, Map<String, String> map, int cnt) {
        if (map != null) {
            // cnt is sent as the event's numeric value, and here too a null map drops the event.
            MobclickAgent.onEventValue(this, name, map, cnt);
        }
    }


    /**
     * Created on the first ShowBannerAd call and reused by later calls.
     */
    private FrameLayout mFrameLayout;
    private IAdWorker mBannerAd;

    public void DestroyBannerAd() {
        // Runs on the main thread. Any exception is swallowed, including the one thrown when no
        // banner worker has been created yet.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mBannerAd.recycle();
                } catch (Exception e) {

                }
            }
        });
    }

    private static final String BANNER_POSITION_ID = "YOUR_BANNER_POSITION_ID";

    public void ShowBannerAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("MN", "2-------------------------------------------------------------");
                    Log.e("MN", String.valueOf(mFrameLayout));
                    if (mFrameLayout == null) {
                        Log.e("MN", "1-------------------------------------------------------------");
                        // The container is a full-width-of-the-short-side strip at the bottom
                        // center. For example, with a 1920x1080 screen, width = 1080, height =
                        // 1080*3/20 = 162, x = (1920-1080)/2 = 420 and y = 1080-162 = 918.
                        mFrameLayout = new FrameLayout(UnityPlayerActivity.this);
                        DisplayMetrics dm = new DisplayMetrics();
                        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                        int winW = dm.widthPixels;
                        int winH = dm.heightPixels;
                        int width = Math.min(winW, winH);
                        int height = width * 3 / 20;
                        mFrameLayout.setX((winW - width) / 2);
                        mFrameLayout.setY(winH - height);
                        mUnityPlayer.addView(mFrameLayout, width, height);
                        Log.e("MN", "3-------------------------------------------------------------");
                    }

                    Log.e("MN", "4-------------------------------------------------------------");
                    // Each call recycles the previous banner worker and builds a new one. Every
                    // callback below then calls load again on the position.
                    if (mBannerAd != null)
                        mBannerAd.recycle();
                    mBannerAd = AdWorkerFactory.getAdWorker(UnityPlayerActivity.this, mFrameLayout, new MimoAdListener() {
                        @Override
                        public void onAdPresent() {
                            Log.e("MN", "5-------------------------------------------------------------");
                            try {
                                Log.e("log_b", "onAdPresent");
                                mBannerAd.load(BANNER_POSITION_ID);
                                // The game gets "0" on BannerSuccessShow when a banner is
                                // presented and "1" when it is dismissed.
                                UnityPlayer.UnitySendMessage("Scene", "BannerSuccessShow", "0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClick() {
                            Log.e("MN", "7-------------------------------------------------------------");
                            try {
                                mBannerAd.load(BANNER_POSITION_ID);
                                Log.e("log_b", "onAdClick");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.e("MN", "6-------------------------------------------------------------");
                            try {
                                mBannerAd.load(BANNER_POSITION_ID);
                                Log.e("log_b", "onAdDismissed");
                                UnityPlayer.UnitySendMessage("Scene", "BannerSuccessShow", "1");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailed(String s) {
                            Log.e("MN", "10-------------------------------------------------------------");
                            Log.e("log_b", "onAdFailed:" + s);
                            try {
                                mBannerAd.load(BANNER_POSITION_ID);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            Log.e("MN", "9-------------------------------------------------------------");
                            try {
                                mBannerAd.load(BANNER_POSITION_ID);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, AdType.AD_BANNER);
                    Log.e("MN", "8-------------------------------------------------------------");
                    // Starts the first load and display. After that, the reloads in the callbacks
                    // keep the banner going.
                    mBannerAd.loadAndShow(BANNER_POSITION_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static final String POSITION_ID = "YOUR_INTERSTITIAL_POSITION_ID";
    private IAdWorker mAdWorker;

    /**
     * This is not posted to mHandler, so it runs on the caller's thread. It does anything only
     * while mAdWorker is null, so a call made while an interstitial is pending has no effect. Only
     * when flag is "1" does the game get OnInterstitialAdClick messages.
     */
    public void ShowInterstitialAd(final String flag) {
        Log.e("LL", "1****************************************");
        if (mAdWorker == null) {
            try {
                Log.e("LL", "2****************************************");
                // The decor view is the container, so the interstitial covers the whole window.
                mAdWorker = AdWorkerFactory.getAdWorker(this, (ViewGroup) getWindow().getDecorView(), new MimoAdListener() {
                    // Set once this worker's ad is shown, so the reloads below show no more ads.
                    private boolean shown;

                    @Override
                    public void onAdPresent() {
                        Log.e("LL", "3****************************************");
                        try {
                            mAdWorker.load(POSITION_ID);
                            Log.e("log_i", "onAdPresent:");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Log.e("LL", "4****************************************");
                        try {
                            mAdWorker.load(POSITION_ID);
                            Log.e("log_i", "onAdClick:");
                            // The game gets "1" on a click and "0" on a dismissal or a failure.
                            if (mAdWorker != null && flag.equals("1"))
                                UnityPlayer.UnitySendMessage("Scene", "OnInterstitialAdClick", "1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        Log.e("LL", "5****************************************");
                        try {
                            mAdWorker.load(POSITION_ID);
                            Log.e("log_i", "onAdDismissed:");
                            // Recycling and clearing the worker on dismissal, as on failure, lets
                            // the next ShowInterstitialAd call build a new one.
                            mAdWorker.recycle();
                            mAdWorker = null;
                            if (flag.equals("1"))
                                UnityPlayer.UnitySendMessage("Scene", "OnInterstitialAdClick", "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        Log.e("LL", "6****************************************");
                        try {
                            mAdWorker.load(POSITION_ID);
                            mAdWorker.recycle();
                            mAdWorker = null;
                            Log.e("log_i", "onAdFailed:" + s);
                            if (flag.equals("1"))
                                UnityPlayer.UnitySendMessage("Scene", "OnInterstitialAdClick", "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.e("LL", "7****************************************");
                        try {
                            // The ad is shown only here, once the load started below has finished.
                            if (!shown) {
                                shown = true;
                                mAdWorker.show();
                            }
                            Log.e("log_i", "onAdLoaded:");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, AdType.AD_INTERSTITIAL);
                Log.e("LL", "8****************************************");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LL", "9****************************************");
            }
            try {
                Log.e("LL", "10****************************************");
                // This load starts the chain that leads to onAdLoaded. If creating the worker
                // threw, mAdWorker is still null, and the exception from this call is caught and
                // printed.
                mAdWorker.load(POSITION_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
