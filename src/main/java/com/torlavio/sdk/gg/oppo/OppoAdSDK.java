/*
 * Singleton that drives the MobAdManager ad SDK: parseSDKParams stores the app and slot IDs,
 * initSDK starts MobAdManager once, and the rest load, query and show banner, splash,
 * interstitial, rewarded-video and native ads. parseSDKParams must run first, since initSDK and
 * every load read the fields it fills. Interstitials and videos cycle alike: a fetch replaces and
 * loads the ad, the listener marks it ready, a flag query refetches when it is neither ready nor
 * fetching, a show clears ready, and a close refetches a second later. Video results go to
 * MARSDK.onResult, and native ads are delegated to the NativeBig, NativeMore and NativeBanner
 * singletons.
 */
package com.torlavio.sdk.gg.oppo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.torlavio.sdk.ActivityCallbackAdapter;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.oppo.nv.NativeBanner;
import com.torlavio.sdk.gg.oppo.nv.NativeBig;
import com.torlavio.sdk.gg.oppo.nv.NativeMore;
import com.torlavio.sdk.utils.MARGgUtils;

public class OppoAdSDK {

    /**
     * The view holding the current banner; showBannerAd replaces it on every call and hideBanner
     * only sets it GONE.
     */
    private ViewGroup bannerAdContainer;
    /**
     * Each ad object here is destroyed and rebuilt on every load, and destroyed and nulled by the
     * onDestroy callback registered in initWhenOnCreate.
     */
    private BannerAd bannerAd;
    private InterstitialAd popupAd;
    private RewardVideoAd mRewardVideoAd;


    /**
     * The slot and app IDs below are filled only by parseSDKParams.
     */
    private String rewardVideoCodeID;

    private String popupCodeID;

    private String bannerCodeID;

    private String appID;

    /**
     * Compared case-insensitively with "landscape" in showSplash; any other value, null included,
     * picks the portrait splash.
     */
    private String splashOrientation;
    private String splashTitle;
    private String splashDesc;
    private boolean splashAuto;

    private String splashCodeID;
    private String bigNativeCodeID;
    private String nativeCodeID;


    /**
     * Set once by initSDK; nearly every public method returns early while it is false.
     */
    private boolean inited = false;
    /**
     * Created lazily by getInstance on the first call.
     */
    private static OppoAdSDK instance;
    /**
     * True from onAdReady until showInters, onAdClose or the next fetchInters clears it.
     */
    private boolean isLoadInters = false;
    /**
     * True from onAdSuccess until showVideo, callBackPlayVideo or the next fetchVideo clears it.
     */
    private boolean isLoadVideo = false;
    /**
     * Set by each fetch and cleared when its load fails, so a flag query starts no new load while
     * the ad is loading, ready or on screen.
     */
    private boolean isFetchInters = false;
    /**
     * Video counterpart of isFetchInters: set by fetchVideo, cleared by a load failure or a play
     * error.
     */
    private boolean isFetchVideo = false;
    /**
     * Set by onVideoPlayComplete or onReward and cleared by callBackPlayVideo; it picks the
     * reported code, "1" if set and "0" if not.
     */
    private boolean isReward = false;

    /**
     * True once callBackPlayVideo has reported the current video's outcome, so a later close or
     * landing-page close reports nothing; fetchVideo clears it.
     */
    private boolean isBackRet = false;

    private OppoAdSDK() {
    }

    /**
     * Lazily creates the single instance on the first call; every caller then shares its fields.
     */
    public static OppoAdSDK getInstance() {
        if (instance == null) {
            instance = new OppoAdSDK();
        }
        return instance;
    }

