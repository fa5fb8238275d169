package com.heytap.trace

/**
 * The tracing settings that the caller hands in: the percentage of requests traced, 0 to 100.
 */
open class SettingsStore(private val samplingRatio: Int) {

    open fun getSamplingRatio(): Int = samplingRatio
}
