package com.torlavio.sdk.gg;

/**
 * Stand-in for the host framework's ad plug-in interface: the calls that the game makes.
 */
public interface IMgg {

    boolean isSupportMethod(String methodName);

    void showBanner(int pos);

    void hideBanner();

    boolean getIntersFlag();

    void showInters();

    boolean getIntersVideoFlag();

    void showIntersVideo();

    void showSplash();

    boolean getVideoFlag();

    void showVideo();

    boolean getBigNativeFlag();

    void showBigNative();

    void hideBigNative();

    void checkBigNative();

    boolean getNativeIntersFlag();

    void showNativeInters();

    void showNativeBanner();

    void hideNativeBanner();
}
