package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the ad service's callbacks that banner, interstitial and splash ads share.
 */
public interface IBaseAdListener {

    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();
}
