package com.torlavio.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host framework's runtime permission helper.
 */
public class MARPermission {
    private static MARPermission instance;
    private IPermissionResultListener listener;

    public static MARPermission getInstance() {
        if (instance == null) {
            instance = new MARPermission();
        }
        return instance;
    }

    public void requestPermissions(Activity activity, int requestCode, String[] permissions, IPermissionResultListener listener) {
        this.listener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionSuccess();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    /** An empty answer means the system cancelled the request. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (listener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    deniedForever.add(permissions[i]);
                }
            }
        }
        if (permissions.length == 0) {
            listener.onPermissionCanceled();
        } else if (denied.isEmpty()) {
            listener.onPermissionSuccess();
        } else {
            listener.onPermissionFailed(denied.toArray(new String[0]), deniedForever.toArray(new String[0]));
        }
    }
}
