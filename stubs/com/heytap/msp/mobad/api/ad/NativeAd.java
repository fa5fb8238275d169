package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad service's native ad: a load gives one item, whose images are plain
 * placeholder files on this machine, and whose show and click reports are logged (tag MobAd).
 */
public class NativeAd {
    /** How long a loaded item may be shown, in ms. */
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final Context context;
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        Ads.load(this, posId, (code, msg) -> listener.onAdFailed(new NativeAdError(code, msg)),
                () -> listener.onAdSuccess(Collections.singletonList(new Item())));
    }

    /** A solid square in the cache folder, made once. */
    private INativeAdFile image(String name, int color) {
        File file = new File(context.getCacheDir(), "mobad_" + name + ".png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.w("MobAd", "placeholder image not written", e);
            }
        }
        // getUrl gives this local file path, where the real service gives the address of an image
        // it serves.
        String url = file.getAbsolutePath();
        return () -> url;
    }

    private class Item implements INativeAdData {
        private final long loadTime = SystemClock.elapsedRealtime();
        private final List<INativeAdFile> icons = Collections.singletonList(image("icon", Color.rgb(67, 160, 71)));
        private final INativeAdFile logo = image("logo", Color.GRAY);

        @Override
        public String getTitle() {
            return "Native ad " + posId;
        }

        @Override
        public String getDesc() {
            return "A sample game to try";
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return icons;
        }

        @Override
        public INativeAdFile getLogoFile() {
            return logo;
        }

        @Override
        public int getCreativeType() {
            return 1;
        }

        @Override
        public boolean isAdValid() {
            return SystemClock.elapsedRealtime() - loadTime < VALID_MS;
        }

        /**
         * Only logs here, where the real item sends the show report to the ad service.
         */
        @Override
        public void onAdShow(View view) {
            Log.d("MobAd", "show report " + posId);
        }

        /**
         * Only logs here, where the real item sends the click report to the ad service.
         */
        @Override
        public void onAdClick(View view) {
            Log.d("MobAd", "click report " + posId);
        }
    }
}
