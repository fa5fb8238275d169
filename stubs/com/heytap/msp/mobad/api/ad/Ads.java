package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;

/**
 * Part of the ad service stand-in: what its ads share. Every callback is posted to the main
 * looper, keyed by the ad that posts it, so that destroying an ad drops what it has pending.
 */
final class Ads {
    /** How long a full-screen ad stays up by itself, in ms. */
    static final long SHOW_MS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    interface Failure {
        void onAdFailed(int code, String msg);
    }

    private Ads() {
    }

    static void post(Object ad, long delayMs, Runnable callback) {
        MAIN.postAtTime(callback, ad, SystemClock.uptimeMillis() + delayMs);
    }

    static void cancel(Object ad) {
        MAIN.removeCallbacksAndMessages(ad);
    }

    /** Fails without a position id or before the service is started, else succeeds. */
    static void load(Object ad, String posId, Failure failure, Runnable success) {
        if (TextUtils.isEmpty(posId)) {
            post(ad, 0, () -> failure.onAdFailed(1, "position id is empty"));
        } else if (!MobAdManager.getInstance().isInited()) {
            post(ad, 0, () -> failure.onAdFailed(2, "ad service not started"));
        } else {
            post(ad, 0, success);
        }
    }

    /** A plain full-screen ad over the activity; a tap on it goes to onTap. */
    static TextView screen(Activity activity, String text, int color, View.OnClickListener onTap) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(24);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(onTap);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
