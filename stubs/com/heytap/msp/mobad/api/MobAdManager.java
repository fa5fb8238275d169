package com.heytap.msp.mobad.api;

import android.content.Context;

/**
 * Stand-in for the ad service's entry point. Plain, no network: it keeps the app id that the
 * service is started with; the ads in the ad package load only once it has one.
 */
public class MobAdManager {
    private static MobAdManager instance;
    private String appId;

    public static MobAdManager getInstance() {
        if (instance == null) {
            instance = new MobAdManager();
        }
        return instance;
    }

    public void init(Context context, String appId, InitParams initParams) {
        this.appId = appId;
    }

    public boolean isInited() {
        return appId != null && !appId.isEmpty();
    }
}
