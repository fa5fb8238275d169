package com.torlavio.sdk;

/**
 * Stand-in for the host framework's activity callback: the game activity's events reach the
 * plug-in through it. Override what is needed.
 */
public class ActivityCallbackAdapter {

    public void onDestroy() {
    }
}
