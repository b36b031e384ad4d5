/*
 * Stand-in for the ad SDK's worker factory (an ad service that is not rebuilt here). Its worker
 * holds one local ad, loaded after a short delay as over a network, and shows each loaded ad as a
 * plain solid view filling the container: a tap on it is a click, and its close button dismisses
 * it. Recycling removes its ads and ends its callbacks. View work and callbacks run on the main
 * thread.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new Worker(context, container, listener, type);
    }

    /** How long a load takes. loadAndShow's show waits as long, so it runs after the load. */
    private static final long LOAD_MILLIS = 100;

    private static final class Worker implements IAdWorker {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Context context;
        private final ViewGroup container;
        private final MimoAdListener listener;
        private final AdType type;
        private boolean loaded;
        private boolean recycled;

        Worker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
            this.context = context;
            this.container = container;
            this.listener = listener;
            this.type = type;
        }

        private void onMain(Runnable work) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                work.run();
            } else {
                main.post(work);
            }
        }

        @Override
        public void load(String positionId) {
            main.postDelayed(() -> {
                if (!loaded && !recycled) {
                    loaded = true;
                    listener.onAdLoaded();
                }
            }, LOAD_MILLIS);
        }

        @Override
        public void show() {
            onMain(() -> {
                if (loaded && !recycled) {
                    loaded = false;
                    container.addView(createAdView(), new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    listener.onAdPresent();
                }
            });
        }

        @Override
        public void loadAndShow(String positionId) {
            load(positionId);
            main.postDelayed(this::show, LOAD_MILLIS);
        }

        @Override
        public void recycle() {
            onMain(() -> {
                recycled = true;
                for (int i = container.getChildCount() - 1; i >= 0; i--) {
                    if (container.getChildAt(i).getTag() == this) {
                        container.removeViewAt(i);
                    }
                }
            });
        }

        private View createAdView() {
            FrameLayout ad = new FrameLayout(context);
            ad.setTag(this);
            ad.setBackgroundColor(type == AdType.AD_BANNER ? Color.rgb(21, 101, 192) : Color.rgb(106, 27, 154));
            ad.setOnClickListener(v -> listener.onAdClick());
            TextView label = new TextView(context);
            label.setText(type == AdType.AD_BANNER ? "横幅广告" : "插屏广告");
            label.setTextColor(Color.WHITE);
            ad.addView(label, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            Button close = new Button(context);
            close.setText("关闭");
            close.setOnClickListener(v -> {
                if (ad.getParent() == container) {
                    container.removeView(ad);
                    listener.onAdDismissed();
                }
            });
            ad.addView(close, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            return ad;
        }
    }
}