    /**
     * 初始化sdk init参数
     *
     * @param sdkParams
     */
    public void parseSDKParams(SDKParams sdkParams) {
        // Must run before initSDK, since appID is passed to MobAdManager.init from this field.
        appID = sdkParams.getString("OPPO_AD_APP_ID");

        splashCodeID = sdkParams.getString("OPPO_AD_SPLASH_POS_ID");
        splashTitle = sdkParams.getString("OPPO_AD_SPLASH_TITLE");
        splashDesc = sdkParams.getString("OPPO_AD_SPLASH_DESC");
        splashOrientation = sdkParams.getString("OPPO_AD_SPLASH_ORIENTATION");
        splashAuto = sdkParams.getBoolean("OPPO_AD_SPLASH_AUTO");

        bannerCodeID = sdkParams.getString("OPPO_AD_BANNER_POS_ID");
        popupCodeID = sdkParams.getString("OPPO_AD_POPUP_POS_ID");
        rewardVideoCodeID = sdkParams.getString("OPPO_AD_VIDEO_POS_ID");

        nativeCodeID = sdkParams.getString("OPPO_AD_NATIVE_POS_ID");
        bigNativeCodeID = sdkParams.getString("OPPO_AD_BIG_NATIVE_POS_ID");

        Log.d("MARSDK", "oppo ad sdk init param appid :" + appID);
    }

    /**
     * Guarded by inited, so a second call only logs a warning and returns.
     */
    public void initSDK() {
        try {
            Log.d("MARSDK", "oppo ad sdk init begin...");
            if (inited) {
                Log.w("MARSDK", "ad sdk already inited");
                return;
            }
            inited = true;
            InitParams initParams = new InitParams.Builder().setDebug(false).build();
            // Initialized with the Application from MARSDK, not an Activity, and with the appID
            // parsed earlier.
            MobAdManager.getInstance().init(MARSDK.getInstance().getApplication(), appID, initParams);
        } catch (Exception ex) {
            Log.d("MARSDK", "oppo ad sdk Exception init end." + "appId:" + appID);
            ex.printStackTrace();
        }
    }

