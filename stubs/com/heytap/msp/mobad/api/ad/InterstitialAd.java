package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

/**
 * Stand-in for the ad service's interstitial: a plain full-screen ad that closes when tapped, or
 * by itself after a few seconds.
 */
public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private View screen;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Ads.load(this, posId, listener::onAdFailed, listener::onAdReady);
    }

    public void showAd() {
        screen = Ads.screen(activity, "Interstitial ad " + posId, Color.rgb(21, 101, 192), v -> close());
        Ads.post(this, 0, listener::onAdShow);
        Ads.post(this, Ads.SHOW_MS, this::close);
    }

    private void close() {
        if (screen == null) {
            return;
        }
        destroyAd();
        Ads.post(this, 0, listener::onAdClose);
    }

    public void destroyAd() {
        Ads.cancel(this);
        Ads.remove(screen);
        screen = null;
    }
}
