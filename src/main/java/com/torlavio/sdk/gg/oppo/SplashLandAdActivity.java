/*
 * Landscape splash screen launched by OppoAdSDK.showSplash: after the base fetchSplashAd step it
 * builds SplashAdParams from the inherited FETCH_TIME_OUT, title and desc, and creates a
 * LandSplashAd for codeID, passing itself twice. Any exception is logged and the activity
 * finishes; onDestroy releases the ad before the base teardown.
 */
package com.torlavio.sdk.gg.oppo;

import android.util.Log;

import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.torlavio.sdk.gg.oppo.components.SplashAdActivity;

/**
 * 横屏开屏
 */
public class SplashLandAdActivity extends SplashAdActivity {
    private LandSplashAd mSplashAd;

    @Override
    protected void fetchSplashAd() {
        super.fetchSplashAd();
        try {
            SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(FETCH_TIME_OUT)
                    .setTitle(title)
                    .setDesc(desc)
                    .build();
            mSplashAd = new LandSplashAd(this, codeID, this, splashAdParams);
        } catch (Exception e) {
            Log.e("MARSDK", "", e);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mSplashAd != null) {
            mSplashAd.destroyAd();
        }
        super.onDestroy();
    }
}
