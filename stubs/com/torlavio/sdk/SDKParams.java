package com.torlavio.sdk;

import java.util.HashMap;

/**
 * Stand-in for the host framework's plug-in parameters: string keys to string values.
 */
public class SDKParams extends HashMap<String, String> {

    /** Null when the key is absent. */
    public String getString(String key) {
        return get(key);
    }

    /** True for "true" in any case. */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(get(key));
    }
}
