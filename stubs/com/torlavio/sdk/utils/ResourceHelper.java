package com.torlavio.sdk.utils;

import android.content.Context;

/**
 * Stand-in for the host framework's resource lookup by name.
 */
public class ResourceHelper {

    /** The id of "R.type.name" in the app's package, 0 when there is none. */
    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
