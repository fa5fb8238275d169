/*
 * Full-screen splash activity that decides when to leave the ad screen and enter the game. On the
 * very first launch it records that fact and leaves without showing an ad. On later launches it
 * sets the splash layout, switches to immersive mode, reads the splash settings from OppoAdSDK and
 * makes sure the SDK is initialized. Ad callbacks, the permission-failure paths and onResume all
 * call next(), which treats the shared mCanJump flag as a two-step latch: the first call only arms
 * it and the second call leaves. onPause disarms the latch, so leaving waits until the activity is
 * in the foreground.
 */
package com.torlavio.sdk.gg.oppo.components;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.torlavio.sdk.gg.oppo.OppoAdSDK;
import com.torlavio.sdk.permission.IPermissionResultListener;
import com.torlavio.sdk.permission.MARPermission;
import com.torlavio.sdk.utils.ResourceHelper;
import com.torlavio.sdk.utils.StoreUtils;

public class SplashAdActivity extends Activity implements ISplashAdListener {
    protected final static String TAG = "MARSDK";
    /**
     * When true, next() leaves the splash; when false, next() only sets it. onResume sets it after
     * its own check and onPause clears it. An ad callback that arrives while paused therefore only
     * arms the exit, and the following onResume completes it.
     */
    private boolean mCanJump = false;

    // 开屏广告加载超时时间
    protected static final int FETCH_TIME_OUT = 3000;
    protected final static int CODE_SPLASH_PERMISSION = 1000024;

    // default ad
    protected String codeID;
    protected String title;
    protected String desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The stored value defaults to true when nothing is saved. On that first run next() only
        // arms mCanJump, then the first onResume sees it true and calls next() again, which leaves
        // at once. The stored false sends every later launch down the ad path below.
        boolean isFirstLaunch = StoreUtils.getBoolean(this, "isFirstLaunch", true);
        if (isFirstLaunch) {
            Log.d(TAG, "skip splash ad. because first launch");
            // 记录已非首次启动
            StoreUtils.putBoolean(this, "isFirstLaunch", false);
            next();
            return;
        }

        int layoutId = ResourceHelper.getIdentifier(this, "R.layout.mar_oppo_ad_splash_layout");
        this.setContentView(layoutId);

        // 防止状态栏&导航栏遮挡广告内容，请注意该设置！
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // These fields are filled only on non-first launches; on the first launch they stay null.
        this.codeID = OppoAdSDK.getInstance().getSplashCodeID();
        this.title = OppoAdSDK.getInstance().getSplashTitle();
        this.desc = OppoAdSDK.getInstance().getSplashDesc();
        // 拉取开屏广告
        fetchSplashAd();
    }

    /**
     * Calls initSDK only while isInited() is false, so repeated calls from onCreate and from the
     * permission-success paths do not initialize twice.
     */
    protected void fetchSplashAd() {
        if (!OppoAdSDK.getInstance().isInited()) {
            OppoAdSDK.getInstance().initSDK();
        }
    }

    public void permissionReqSuccess() {
        fetchSplashAd();
    }

    /**
     * Opens this app's system settings page, then leaves the splash straight away. Setting
     * mCanJump before next() makes that call skip the arming step.
     */
    public void permissionReqFailed() {
        Log.e(TAG, "splash ad permission request failed");
        Toast.makeText(this, "需要开启应用需要的所有权限才能运行哦，您可以手动开启这些权限", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
        mCanJump = true;
        next();
        return;
    }

    /**
     * name : next description : 跳转入口
     */
    private void next() {
        // Example: on a normal launch onResume arms the flag, then onAdDismissed calls here and
        // leaves. If the ad ends while paused, this call only arms the flag and the next onResume
        // leaves.
        if (mCanJump) {
            // isSplashAuto chooses between opening the game activity and just finishing this one.
            if (OppoAdSDK.getInstance().isSplashAuto()) {
                startGameActivity();
            } else {
                this.finish();
            }
        } else {
            mCanJump = true;
        }
    }

    private void startGameActivity() {
        Class<?> clazz;
        try {

            // The game activity is looked up by class name at run time. If it cannot be loaded,
            // the exception is only printed, finish() is skipped, and the splash stays open.
            clazz = Class.forName("org.cocos2dx.javascript.AppActivity");
            Intent intent = new Intent(SplashAdActivity.this, clazz);
            startActivity(intent);
            SplashAdActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "onAdShow");
    }

    @Override
    public void onAdShow(String s) {

    }

    @Override
    public void onAdFailed(String errMsg) {
        String msg = errMsg != null ? errMsg : "null";
        Log.d(TAG, "onAdFailed errMsg=" + msg);
        next();
    }

    @Override
    public void onAdFailed(int i, String errMsg) {
        String msg = errMsg != null ? errMsg : "null";
        Log.d(TAG, "onAdFailed errMsg=" + msg);
        next();
    }

    @Override
    public void onAdClick() {
        Log.d(TAG, "onAdClick");
    }

    @Override
    public void onAdDismissed() {
        Log.d(TAG, "onAdDismissed");
        next();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check comes before the assignment, so the first resume of a normal launch only arms
        // the latch and does not leave before an ad event arrives.
        if (mCanJump) {
            next();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the latch means an ad event during the pause cannot navigate away while the
        // activity is hidden.
        mCanJump = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 开屏页禁止用户使用返回键和Home键
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            // Returning true consumes the key, so this handler never passes Back or Home on to the
            // default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkAndRequestPermissions() {
        // Requests phone-state and external-storage access under CODE_SPLASH_PERMISSION. Success
        // re-enters fetchSplashAd. Failure opens settings and leaves, the same way
        // permissionReqFailed does. Cancellation does nothing, so the splash keeps waiting for
        // other events.
        String[] permArray = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        MARPermission.getInstance().requestPermissions(this, CODE_SPLASH_PERMISSION, permArray, new IPermissionResultListener() {
            @Override
            public void onPermissionSuccess() {
                fetchSplashAd();
            }

            @Override
            public void onPermissionFailed(String[] deniedPermissions, String[] deniedForeverPermissions) {
                Log.e(TAG, "splash ad permission request failed");
                Toast.makeText(SplashAdActivity.this, "需要开启应用需要的所有权限才能运行哦，您可以手动开启这些权限", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
                mCanJump = true;
                next();
                return;
            }

            @Override
            public void onPermissionCanceled() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results tagged with CODE_SPLASH_PERMISSION are passed to MARPermission; results
        // with any other request code are dropped here.
        switch (requestCode) {
            case CODE_SPLASH_PERMISSION:
                MARPermission.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                break;
        }
    }
}
