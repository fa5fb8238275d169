package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.oppo.OppoAd;
import com.torlavio.sdk.gg.oppo.OppoAdSDK;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The game's activity, the host's part that sets the plug-in going (example): it hands itself to
 * MARSDK, reads the plug-in parameters from the properties file named by the intent's "params"
 * extra (the sample when absent), initializes OppoAdSDK and creates OppoAd.
 */
public class AppActivity extends Activity {
    public static final String EXTRA_PARAMS = "params";
    public static final String SAMPLE_PARAMS = "example/oppo_ad.properties";

    private OppoAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MARSDK.getInstance().setContext(this);
        MARSDK.getInstance().setResultListener((code, msg) -> System.out.println("MARSDK result: " + code + " " + msg));

        String file = getIntent().getStringExtra(EXTRA_PARAMS);
        Properties properties = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file != null ? file : SAMPLE_PARAMS), StandardCharsets.UTF_8)) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("plug-in parameters not read", e);
        }
        SDKParams params = new SDKParams();
        for (String key : properties.stringPropertyNames()) {
            params.put(key, properties.getProperty(key));
        }
        OppoAdSDK.getInstance().parseSDKParams(params);
        OppoAdSDK.getInstance().initWhenOnCreate();
        ad = new OppoAd(this);
    }

    public OppoAd getAd() {
        return ad;
    }

    @Override
    protected void onDestroy() {
        MARSDK.getInstance().onDestroy();
        super.onDestroy();
    }
}
