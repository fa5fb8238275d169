package com.torlavio.sdk.permission;

/**
 * Stand-in for the host framework's permission request outcome.
 */
public interface IPermissionResultListener {

    void onPermissionSuccess();

    void onPermissionFailed(String[] deniedPermissions, String[] deniedForeverPermissions);

    void onPermissionCanceled();
}
