package com.heytap.trace

import java.util.logging.Logger

/**
 * Reports each finished segment as one log line with its fields.
 */
class SegmentReporter(private val settingsStore: SettingsStore) {

    fun saveSegment(segment: Segment) {
        LOG.info("trace segment $segment, sampling ${settingsStore.getSamplingRatio()}%")
    }

    companion object {
        private val LOG = Logger.getLogger(SegmentReporter::class.java.name)
    }
}
