package com.heytap.nearx.net;

import java.util.Map;

/**
 * Stand-in for the network library's response: a status code and named attributes of the
 * exchange, such as "targetIp".
 */
public class Response {
    private final int code;
    private final Map<String, Object> attributes;

    public Response(int code, Map<String, Object> attributes) {
        this.code = code;
        this.attributes = attributes;
    }

    public int code() {
        return code;
    }

    public Object attribute(String name) {
        return attributes.get(name);
    }
}