    public void initWhenOnCreate() {
        // The callback's onDestroy releases the banner, interstitial and video objects and nulls
        // them, so the next fetch or show builds new ones; the banner container and native ads are
        // left as they are.
        MARSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onDestroy() {
                if (bannerAd != null) {
                    bannerAd.destroyAd();
                    bannerAd = null;
                }
                if (popupAd != null) {
                    popupAd.destroyAd();
                    popupAd = null;
                }
                if (mRewardVideoAd != null) {
                    mRewardVideoAd.destroyAd();
                    mRewardVideoAd = null;
                }
            }
        });

        initSDK();
    }

    /**
     * Starts the SDK if needed, then begins the first interstitial and video loads and initializes
     * native ads, all with MARSDK's current context; with no context only the init happens.
     */
    public void initAdForActivity() {
        if (!isInited()) {
            initSDK();
        }
        if (MARSDK.getInstance().getContext() != null) {
            fetchInters(MARSDK.getInstance().getContext());
            fetchVideo(MARSDK.getInstance().getContext());

            // Native slots left null or empty in the config skip initialization.
            if (nativeCodeID != null && !"".equals(nativeCodeID)) {
                NativeMore.getInstance().initNative(MARSDK.getInstance().getContext(), nativeCodeID);
            }
            if (bigNativeCodeID != null && !"".equals(bigNativeCodeID)) {
                NativeBig.getInstance().initNative(MARSDK.getInstance().getContext(), bigNativeCodeID);
            }
        }
    }

    /**
     * Builds a container for pos with MARGgUtils inside MARSDK.runOnMainThread, then lets
     * showBannerAd load into it.
     */
    public void showBanner(final Activity activity, final int pos) {
        if (!isInited()) {
            return;
        }
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OppoAdSDK.this.showBannerAd(activity, MARGgUtils.generateBannerViewContainer(activity, pos));
            }
        });
    }

    /**
     * Each call tears down any previous banner before building a new one: the old ad is destroyed,
     * its container emptied and destroyed, and a fresh BannerAd for bannerCodeID is loaded into
     * containerView. No isInited check is made here, so showBanner makes it first.
     */
    public void showBannerAd(final Activity activity, final ViewGroup containerView) {
        try {
            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerAd != null) {
                        bannerAd.destroyAd();
                        bannerAdContainer.removeAllViews();
                        bannerAd = null;
                    }
                    if (bannerAdContainer != null) {
                        MARGgUtils.destroySelf(bannerAdContainer);
                        bannerAdContainer = null;
                    }

                    bannerAdContainer = containerView;
                    bannerAdContainer.setVisibility(View.VISIBLE);

                    bannerAd = new BannerAd(activity, bannerCodeID);
                    // Banner events are only logged; a failed load is not retried until showBanner
                    // is called again.
                    bannerAd.setAdListener(new IBannerAdListener() {

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdFailed(String s) {
                            Log.d("MARSDK", "oppo onAdFailed. msg:" + s);
                        }

                        @Override
                        public void onAdFailed(int i, String s) {
                            Log.d("MARSDK", "oppo onAdFailed. msg:" + s);
                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdReady() {

                        }

                        @Override
                        public void onAdClose() {
                        }
                    });

                    // The view is attached before loadAd is called; a null view leaves the
                    // container empty while loading still proceeds.
                    View adView = bannerAd.getAdView();
                    if (adView != null) {
                        bannerAdContainer.addView(adView);
                        Log.d("MARSDK", "===================== banner add view.");
                    }
                    bannerAd.loadAd();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only hides the container; the banner ad stays loaded, and the next showBanner replaces it
     * rather than showing it again.
     */
    public void hideBanner() {
        if (!isInited()) {
            return;
        }

        if (bannerAdContainer != null) {
            bannerAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Launches a separate splash activity instead of loading here; an empty splashCodeID stops
     * before any launch.
     */
    public void showSplash(final Activity activity) {
        Log.d("MARSDK", "showSplashAd called.");
        if (!isInited()) {
            return;
        }

        if (TextUtils.isEmpty(splashCodeID)) {
            Log.d("MARSDK", "showPlashAd failed. splashCodeID is empty");
            return;
        }

        // For example, OPPO_AD_SPLASH_ORIENTATION set to "Landscape" launches
        // SplashLandAdActivity, while "portrait" or an unset value launches SplashPortAdActivity.
        if ("landscape".equalsIgnoreCase(splashOrientation)) {
            Intent intent = new Intent(activity, SplashLandAdActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, SplashPortAdActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Shows only a ready ad and clears the ready flag first, so a second call before the close
     * does nothing; the reload comes from onAdClose.
     */
    public void showInters() {
        Log.d("MARSDK", "showPopupAd called.");
        try {
            if (!isInited()) {
                return;
            }
            if (popupAd != null && isLoadInters) {
                isLoadInters = false;
                popupAd.showAd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean getIntersFlag(final Activity context) {
        Log.d("MARSDK", "getIntersFlag ================= " + isLoadInters);
        if (!isInited()) {
            return false;
        }
        // Querying the flag also triggers a reload. When not ready and no fetch is under way (none
        // yet, or the last load failed), a fetch is posted to the main thread and false is
        // returned now.
        if (!isLoadInters && !isFetchInters) {
            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    fetchInters(context);
                }
            });
        }
        return isLoadInters;
    }


    /**
     * Replaces any existing interstitial with a new one for popupCodeID and starts its load;
     * isLoadInters drops to false and isFetchInters stays true until the listener reports.
     */
    public void fetchInters(final Activity activity) {
        Log.d("MARSDK", "fetchInters called.");
        try {
            if (!isInited()) {
                return;
            }

            // Destroying the old ad first keeps a single interstitial alive at a time.
            if (popupAd != null) {
                popupAd.destroyAd();
                popupAd = null;
            }
            isLoadInters = false;
            isFetchInters = true;
            popupAd = new InterstitialAd(activity, popupCodeID);
            popupAd.setAdListener(new IInterstitialAdListener() {
                @Override
                public void onAdShow() {
                    Log.d("MARSDK", "oppo popup ad onAdShow");
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e("MARSDK", "oppo popup ad failed." + s);
                    // Clearing the fetch flag lets the next getIntersFlag query start a new load.
                    isFetchInters = false;
                }

                @Override
                public void onAdFailed(int i, String s) {
                    Log.e("MARSDK", "oppo popup ad failed." + s);
                    isFetchInters = false;
                }

                @Override
                public void onAdClick() {
                    Log.d("MARSDK", "oppo popup ad onAdClick");
                }

                @Override
                public void onAdReady() {
                    Log.d("MARSDK", "oppo popup ad onAdReady");
                    isLoadInters = true;
                }

                @Override
                public void onAdClose() {
                    Log.d("MARSDK", "oppo popup ad closed");
                    // The reload waits one second (1 * 1000 ms); isFetchInters stays true across
                    // the gap, so a flag query in between does not start a second fetch.
                    isLoadInters = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchInters(activity);
                        }
                    }, 1 * 1000L);

                }
            });
            popupAd.loadAd();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same rule as showInters: only a ready video plays, and the ready flag is cleared before
     * showAd.
     */
    public void showVideo() {
        Log.d("MARSDK", "showRewardVideoAd called.");
        try {
            if (!isInited()) {
                return;
            }

            if (mRewardVideoAd != null && isLoadVideo) {
                isLoadVideo = false;
                mRewardVideoAd.showAd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean getVideoFlag(final Activity context) {
        Log.d("MARSDK", "getVideoFlag ================= " + isLoadVideo);
        if (!isInited()) {
            return false;
        }
        // Same reload-on-query behaviour as getIntersFlag; a loading or playing video is left alone.
        if (!isLoadVideo && !isFetchVideo) {
            MARSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    fetchVideo(context);
                }
            });
        }
        return isLoadVideo;
    }


    /**
     * Replaces any existing reward video and loads a new one for rewardVideoCodeID with a 3000 ms
     * fetch timeout, resetting the ready, fetching and reported state first; isReward is left for
     * callBackPlayVideo to clear.
     */
    public void fetchVideo(final Activity activity) {

        Log.d("MARSDK", "loadRewardVideoAd called.");
        if (!isInited()) {
            return;
        }

        try {

            if (mRewardVideoAd != null) {
                mRewardVideoAd.destroyAd();
                mRewardVideoAd = null;
            }
            isLoadVideo = false;
            isFetchVideo = true;
            // Clearing isBackRet lets the new video's close report its own result.
            isBackRet = false;
            mRewardVideoAd = new RewardVideoAd(activity, rewardVideoCodeID, new IRewardVideoAdListener() {
                @Override
                public void onAdSuccess() {
                    Log.d("MARSDK", "oppo reward video ad load success.");
                    isLoadVideo = true;

                }

                @Override
                public void onAdFailed(String s) {
                    Log.e("MARSDK", "oppo reward video ad failed. " + s);
                    isFetchVideo = false;
                }

                @Override
                public void onAdFailed(int code, String s) {
                    Log.e("MARSDK", "oppo reward video ad failed. " + s);
                    isFetchVideo = false;
                }

                @Override
                public void onAdClick(long l) {

                }

                @Override
                public void onVideoPlayStart() {
                    Log.d("MARSDK", "reward video begin play");
                }

                @Override
                public void onVideoPlayComplete() {
                    Log.d("MARSDK", "reward video end play");
                    // Finishing playback counts as a reward even if onReward never fires.
                    isReward = true;
                }

                @Override
                public void onVideoPlayError(String s) {
                    Log.e("MARSDK", "oppo reward video ad play failed. " + s);
                    // A play error reports failure at once and sets isBackRet. A later close then
                    // neither reports again nor schedules a reload; the next flag query loads.
                    isFetchVideo = false;
                    callBackPlayVideo(false);
                }

                @Override
                public void onVideoPlayClose(long l) {
                    Log.d("MARSDK", "reward video close");
                    if (isBackRet) {
                        return;
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchVideo(activity);
                        }
                    }, 1 * 1000L);

                    callBackPlayVideo(isReward);

                }

                @Override
                public void onLandingPageOpen() {
                    Log.d("MARSDK", "reward video landing page open");
                }

                @Override
                public void onLandingPageClose() {
                    Log.d("MARSDK", "reward video landing page close");
                    // A landing page closed while the video still plays unrewarded leaves the
                    // outcome to the video's own close.
                    if (isBackRet || !isReward) {
                        return;
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchVideo(activity);
                        }
                    }, 1 * 1000L);

                    // Once rewarded, the landing-page close path mirrors onVideoPlayClose, so
                    // whichever comes first wins.
                    callBackPlayVideo(isReward);
                }

                @Override
                public void onReward(java.lang.Object... objects) {
                    isReward = true;
                    Log.d("MARSDK", "reward video onReward called in oppo");
                }
            });
            RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
            mRewardVideoAd.loadAd(rewardVideoAdParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets the ready and reward state, marks the outcome reported and sends result type 100 to
     * MARSDK.onResult, with "1" when rewarded or "0" otherwise; every video outcome path in
     * fetchVideo ends here.
     */
    public void callBackPlayVideo(boolean isRewarded) {
        Log.d("MARSDK", "showVideoFlag ================= ");
        isLoadVideo = false;
        isReward = false;
        isBackRet = true;
        String code = "0";
        if (isRewarded) {
            code = "1";
        }
        MARSDK.getInstance().onResult(100, code);
    }

    /**
     * Returns true as soon as NativeBig reports a loaded ad; otherwise asks it through
     * runOnMainThread to load bigNativeCodeID and returns false, so callers poll until it turns
     * true.
     */
    public boolean getBigNativeFlag(final Activity activity) {

        Log.d("MARSDK", "getBigNativeFlag ================= ");
        if (!isInited()) {
            return false;
        }
        boolean isLoad = NativeBig.getInstance().getNativeFlag();
        if (isLoad) {
            return true;
        }
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeBig.getInstance().loadNativeAd(bigNativeCodeID);
            }
        });
        return false;
    }

    /**
     * Show, hide and check here only pass through to NativeBig once the SDK is inited.
     */
    public void showBigNative() {
        Log.d("MARSDK", "showBigNative ================= ");
        if (!isInited()) {
            return;
        }
        NativeBig.getInstance().showNativeAd();
    }

    public void hideBigNative() {
        Log.d("MARSDK", "hideBigNative ================= ");
        if (!isInited()) {
            return;
        }
        NativeBig.getInstance().hideNativeAd();
    }

    public void checkBigNative() {
        Log.d("MARSDK", "checkBigNative ================= ");
        if (!isInited()) {
            return;
        }
        NativeBig.getInstance().checkBigNative();
    }


    /**
     * Same poll-and-load pattern as getBigNativeFlag, using NativeMore and nativeCodeID.
     */
    public boolean getNativeIntersFlag(final Activity activity) {

        Log.d("MARSDK", "getNativeIntersFlag ================= ");
        if (!isInited()) {
            return false;
        }
        boolean isLoad = NativeMore.getInstance().getNativeFlag();
        if (isLoad) {
            return true;
        }

        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeMore.getInstance().loadNativeAd(nativeCodeID);
            }
        });
        return false;
    }

    public void showNativeInters() {
        Log.d("MARSDK", "showNative ================= ");
        if (!isInited()) {
            return;
        }
        NativeMore.getInstance().showNativeAd();
    }

    /**
     * Unlike the other native calls this skips the isInited check; on first use NativeBanner is
     * initialized with nativeCodeID, the same slot as the native interstitial, and then allowed to
     * show.
     */
    public void showNativeBanner(final Activity activity) {
        Log.d("MARSDK", "showNativeBanner ================= ");

        if (!NativeBanner.getInstance().getBannerInit()) {
            NativeBanner.getInstance().initNative(activity, nativeCodeID);
        }

        NativeBanner.getInstance().setCanShowBanner();
    }

    /**
     * Passes straight to NativeBanner with no isInited check.
     */
    public void hideNativeBanner() {
        Log.d("MARSDK", "hideNativeBanner ================= ");
        NativeBanner.getInstance().hideNativeAd();
    }


    /**
     * Read-only access to the splash settings stored by parseSDKParams.
     */
    public String getSplashCodeID() {
        return splashCodeID;
    }

    public String getSplashTitle() {
        return splashTitle;
    }

    public String getSplashDesc() {
        return splashDesc;
    }

    public boolean isSplashAuto() {
        return splashAuto;
    }

    public boolean isInited() {
        return this.inited;
    }

}
