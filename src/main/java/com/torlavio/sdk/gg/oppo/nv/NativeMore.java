/*
 * Singleton that loads one native ad into a full overlay on the host activity and shows it on
 * demand. initNative inflates and hides the overlay and starts a load. The load callbacks keep the
 * first returned ad and set isLoadReady, which is exposed through getNativeFlag. showNativeAd
 * fills the views, makes every clickable area report an ad click, and reports the impression.
 * Tapping close hides the overlay, clears the ready flag and starts a fresh load for the next
 * showing.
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

public class NativeMore {
    private NativeAd mOppoNativeAd;
    private INativeAdData adItem;

    private String native_id = "0";

    private Activity _activity;
    private View view;

    private ViewGroup mAppDownloadAdView;
    protected AQuery mAQuery;

    /**
     * True only while the latest load returned at least one ad. Failures, errors, empty results
     * and the close button all reset it.
     */
    private boolean isLoadReady = false;

    private static NativeMore instance = null;


    public static NativeMore getInstance()
    {
        if(instance == null ) {
            instance = new NativeMore();
        }
        return instance;
    }

    private NativeMore(){}

    public void initNative(final Activity activity, String nativeId )
    {
        // There is no reload timer: within this class, new ads are requested only at init and
        // after the user taps close.
        native_id = nativeId;
        _activity = activity;

          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
          LayoutInflater inflater = LayoutInflater.from(_activity);
          view = inflater.inflate(_activity.getResources().getIdentifier("activity_more_native", "layout", _activity.getPackageName()), null);
          // 添加到主View中
          _activity.addContentView(view, layoutParams);
        // 需要展示的广告View
        mAppDownloadAdView = view.findViewById(_activity.getResources().getIdentifier("app_layout", "id", _activity.getPackageName()));
        mAQuery = new AQuery(activity);

        loadNativeAd(nativeId);

        view.setVisibility(View.GONE);

        Log.d("MARSDK_NATIVE", "initNative ================= more");
    }

    public void loadNativeAd(String nativeId)
    {
        // Checks the ad container rather than the overlay. If the container is missing, it
        // initializes with the stored native_id instead of the argument, and initNative performs
        // the load.
        if (mAppDownloadAdView == null)
        {
            initNative(MARSDK.getInstance().getContext(), native_id);
            return;
        }
        // 拉取信息流广告
        mOppoNativeAd = new NativeAd(MARSDK.getInstance().getContext(), nativeId, new INativeAdListener() {

            @Override
            public void onAdSuccess(List<INativeAdData> iNativeAdDataList) {
                Log.d("MARSDK_NATIVE", "onADLoaded ================= msg === "+iNativeAdDataList);

                // 取第一条广告
                if (iNativeAdDataList != null && iNativeAdDataList.size() > 0) {
                    // Only the first ad is kept. A later failure does not clear adItem, so it can
                    // still hold the last loaded ad while isLoadReady is false.
                    adItem = iNativeAdDataList.get(0);
                    isLoadReady = true;
                }else
                {
                    isLoadReady = false;
                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                Log.d("MARSDK_NATIVE", "onAdFailed ================= msg === "+nativeAdError);
                isLoadReady = false;
            }

            @Override
            public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
                Log.d("MARSDK_NATIVE", "onAdError ================= msg === "+nativeAdError);
                isLoadReady = false;
            }
        });

        // 拉取信息流广告
        mOppoNativeAd.loadAd();

    }

    public void showNativeAd()
    {
        // Only a null adItem stops the display. The ready flag is not checked here, so a
        // previously loaded ad can be shown after a failed reload.
        if(adItem == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);

        Log.d("MARSDK_NATIVE", "============ showAD:" + adItem.getCreativeType() + " " + adItem.getDesc());

        // 设置icon
        if (adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0) {
            mAQuery.id(_activity.getResources().getIdentifier("app_icon_view", "id", _activity.getPackageName())).image(adItem.getIconFiles().get(0).getUrl(), false, true);
        }

        // 设置标题
        if (adItem.getTitle() != null) {
            mAQuery.id(_activity.getResources().getIdentifier("app_title_view", "id", _activity.getPackageName())).text(adItem.getTitle());
        }

        // 设置描述
        if (adItem.getDesc() != null) {
            mAQuery.id(_activity.getResources().getIdentifier("app_desc_view", "id", _activity.getPackageName())).text(adItem.getDesc());
        }

        // 设置广告logo
        if(adItem.getLogoFile() != null) {
            mAQuery.id(_activity.getResources().getIdentifier("app_ad_logo", "id", _activity.getPackageName())).image(adItem.getLogoFile().getUrl(), false, true);
        }

        // This background view is found by name in the whole activity and is also made clickable
        // below, so taps on it count as ad clicks too.
        View native_bj = _activity.findViewById(_activity.getResources().getIdentifier("native_bj", "id", _activity.getPackageName()));

        // 设置容器点击
        mAppDownloadAdView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d("MARSDK_NATIVE", "onClick ================= mAppDownloadAdView");
                adItem.onAdClick(view);
            }
        });

        // 设置背景点击
        native_bj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d("MARSDK_NATIVE", "onClick ================= native_bj");
                adItem.onAdClick(view);
            }
        });

        // 安装按钮点击
        mAQuery.id(_activity.getResources().getIdentifier("install_btn", "id", _activity.getPackageName())).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MARSDK_NATIVE", "onClick ================= install_btn");
                adItem.onAdClick(view);
            }
        });

        // 关闭层
        mAQuery.id(_activity.getResources().getIdentifier("native_close", "id", _activity.getPackageName())).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MARSDK_NATIVE", "onClick ================= native_close");
                // The flag is cleared before the new load starts, so a success callback that
                // arrives quickly is not overwritten with false.
                hideNativeAd();
                isLoadReady = false;
                loadNativeAd(native_id);
            }
        });

        // 上报广告展现
        adItem.onAdShow(mAppDownloadAdView);
    }

    public void hideNativeAd()
    {
        // Only hides the overlay; adItem and isLoadReady keep their values, so the same ad can be
        // shown again.
        if (view != null)
            view.setVisibility(View.GONE);
    }

    public boolean getNativeFlag()
    {
        Log.d("MARSDK_NATIVE", "getNativeFlag ================= "+isLoadReady);
        // True means the most recent load returned at least one ad and close has not been tapped
        // since.
        return isLoadReady;
    }
}
