/*
 * Tests TraceInterceptor through the log that SegmentReporter writes. A logging handler added
 * before each test and removed after it collects each record's message, so the count and text of
 * saved segments can be checked. Ratios of 100 and 0 fix the outcome of sampling, because
 * startSegment traces only when nextInt(100) is below the ratio.
 */
package com.heytap.trace

import com.heytap.nearx.net.Request
import com.heytap.nearx.net.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.IOException
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

class TraceInterceptorTest {
    private val reports = mutableListOf<String>()
    private val reporterLog = Logger.getLogger(SegmentReporter::class.java.name)
    private val handler = object : Handler() {
        override fun publish(record: LogRecord) {
            // The message is the reporter's finished text, which holds the segment's toString.
            reports += record.message
        }

        override fun flush() {}
        override fun close() {}
    }

    @Before
    fun listen() = reporterLog.addHandler(handler)

    @After
    fun stop() = reporterLog.removeHandler(handler)

    /**
     * A fresh request for each call, so headers added during one intercept do not carry into the
     * next.
     */
    private fun request() = Request("https://game.example/api").apply { headers()["Host"] = "game.example" }

    @Test
    fun sampledRequestsGoOutWithTraceHeadersAndSaveTheirSegments() {
        val sent = mutableListOf<Map<String, String>>()
        val interceptor = TraceInterceptor(SettingsStore(100))
        repeat(2) {
            val response = interceptor.intercept(request(), "GET") {
                // Copies the headers as they were when the request was sent.
                sent += HashMap(it.headers())
                Response(200, mapOf("targetIp" to "127.0.0.1"))
            }
            assertEquals(200, response.code())
        }
        assertEquals(SegmentRecorder.ROOT_LEVEL, sent[0]["level"])
        // The two requests have the same method, URL and host, yet their ids differ because
        // createTraceId appends a random UUID after the hash.
        assertNotEquals(sent[0]["traceId"], sent[1]["traceId"])
        assertEquals(2, reports.size)
        val report = reports[0]
        assertTrue(report, report.contains("traceId=${sent[0]["traceId"]}, level=0"))
        assertTrue(report, report.contains("targetIp=127.0.0.1, status=200, error=null"))
        // An endTime of 0 would mean the segment was saved without being ended.
        assertTrue(report, !report.contains("endTime=0,"))
    }

    @Test
    fun unsampledRequestRunsUntouched() {
        var sent: Map<String, String> = emptyMap()
        val response = TraceInterceptor(SettingsStore(0)).intercept(request(), "GET") {
            sent = HashMap(it.headers())
            Response(204, emptyMap())
        }
        assertEquals(204, response.code())
        // Only the Host header set by request() remains, so no trace headers were added.
        assertEquals(mapOf("Host" to "game.example"), sent)
        assertTrue(reports.isEmpty())
    }

    @Test
    fun failedRequestSavesItsErrorAndRethrows() {
        val failure = IOException("connection refused")
        val thrown = assertThrows(IOException::class.java) {
            TraceInterceptor(SettingsStore(100)).intercept(request(), "POST") { throw failure }
        }
        // The very same exception object comes back, not a wrapper around it.
        assertSame(failure, thrown)
        assertEquals(1, reports.size)
        assertTrue(reports[0], reports[0].contains("status=error, error=java.io.IOException: connection refused"))
    }
}
