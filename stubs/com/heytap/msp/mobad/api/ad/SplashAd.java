package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

/**
 * Stand-in for the ad service's portrait splash: the fetch starts when it is made; the ad shows
 * over the activity and is dismissed after a few seconds.
 */
public class SplashAd {

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        Ads.load(this, posId, listener::onAdFailed, () -> {
            Ads.screen(activity, params.getTitle() + "\n" + params.getDesc(), Color.rgb(46, 125, 50), null);
            listener.onAdShow();
            Ads.post(this, Ads.SHOW_MS, listener::onAdDismissed);
        });
    }

    public void destroyAd() {
        Ads.cancel(this);
    }
}
