package com.torlavio.sdk.gg.control;

/**
 * Stand-in for the host framework's ad control settings.
 */
public class MggControl {
    private static MggControl instance;

    /** The native banner's refresh interval in seconds; 0 when unset. */
    private int bannerUpdate;

    public static MggControl getInstance() {
        if (instance == null) {
            instance = new MggControl();
        }
        return instance;
    }

    public int getBannerUpdate() {
        return bannerUpdate;
    }

    public void setBannerUpdate(int seconds) {
        this.bannerUpdate = seconds;
    }
}
