package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/**
 * Stand-in for the ad service's reward video: it plays a few seconds full-screen; played to the
 * end it rewards, dismissed by a tap before that it closes without a reward.
 */
public class RewardVideoAd {
    private final Context context;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private View screen;
    private long startTime;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * params is ignored, so this stub applies no fetch timeout to the load, unlike the real
     * service.
     */
    public void loadAd(RewardVideoAdParams params) {
        Ads.load(this, posId, listener::onAdFailed, listener::onAdSuccess);
    }

    /**
     * Shows a plain coloured view instead of a video. Left untapped for Ads.SHOW_MS, it counts as
     * played to the end.
     */
    public void showAd() {
        startTime = SystemClock.uptimeMillis();
        screen = Ads.screen((Activity) context, "Reward video " + posId, Color.rgb(106, 27, 154), v -> close(false));
        Ads.post(this, 0, listener::onVideoPlayStart);
        Ads.post(this, Ads.SHOW_MS, () -> close(true));
    }

    private void close(boolean complete) {
        if (screen == null) {
            return;
        }
        destroyAd();
        if (complete) {
            Ads.post(this, 0, listener::onVideoPlayComplete);
            Ads.post(this, 0, () -> listener.onReward());
        }
        long playedMs = SystemClock.uptimeMillis() - startTime;
        Ads.post(this, 0, () -> listener.onVideoPlayClose(playedMs));
    }

    public void destroyAd() {
        Ads.cancel(this);
        Ads.remove(screen);
        screen = null;
    }
}
