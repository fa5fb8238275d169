package com.heytap.trace

import com.heytap.common.util.TimeUtil
import java.util.UUID
import java.util.concurrent.ThreadLocalRandom

/**
 * Starts the segments of sampled requests.
 */
object SegmentRecorder {

    /** The level of a segment that a request starts, with no trace above it. */
    const val ROOT_LEVEL = "0"

    /** A new id for each request, led by a short hash of what it asks for. */
    @JvmStatic
    fun createTraceId(url: String?, method: String?, host: String?): String {
        val request = Integer.toHexString("$method $url $host".hashCode())
        return "$request-${UUID.randomUUID().toString().replace("-", "")}"
    }

    /**
     * A started segment when the request falls in the sampled share, null when it is left out:
     * [samplingRatio] 100 traces every request, 0 none.
     */
    @JvmStatic
    fun startSegment(traceId: String, samplingRatio: Int): Segment? {
        if (ThreadLocalRandom.current().nextInt(100) >= samplingRatio) {
            return null
        }
        return Segment(traceId, ROOT_LEVEL, TimeUtil.currentTime())
    }
}
