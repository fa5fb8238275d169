package com.heytap.msp.mobad.api.params;

/**
 * Stand-in for the ad service's reward video parameters.
 */
public class RewardVideoAdParams {
    /**
     * Kept but never read by any stub shown, so loads here never time out.
     */
    private final long fetchTimeout;

    private RewardVideoAdParams(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
    }

    public static class Builder {
        private long fetchTimeout;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams(this);
        }
    }
}
