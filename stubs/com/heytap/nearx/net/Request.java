package com.heytap.nearx.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the network library's request: what is put in its headers goes out with it.
 */
public class Request {
    private final String url;
    private final Map<String, String> headers = new HashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }

    public Map<String, String> headers() {
        return headers;
    }
}
