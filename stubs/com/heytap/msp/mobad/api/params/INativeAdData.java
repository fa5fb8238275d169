package com.heytap.msp.mobad.api.params;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the ad service's native ad item. onAdShow and onAdClick send the show and click
 * reports.
 */
public interface INativeAdData {

    String getTitle();

    String getDesc();

    List<INativeAdFile> getIconFiles();

    INativeAdFile getLogoFile();

    int getCreativeType();

    boolean isAdValid();

    void onAdShow(View view);

    void onAdClick(View view);
}
