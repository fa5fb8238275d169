/*
 * Singleton that shows one native ad as a banner overlay on the host activity and refreshes it on
 * a timer. initNative inflates the overlay, starts the first load and schedules periodic reloads.
 * Each load callback keeps the first returned ad and calls showNativeAd. showNativeAd fills the
 * views and reports the impression only when showing has been allowed through setCanShowBanner and
 * the ad is valid. limit_cnt counts failed loads and halts timed reloads after too many,
 * isCloseBanner makes the timer skip rounds after the user taps close, and isCanShow is toggled by
 * setCanShowBanner and hideNativeAd.
 */
package com.torlavio.sdk.gg.oppo.nv;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.control.MggControl;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NativeBanner {
    private NativeAd mOppoNativeAd;
    private INativeAdData adItem;

    private String native_id = "0";
    private Activity _activity;
    private View view;

    private ViewGroup mAppBannerAdView;
    protected AQuery mAQuery;

    /**
     * Failure counter. It starts at 0, each successful load resets it to 1, and each failure or
     * error adds 1. Once it exceeds 5 the timer stops calling loadNativeBanner, and only a
     * successful load started elsewhere lowers it again. For example, after one success, five
     * failures in a row bring it to 6 and timed reloads stop.
     */
    private int limit_cnt = 0;

    private static NativeBanner instance = null;


    public static NativeBanner getInstance()
    {
        // Created on the first call; later calls return the same object, so every field below is
        // shared by all callers.
        if(instance == null ) {
            instance = new NativeBanner();
        }
        return instance;
    }

    /**
     * Set when the user taps close. While it is set, the timer skips loads until isCloseBannerCnt
     * has counted past 2.
     */
    private boolean isCloseBanner = false;

    private int isCloseBannerCnt = 0;

    private boolean isInit = false;
    /**
     * Starts false, so loads that succeed before setCanShowBanner keep the ad in adItem without
     * displaying it.
     */
    private boolean isCanShow = false;

    private NativeBanner(){}

    public void initNative(final Activity activity, String nativeId )
    {
        // isInit is set before any view work. Calling this method again adds a second overlay and
        // starts a second reload timer.
        isInit = true;
        native_id = nativeId;
        _activity = activity;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(_activity);
        // The layout and ids are resolved by name at run time, so the host app must ship resources
        // named activity_native_banner and app_layout_banner.
        view = inflater.inflate(_activity.getResources().getIdentifier("activity_native_banner", "layout", _activity.getPackageName()), null);

        // 添加到主View中
        _activity.addContentView(view, layoutParams);

        // 需要展示的广告View
        mAppBannerAdView = view.findViewById(_activity.getResources().getIdentifier("app_layout_banner", "id", _activity.getPackageName()));
        mAQuery = new AQuery(_activity);

        loadNativeBanner(nativeId);

        // The overlay starts hidden; only showNativeAd makes it visible.
        view.setVisibility(View.GONE);

        Log.d("MARSDK", "initNative ================= banner");

        // banner 定时展示
        startReloadTimer();
    }

    public void loadNativeBanner(String nativeId)
    {
        if (view == null)
        {
            // Initializes lazily when no overlay exists yet, using the stored native_id instead of
            // the argument; initNative then performs the load itself.
            initNative(MARSDK.getInstance().getContext(), native_id);
            return;
        }
        // 拉取信息流广告
        mOppoNativeAd = new NativeAd(MARSDK.getInstance().getContext(), nativeId, new INativeAdListener() {

            @Override
            public void onAdSuccess(List<INativeAdData> iNativeAdDataList) {
                Log.d("MARSDK", "loadNativeBanner onADLoaded ================= msg === "+iNativeAdDataList);

                // 取第一条广告
                if (iNativeAdDataList != null && iNativeAdDataList.size() > 0) {
                    adItem = iNativeAdDataList.get(0);
                }

                showNativeAd();
                // Setting 1 rather than 0 still brings a failure streak back below the timer's
                // limit of 5.
                limit_cnt = 1;
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                Log.d("MARSDK", "loadNativeBanner onAdFailed ================= msg === "+nativeAdError);
                limit_cnt ++;
            }

            @Override
            public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
                Log.d("MARSDK", "loadNativeBanner  onAdError ================= msg === "+nativeAdError);
                limit_cnt ++;
            }
        });

        // 拉取信息流广告
        mOppoNativeAd.loadAd();

    }

    public void showNativeAd()
    {
        // Both checks return silently: nothing is shown before setCanShowBanner, and a missing or
        // invalid ad is skipped without requesting a new one.
        if (!isCanShow)
            return;

        if(adItem == null || !adItem.isAdValid()) {
            return;
        }
        view.setVisibility(View.VISIBLE);

        // 设置icon
        if (adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0) {
            mAQuery.id(_activity.getResources().getIdentifier("app_icon_view_banner", "id", _activity.getPackageName())).image(adItem.getIconFiles().get(0).getUrl(), false, true);
        }

        // 设置标题
        if (adItem.getTitle() != null) {
            mAQuery.id(_activity.getResources().getIdentifier("app_title_view_banner", "id", _activity.getPackageName())).text(adItem.getTitle());
        }

        // 设置描述
        if (adItem.getDesc() != null) {
            mAQuery.id(_activity.getResources().getIdentifier("app_desc_view_banner", "id", _activity.getPackageName())).text(adItem.getDesc());
        }

        // The install button is looked up through the activity rather than the overlay, so the
        // first view with that id anywhere in the content tree is used.
        Button mInstallButton = _activity.findViewById(_activity.getResources().getIdentifier("install_btn_banner", "id", _activity.getPackageName()));
        mInstallButton.setText("游戏下载");

        // 设置广告logo
        if(adItem.getLogoFile() != null) {
            mAQuery.id(_activity.getResources().getIdentifier("app_ad_logo_banner", "id", _activity.getPackageName())).image(adItem.getLogoFile().getUrl(), false, true);
        }

        // 设置容器点击
        mAppBannerAdView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d("MARSDK", "onClick ================= mAppBannerAdView");
                adItem.onAdClick(view);
            }
        });

        // 安装按钮点击
        mAQuery.id(_activity.getResources().getIdentifier("install_btn_banner", "id", _activity.getPackageName())).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MARSDK", "onClick ================= install_btn");
                adItem.onAdClick(view);
            }
        });

        // 关闭层
        mAQuery.id(_activity.getResources().getIdentifier("native_banner_close", "id", _activity.getPackageName())).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MARSDK", "onClick ================= native_close");
                hideNativeBannerClose();
            }
        });

        // 上报广告展现
        adItem.onAdShow(mAppBannerAdView);
    }

    /**
     * Unlike hideNativeAd, this leaves isCanShow true and sets isCloseBanner. After the timer's
     * skipped rounds, the next successful load shows the banner again.
     */
    public void hideNativeBannerClose()
    {
        if (view != null) {
            isCloseBanner = true;
            view.setVisibility(View.GONE);
        }
    }

    public void setCanShowBanner()
    {
        // Only allows showing; the banner appears on the next successful load, not immediately.
        isCanShow = true;
    }

    public void hideNativeAd()
    {
        if (view != null) {
            // Clearing isCanShow stops timed reloads from bringing the banner back until
            // setCanShowBanner is called again.
            isCanShow = false;
            view.setVisibility(View.GONE);
        }
    }

    public void startReloadTimer(){

        final Timer reloadTimer = new Timer();
        TimerTask reloadTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own background thread, so loadNativeBanner is started from
                // that thread rather than the UI thread.
                Log.d("MARSDK", "startReloadTimer ================= limit_cnt : "+ limit_cnt);
                if(limit_cnt > 5)
                {
                    return;
                }

                // 用户关闭后跳过几轮加载
                if (isCloseBanner)
                {
                    // Worked example: after a close, ticks one and two raise the count to 1 and 2.
                    // Tick three reaches 3, resets both fields and still skips. Tick four loads
                    // again, so with the 30 s default the banner stays away for 90 s.
                    isCloseBannerCnt ++;
                    if (isCloseBannerCnt > 2) {
                        isCloseBannerCnt = 0;
                        isCloseBanner = false;
                    }
                    return;
                }

                loadNativeBanner(native_id);
            }
        };

        long delay = 20 * 1000L;
        // Period in milliseconds, taken from MggControl's banner update value in seconds; 15 gives
        // 15000. Zero or a negative value falls back to 30000. The first tick comes 20 s after
        // scheduling.
        long intervalPeriod =  MggControl.getInstance().getBannerUpdate() > 0 ? MggControl.getInstance().getBannerUpdate() * 1000 : 30 * 1000;

        reloadTimer.scheduleAtFixedRate(reloadTask, delay, intervalPeriod);
    }

    public boolean getBannerInit()
    {
        // True once initNative has started, whether or not an ad has loaded.
        return isInit;
    }

}
