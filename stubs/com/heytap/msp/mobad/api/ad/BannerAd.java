package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

/**
 * Stand-in for the ad service's banner: a plain view that shows the banner once it is loaded,
 * until the banner is destroyed.
 */
public class BannerAd {
    private final String posId;
    private final TextView adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        this.adView = new TextView(activity);
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.BLACK);
        adView.setBackgroundColor(Color.rgb(255, 213, 79));
        adView.setVisibility(View.GONE);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        Ads.load(this, posId, listener::onAdFailed, () -> {
            adView.setText("Banner ad " + posId);
            adView.setVisibility(View.VISIBLE);
            listener.onAdReady();
            listener.onAdShow();
        });
    }

    /** Drops a pending load and empties the view. */
    public void destroyAd() {
        Ads.cancel(this);
        adView.setVisibility(View.GONE);
    }
}
