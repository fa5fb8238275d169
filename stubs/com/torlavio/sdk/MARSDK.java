package com.torlavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the game SDK framework (the host) that loads this plug-in: its entry point, with
 * the members that the plug-in calls and what the game's activity needs to set it going.
 */
public class MARSDK {

    /** Where the game receives the plug-in's results. */
    public interface ResultListener {
        void onResult(int code, String msg);
    }

    private static MARSDK instance;

    private Activity context;
    private ActivityCallbackAdapter activityCallback;
    private ResultListener resultListener;

    public static MARSDK getInstance() {
        if (instance == null) {
            instance = new MARSDK();
        }
        return instance;
    }

    /** The game's activity hands itself in on create. */
    public void setContext(Activity activity) {
        this.context = activity;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return context == null ? null : context.getApplication();
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    public void onResult(int code, String msg) {
        if (resultListener != null) {
            resultListener.onResult(code, msg);
        }
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    /** The game's activity calls this from its own onDestroy. */
    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
