package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the ad service's splash callbacks.
 */
public interface ISplashAdListener extends IBaseAdListener {

    void onAdShow(String msg);

    void onAdDismissed();
}
