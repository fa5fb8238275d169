/*
 * Keeps one big native ad overlay in a process-wide singleton. initNative inflates
 * activity_big_native over the activity's content, finds the ad container and starts a load. In
 * loadNativeAd, the NativeAd listener keeps the first returned ad in adItem and sets isLoadReady.
 * showNativeAd fills the overlay through AQuery, wires clicks to the ad and reports the show, and
 * hideNativeAd hides it again. When loadNativeAd is called before initNative, it first runs
 * initNative on MARSDK's context.
 */
package com.torlavio.sdk.gg.oppo.nv;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.log.Log;

import java.util.List;

/**
 * Lazily created singleton for a big native ad overlay that is loaded ahead of time and shown on
 * request.
 */
public class NativeBig {
    /**
     * Replaced by each loadNativeAd call that gets past the initialization check.
     */
    private NativeAd mOppoNativeAd;
    /**
     * The ad that showNativeAd displays. A later failed load clears only isLoadReady, so an
     * earlier ad can still be shown.
     */
    private INativeAdData adItem;

    /**
     * The position id used by checkBigNative and by loadNativeAd when it has to initialize first;
     * initNative sets it.
     */
    private String native_id = "0";

    private Activity _activity;
    private View view;

    /**
     * Non-null only after initNative has found the container, so loadNativeAd uses it as the
     * initialized mark.
     */
    private ViewGroup mAppBigAdView;
    protected AQuery mAQuery;

    /**
     * True only after a load returned a non-empty list; reset on failure and on error.
     */
    private boolean isLoadReady = false;

    private static NativeBig instance = null;

    /**
     * Creates the instance on the first call; its fields hold the overlay and the ad for every
     * later caller.
     */
    public static NativeBig getInstance()
    {
        if(instance == null ) {
            instance = new NativeBig();
        }
        return instance;
    }

    private NativeBig(){}

    /**
     * Looks up a view id by name in the activity's package at run time; getIdentifier returns 0
     * when no such id exists.
     */
    private int id(String name)
    {
        return _activity.getResources().getIdentifier(name, "id", _activity.getPackageName());
    }

    /**
     * Adds a hidden overlay over the activity content and starts the first load.
     */
    public void initNative(final Activity activity, String nativeId )
    {
        // A second call adds another overlay and points the fields at the newest one.
        native_id = nativeId;
        _activity = activity;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The layout is found by name, and its root is inflated with a null parent, so it takes
        // the params given to addContentView.
        view = LayoutInflater.from(_activity).inflate(_activity.getResources().getIdentifier("activity_big_native", "layout", _activity.getPackageName()), null);
        // 添加到主View中
        _activity.addContentView(view, layoutParams);
        // 需要展示的广告View
        mAppBigAdView = view.findViewById(id("app_layout_big"));
        mAQuery = new AQuery(activity);

        // The load starts before the overlay is hidden; its result comes later through the
        // listener.
        loadNativeAd(nativeId);

        view.setVisibility(View.GONE);

        Log.d("MARSDK_NATIVE", "initNative ================= big");
    }

    public void loadNativeAd(String nativeId)
    {
        // Not yet initialized: initNative performs the load with the stored native_id.
        if (mAppBigAdView == null)
        {
            // initNative sets mAppBigAdView before calling back here, so when the layout has that
            // id the second call goes on to the request. The nativeId argument is dropped in
            // favour of native_id.
            initNative(MARSDK.getInstance().getContext(), native_id);
            return;
        }
        // 拉取信息流广告
        mOppoNativeAd = new NativeAd(MARSDK.getInstance().getContext(), nativeId, new INativeAdListener() {

            @Override
            public void onAdSuccess(List<INativeAdData> iNativeAdDataList) {
                Log.d("MARSDK_NATIVE", "big onADLoaded ================= msg === "+iNativeAdDataList);
                // 取第一条广告
                isLoadReady = iNativeAdDataList != null && iNativeAdDataList.size() > 0;
                // A null or empty list clears the flag but leaves the previous adItem in place.
                if (isLoadReady) {
                    adItem = iNativeAdDataList.get(0);
                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                Log.d("MARSDK_NATIVE", "big onAdFailed ================= msg === "+nativeAdError);
                isLoadReady = false;
            }

            @Override
            public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
                Log.d("MARSDK_NATIVE", "big onAdError ================= msg === "+nativeAdError);
                isLoadReady = false;
            }
        });
        mOppoNativeAd.loadAd();
    }

    public void showNativeAd()
    {
        // Only a null adItem stops the show; isLoadReady is not checked here.
        if(adItem == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);

        // 设置icon
        if (adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0) {
            // Uses the first icon file; AQuery's image(url, false, true) skips the memory cache
            // and uses the file cache.
            mAQuery.id(id("app_icon_view_big")).image(adItem.getIconFiles().get(0).getUrl(), false, true);
        }
        // 设置标题
        if (adItem.getTitle() != null) {
            mAQuery.id(id("app_title_view_big")).text(adItem.getTitle());
        }
        // 设置描述
        if (adItem.getDesc() != null) {
            mAQuery.id(id("app_desc_view_big")).text(adItem.getDesc());
        }
        // 设置广告logo
        if(adItem.getLogoFile() != null) {
            mAQuery.id(id("app_ad_logo_big")).image(adItem.getLogoFile().getUrl(), false, true);
        }

        // 容器与安装按钮点击
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MARSDK_NATIVE", "onClick ================= big");
                adItem.onAdClick(view);
            }
        };
        // The container and the install button share one listener, so each click on either logs
        // and reports once to adItem.
        mAppBigAdView.setOnClickListener(click);
        mAQuery.id(id("install_btn_big")).clicked(click);

        // 上报广告展现
        adItem.onAdShow(mAppBigAdView);
    }

    public void hideNativeAd()
    {
        // Does nothing before initNative has inflated the overlay.
        if (view != null)
            view.setVisibility(View.GONE);
    }

    /**
     * Only reads the flag and starts no load.
     */
    public boolean getNativeFlag()
    {
        Log.d("MARSDK_NATIVE", "getNativeFlag big ================= "+isLoadReady);
        return isLoadReady;
    }

    /**
     * Starts a load when no ad is ready.
     */
    public void checkBigNative()
    {
        // Starts a load with the stored native_id whenever the flag is false, even while an
        // earlier load is still pending.
        if (!isLoadReady) {
            loadNativeAd(native_id);
        }
    }
}
