package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the ad service's interstitial callbacks.
 */
public interface IInterstitialAdListener extends IBaseAdListener {

    void onAdReady();

    void onAdClose();
}
