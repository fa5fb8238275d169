/*
 * Wraps each outgoing request in a trace segment, using a trace id built from URL, method and Host
 * header plus the stored sampling ratio. When a segment starts, it tags the request headers, runs
 * the chain, records status, target IP or error, and always passes the segment to the reporter.
 */
package com.heytap.trace

import com.heytap.common.util.TimeUtil
import com.heytap.nearx.net.Request
import com.heytap.nearx.net.Response
import java.io.IOException

class TraceInterceptor(private val settingsStore: SettingsStore) : Interceptor {

    private val reporter = SegmentReporter(settingsStore)

    override fun getSamplingRatio(): Int {
        return settingsStore.getSamplingRatio()
    }

    override fun intercept(request: Request, method: String, processChain: Function1<Request, Response>): Response {
        val traceId = SegmentRecorder.createTraceId(request.url(), method, request.headers()["Host"])
        // A null segment skips headers and reporting entirely.
        val segment = SegmentRecorder.startSegment(traceId, getSamplingRatio())
            ?: return processChain.invoke(request)
        val response = try {
            try {
                // Headers are set before the chain runs so downstream handlers see them; null
                // values become empty strings.
                request.headers()["traceId"] = segment.traceId ?: ""
                request.headers()["level"] = segment.level ?: ""
                val result = processChain.invoke(request)
                segment.targetIp = (result.attribute("targetIp") as String?) ?: ""
                segment.endTime = TimeUtil.currentTime()
                segment.status = result.code().toString()
                result
            } catch (e: IOException) {
                segment.endTime = TimeUtil.currentTime()
                segment.status = "error"
                segment.error = e.toString()
                throw e
            } catch (e: RuntimeException) {
                segment.endTime = TimeUtil.currentTime()
                segment.status = "error"
                segment.error = e.toString()
                throw e
            }
        } catch (e: Throwable) {
            // The segment is saved even when the request fails; saving errors are ignored.
            runCatching { saveSegment(segment) }
            throw e
        }
        // Save failures are swallowed so a good response is still returned.
        runCatching { saveSegment(segment) }
        return response
    }

    @Throws(Exception::class)
    override fun saveSegment(segment: Segment) {
        this.reporter.saveSegment(segment)
    }
}
