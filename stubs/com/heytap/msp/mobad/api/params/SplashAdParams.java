package com.heytap.msp.mobad.api.params;

/**
 * Stand-in for the ad service's splash ad parameters.
 */
public class SplashAdParams {
    /**
     * Kept but never read by the splash stub, so a splash load here never times out, unlike the
     * real service.
     */
    private final long fetchTimeout;
    private final String title;
    private final String desc;

    private SplashAdParams(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.title = builder.title;
        this.desc = builder.desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public static class Builder {
        private long fetchTimeout;
        private String title;
        private String desc;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
