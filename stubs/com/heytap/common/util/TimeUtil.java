package com.heytap.common.util;

/**
 * Stand-in for the common library's clock.
 */
public class TimeUtil {

    /** Now, in ms. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
