package com.heytap.msp.mobad.api;

/**
 * Stand-in for the ad service's start-up parameters.
 */
public class InitParams {
    /**
     * debug is kept but never read in this stub, so it changes nothing here, whereas the real
     * service turns on its debug mode with it.
     */
    private final boolean debug;

    private InitParams(Builder builder) {
        this.debug = builder.debug;
    }

    public static class Builder {
        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitParams build() {
            return new InitParams(this);
        }
    }
}
