package com.heytap.trace.example

import com.heytap.nearx.net.Request
import com.heytap.nearx.net.Response
import com.heytap.trace.SettingsStore
import com.heytap.trace.TraceInterceptor
import java.io.IOException

/**
 * Sends two requests through TraceInterceptor (example): one whose chain answers and one whose
 * chain fails. Each prints the headers it went out with; the reporter logs each segment.
 */
fun main() {
    val interceptor = TraceInterceptor(SettingsStore(100))
    val answered = Request("https://game.example/api/config").apply { headers()["Host"] = "game.example" }
    val response = interceptor.intercept(answered, "GET") { request ->
        println("sent ${request.url()} with headers ${request.headers()}")
        Response(200, mapOf("targetIp" to "127.0.0.1"))
    }
    println("answered ${response.code()}")

    val failing = Request("https://game.example/api/score").apply { headers()["Host"] = "game.example" }
    try {
        interceptor.intercept(failing, "POST") { request ->
            println("sent ${request.url()} with headers ${request.headers()}")
            throw IOException("connection refused")
        }
    } catch (e: IOException) {
        println("failed: $e")
    }
}
