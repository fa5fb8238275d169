/*
 * Adapter that implements IMgg by passing each ad call to the OppoAdSDK singleton, handing over
 * the Activity given to the constructor where the SDK method takes one. Constructing it starts the
 * SDK through initAdForActivity, so the interstitial and video loads begin before any flag is
 * queried. The interstitial-video pair is not forwarded: its flag always returns false and its
 * show call does nothing.
 */
package com.torlavio.sdk.gg.oppo;

import android.app.Activity;
import android.util.Log;

import com.torlavio.sdk.gg.IMgg;

/**
 * 代理调用类
 */
public class OppoAd implements IMgg {
    /**
     * Kept for the life of the adapter and handed to the banner, splash and native-banner calls
     * and to each forwarded flag query.
     */
    private Activity activity = null;

    public OppoAd(Activity ctx) {
        this.activity = ctx;
        Log.d("MARSDK", "OppoAd init.....");
        // initAdForActivity loads with MARSDK's context rather than ctx, and does nothing beyond
        // init when that context is null.
        OppoAdSDK.getInstance().initAdForActivity();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as supported, including the interstitial-video pair that does
        // nothing here.
        return true;
    }

    @Override
    public void showBanner(int pos) {
        OppoAdSDK.getInstance().showBanner(activity, pos);
    }

    @Override
    public void hideBanner() {
        OppoAdSDK.getInstance().hideBanner();
    }

    @Override
    public boolean getIntersFlag() {
        return OppoAdSDK.getInstance().getIntersFlag(activity);
    }

    @Override
    public void showInters() {
        OppoAdSDK.getInstance().showInters();
    }

    @Override
    public boolean getIntersVideoFlag() {
        return false;
    }

    @Override
    public void showIntersVideo() {

    }

    @Override
    public void showSplash() {
        OppoAdSDK.getInstance().showSplash(activity);
    }

    @Override
    public boolean getVideoFlag() {
        return OppoAdSDK.getInstance().getVideoFlag(activity);
    }

    @Override
    public void showVideo() {
        OppoAdSDK.getInstance().showVideo();
    }


    @Override
    public boolean getBigNativeFlag() {
        return OppoAdSDK.getInstance().getBigNativeFlag(activity);
    }

    @Override
    public void showBigNative() {
        OppoAdSDK.getInstance().showBigNative();
    }

    @Override
    public void hideBigNative() {
        OppoAdSDK.getInstance().hideBigNative();
    }

    @Override
    public void checkBigNative() {
        OppoAdSDK.getInstance().checkBigNative();
    }

    @Override
    public boolean getNativeIntersFlag() {
        return OppoAdSDK.getInstance().getNativeIntersFlag(activity);
    }

    @Override
    public void showNativeInters() {
        OppoAdSDK.getInstance().showNativeInters();
    }

    @Override
    public void showNativeBanner() {
        OppoAdSDK.getInstance().showNativeBanner(activity);
    }

    @Override
    public void hideNativeBanner() {
        OppoAdSDK.getInstance().hideNativeBanner();
    }
}
