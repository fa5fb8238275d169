package com.torlavio.sdk.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the host framework's ad view helpers.
 */
public class MARGgUtils {

    /** Position 1 puts the banner at the top of the screen; any other at the bottom. */
    public static final int POS_TOP = 1;

    /** Adds a full-width container to the activity's content, at the edge that pos names. */
    public static ViewGroup generateBannerViewContainer(Activity activity, int pos) {
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, pos == POS_TOP ? Gravity.TOP : Gravity.BOTTOM));
        return container;
    }

    public static void destroySelf(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
