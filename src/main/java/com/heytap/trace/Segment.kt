package com.heytap.trace

/**
 * The trace of one request: its id and level, sent as headers, when it started and ended, the
 * address that answered, and its status or error.
 */
class Segment(val traceId: String?, val level: String?, val startTime: Long) {
    var targetIp: String? = null
    var endTime: Long = 0
    var status: String? = null
    var error: String? = null

    override fun toString(): String =
        "Segment(traceId=$traceId, level=$level, startTime=$startTime, endTime=$endTime, " +
            "targetIp=$targetIp, status=$status, error=$error)"
}
