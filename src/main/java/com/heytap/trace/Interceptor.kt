package com.heytap.trace

import com.heytap.nearx.net.Request
import com.heytap.nearx.net.Response

/**
 * Sees each request on its way out: [intercept] runs [processChain] to send it and returns its
 * response, tracing a share of the requests given by [getSamplingRatio].
 */
interface Interceptor {

    fun getSamplingRatio(): Int

    fun intercept(request: Request, method: String, processChain: Function1<Request, Response>): Response

    @Throws(Exception::class)
    fun saveSegment(segment: Segment)
}
