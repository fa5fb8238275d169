package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.List;

/**
 * Stand-in for the ad service's native ad callbacks.
 */
public interface INativeAdListener {

    void onAdSuccess(List<INativeAdData> adDataList);

    void onAdFailed(NativeAdError error);

    void onAdError(NativeAdError error, INativeAdData adData);
}
