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
        val createTraceId = SegmentRecorder.createTraceId(request.url(), method, request.headers()["Host"])
        // A null segment means this request is not traced, so it runs without trace headers and no
        // segment is saved.
        val startSegment = SegmentRecorder.startSegment(createTraceId, getSamplingRatio())
            ?: return processChain.invoke(request)
        val response = try {
            try {
                val b = request.headers()
                // Headers are set before the chain runs so the trace id and level go out with this
                // request.
                b["traceId"] = startSegment.traceId ?: ""
                val b2 = request.headers()
                b2["level"] = startSegment.level ?: ""
                val d = processChain.invoke(request)
                startSegment.targetIp = (d.attribute("targetIp") as String?) ?: ""
                startSegment.endTime = TimeUtil.currentTime()
                startSegment.status = d.code().toString()
                d
            } catch (e: IOException) {
                startSegment.endTime = TimeUtil.currentTime()
                startSegment.status = "error"
                startSegment.error = e.toString()
                throw e
            } catch (e2: RuntimeException) {
                startSegment.endTime = TimeUtil.currentTime()
                startSegment.status = "error"
                startSegment.error = e2.toString()
                throw e2
            }
        } catch (th: Throwable) {
            // The segment is saved even when the request fails; saving errors are ignored.
            runCatching { saveSegment(startSegment) }
            // The original failure is rethrown, so a failed save never replaces it.
            throw th
        }
        // A failed save is ignored so that the response is still returned.
        runCatching { saveSegment(startSegment) }
        return response
    }

    @Throws(Exception::class)
    override fun saveSegment(segment: Segment) {
        this.reporter.saveSegment(segment)
    }

    companion object
}
