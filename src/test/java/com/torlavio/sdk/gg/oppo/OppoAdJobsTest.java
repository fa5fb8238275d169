/*
 * Exercises the OppoAd jobs end to end under Robolectric, starting AppActivity as the host does.
 * Each test gets a parameters file built from the sample with its own overrides. Before each test,
 * the static instance fields of the SDK singletons are cleared by reflection, and after each one,
 * NativeBanner's limit_cnt is set to 6. Tests move time with the main looper's clock, read the
 * screen through HostRun.shownTexts and collect MARSDK results as "code:msg" strings.
 */
package com.torlavio.sdk.gg.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.gg.oppo.nv.NativeBanner;
import com.torlavio.sdk.gg.oppo.nv.NativeBig;
import com.torlavio.sdk.gg.oppo.nv.NativeMore;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.HostRun;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ad jobs, from the game's activity as the host starts the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class OppoAdJobsTest {
    /**
     * Texts the sample ads put on screen; tests count them among the shown texts.
     */
    private static final String BANNER = "Banner ad 100002";
    private static final String INTERSTITIAL = "Interstitial ad 100003";
    private static final String VIDEO = "Reward video 100004";

    /**
     * Filled by the result listener that start installs after setup, so results from the
     * activity's own setup are not kept.
     */
    private final List<String> results = new ArrayList<>();
    private ActivityController<AppActivity> game;
    private OppoAd ad;

    @Before
    public void newProcess() throws Exception {
        // Each class must declare a static field named instance, or getDeclaredField throws and
        // setup fails. For NativeBig, a null instance makes the next getInstance build a new
        // object.
        for (Class<?> singleton : new Class<?>[]{OppoAdSDK.class, NativeMore.class, NativeBig.class, NativeBanner.class,
                MARSDK.class, MobAdManager.class, MggControl.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Nothing cancels the native banner's reload timer: past its retry budget it loads no more. */
    @After
    public void stopBannerReloads() throws Exception {
        java.lang.reflect.Field limit = NativeBanner.class.getDeclaredField("limit_cnt");
        limit.setAccessible(true);
        limit.set(NativeBanner.getInstance(), 6);
    }

    /** Starts the game with the sample parameters, each override "KEY=value" put over them. */
    private void start(String... overrides) throws IOException {
        File params = File.createTempFile("oppo_ad", ".properties");
        params.deleteOnExit();
        try (Writer out = new FileWriter(params)) {
            // The overrides come after the sample, and Properties.load keeps the last value for a
            // repeated key, so the overrides win.
            out.write(new String(Files.readAllBytes(Paths.get(AppActivity.SAMPLE_PARAMS)), "UTF-8"));
            // For example, start("OPPO_AD_SPLASH_AUTO=TRUE") appends that line after the sample's
            // content.
            out.write("\n" + String.join("\n", overrides) + "\n");
        }
        game = Robolectric.buildActivity(AppActivity.class,
                new Intent().putExtra(AppActivity.EXTRA_PARAMS, params.getPath())).setup();
        // Replaces the printing listener that AppActivity set in onCreate.
        MARSDK.getInstance().setResultListener((code, msg) -> results.add(code + ":" + msg));
        ad = game.get().getAd();
        // idle(0) runs the work that is already due without moving the clock.
        idle(0);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private List<String> shown() {
        return HostRun.shownTexts(game.get());
    }

    private View view(String idName) {
        return game.get().findViewById(game.get().getResources().getIdentifier(idName, "id", game.get().getPackageName()));
    }

    /**
     * A depth-first search for the first TextView whose text equals the given text exactly; it
     * returns null when there is none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The condition tests for ViewGroup, so a leaf view ends the search without visiting
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static long clickReports() {
        // Counts every MobAd log line so far that starts with "click report", so tests compare
        // running totals.
        return ShadowLog.getLogsForTag("MobAd").stream().filter(log -> log.msg.startsWith("click report")).count();
    }

    private <T extends Activity> T openSplash(Class<T> expected) {
        // Takes the next intent started from the game; the test fails when it targets another
        // activity class.
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void setUpPreloadsTheAdsAndAnswersTheFixedQueries() throws IOException {
        start();
        assertTrue(OppoAdSDK.getInstance().isInited());
        // All four ready flags are asserted right after start, so the preloads have to finish
        // within setup and idle(0).
        assertTrue(ad.getIntersFlag());
        assertTrue(ad.getVideoFlag());
        assertTrue(ad.getNativeIntersFlag());
        assertTrue(ad.getBigNativeFlag());
        assertTrue(ad.isSupportMethod("showIntersVideo"));
        assertFalse(ad.getIntersVideoFlag());
        ad.showIntersVideo();
        idle(1);
        // The screen holds only the game's single text, so showIntersVideo put nothing on it.
        assertEquals(Collections.singletonList(AppActivity.class.getName()), shown());
    }

    @Test
    public void bannerShowsOnceWhenShownTwiceAndHides() throws IOException {
        start();
        ad.showBanner(1);
        ad.showBanner(2);
        idle(0);
        // Counting the banner text, not just finding it, checks that the second showBanner added
        // no second banner.
        assertEquals(1, Collections.frequency(shown(), BANNER));
        ad.hideBanner();
        assertFalse(shown().contains(BANNER));
    }

    @Test
    public void interstitialShowsOncePerLoadAndReloadsASecondAfterClosing() throws IOException {
        start();
        assertTrue(ad.getIntersFlag());
        ad.showInters();
        // The interstitial is shown twice before any idling; a count of one means the second call
        // showed nothing.
        ad.showInters();
        idle(0);
        assertEquals(1, Collections.frequency(shown(), INTERSTITIAL));
        // Five seconds later the interstitial is gone, and one more second brings its ready flag
        // back.
        idle(5);
        assertFalse(shown().contains(INTERSTITIAL));
        idle(1);
        assertTrue(ad.getIntersFlag());
    }

    @Test
    public void flagQueriesLeaveShownAdsOnScreen() throws IOException {
        start();
        ad.showInters();
        ad.showVideo();
        // The flags are queried while both ads are up, and idle(0) then checks that both ads are
        // still on screen.
        assertFalse(ad.getIntersFlag());
        assertFalse(ad.getVideoFlag());
        idle(0);
        assertTrue(shown().containsAll(List.of(INTERSTITIAL, VIDEO)));
        idle(5);
        // Within five seconds exactly one result, "100:1", is reported.
        assertEquals(Collections.singletonList("100:1"), results);
    }

    @Test
    public void rewardVideoReportsEachOutcomeOnceAndReloads() throws Exception {
        start();
        assertTrue(ad.getVideoFlag());
        ad.showVideo();
        ad.showVideo();
        // The video is shown twice but only one result arrives.
        idle(5);
        assertEquals(Collections.singletonList("100:1"), results);
        idle(1);
        assertTrue(ad.getVideoFlag());
        ad.showVideo();
        idle(1);
        // Clicking the playing video's text and waiting ten seconds adds "100:0" as the second
        // result.
        withText(game.get().getWindow().getDecorView(), VIDEO).performClick();
        idle(10);
        assertEquals(List.of("100:1", "100:0"), results);

        // A landing page opened from the playing video and closed before its end.
        ad.showVideo();
        // The test calls the service listener's callbacks directly to act out the landing-page
        // sequence.
        IRewardVideoAdListener service = videoListener();
        service.onAdClick(0);
        service.onLandingPageOpen();
        service.onLandingPageClose();
        idle(1);
        // The video is still on screen a second after its landing page closed; five seconds later
        // "100:1" is appended.
        assertTrue(shown().contains(VIDEO));
        idle(5);
        assertEquals(List.of("100:1", "100:0", "100:1"), results);
    }

    /** The listener that OppoAdSDK handed to the ad service with its current reward video. */
    private static IRewardVideoAdListener videoListener() throws ReflectiveOperationException {
        // Reads the private fields mRewardVideoAd of OppoAdSDK and listener of RewardVideoAd; if
        // either name changes, this throws.
        java.lang.reflect.Field video = OppoAdSDK.class.getDeclaredField("mRewardVideoAd");
        video.setAccessible(true);
        java.lang.reflect.Field listener = RewardVideoAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        return (IRewardVideoAdListener) listener.get(video.get(OppoAdSDK.getInstance()));
    }

    @Test
    public void splashSkipsTheFirstLaunchThenShowsTheAdUntilDismissed() throws IOException {
        start();
        ad.showSplash();
        // The first showSplash starts a splash activity that is already finishing after setup.
        assertTrue(openSplash(SplashPortAdActivity.class).isFinishing());
        ad.showSplash();
        SplashPortAdActivity splash = openSplash(SplashPortAdActivity.class);
        idle(0);
        // One TextView holds both lines, joined by a newline.
        assertEquals("Sample Game\nPlay now", HostRun.shownTexts(splash).get(0));
        // Back and Home are both consumed by onKeyDown and do not finish the splash. It finishes
        // only after five seconds and starts nothing.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.isFinishing());
        idle(5);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void landscapeSplashWithAutoStartsTheGameOnFirstLaunchAndWhenTheAdFails() throws IOException {
        start("OPPO_AD_SPLASH_ORIENTATION=Landscape", "OPPO_AD_SPLASH_AUTO=TRUE", "OPPO_AD_APP_ID=");
        // Two launches, each of which must start AppActivity and finish the splash with no clock
        // time passing.
        for (int launch = 0; launch < 2; launch++) {
            ad.showSplash();
            SplashLandAdActivity splash = openSplash(SplashLandAdActivity.class);
            idle(0);
            assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void splashWithoutIdOpensNothingAndAFailedPermissionOpensSettings() throws IOException {
        start("OPPO_AD_SPLASH_POS_ID=");
        ad.showSplash();
        // With an empty splash position id, showSplash starts no activity.
        assertNull(shadowOf(game.get()).getNextStartedActivity());

        SplashPortAdActivity splash = Robolectric.buildActivity(SplashPortAdActivity.class).setup().get();
        // Takes off any intent the splash started during setup, so the next one read comes from
        // permissionReqFailed.
        shadowOf(splash).getNextStartedActivity();
        splash.permissionReqFailed();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this package's application details page through a
        // "package:" URI.
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void nativeInterstitialShowsReportsClicksAndReloadsOnClose() throws IOException {
        start();
        assertTrue(ad.getNativeIntersFlag());
        ad.showNativeInters();
        assertTrue(shown().containsAll(List.of("Native ad 100005", "A sample game to try")));
        // Each of the three views adds one click report, so three clicks give a total of three.
        view("app_layout").performClick();
        view("native_bj").performClick();
        view("install_btn").performClick();
        assertEquals(3, clickReports());
        // Closing removes the ad at once, and after idle(0) its flag is true again.
        view("native_close").performClick();
        assertFalse(shown().contains("Native ad 100005"));
        idle(0);
        assertTrue(ad.getNativeIntersFlag());
    }

    @Test
    public void bigNativeShowsReportsClicksAndHides() throws IOException {
        start();
        assertTrue(ad.getBigNativeFlag());
        ad.showBigNative();
        assertTrue(shown().containsAll(List.of("Native ad 100006", "A sample game to try")));
        view("app_layout_big").performClick();
        view("install_btn_big").performClick();
        // One click report per view, matching the single listener that NativeBig puts on its
        // container and install button.
        assertEquals(2, clickReports());
        ad.hideBigNative();
        assertFalse(shown().contains("Native ad 100006"));
        // Neither show nor hide clears isLoadReady, so checkBigNative starts no load and the flag
        // stays true.
        ad.checkBigNative();
        assertTrue(ad.getBigNativeFlag());
    }

    @Test
    public void nativeBannerShowsAndHides() throws IOException {
        start();
        ad.showNativeBanner();
        idle(0);
        // Both the native ad's title and the banner's button text are shown.
        assertTrue(shown().containsAll(List.of("Native ad 100005", "游戏下载")));
        ad.hideNativeBanner();
        assertFalse(shown().contains("游戏下载"));
    }

    /** Runs in real time: the reload timer starts 20 s after the banner. */
    @Test
    public void nativeBannerSkipsThreeReloadsAfterItsCloseButton() throws Exception {
        start();
        // The update interval is set to 2 before the banner is shown.
        MggControl.getInstance().setBannerUpdate(2);
        long begin = System.currentTimeMillis();
        ad.showNativeBanner();
        idle(0);
        view("native_banner_close").performClick();
        // Reloads fall at 20, 22, 24 and 26 s; the first three are skipped.
        while (System.currentTimeMillis() - begin < 25_000) {
            // Each pass runs the work already posted to the main looper and then sleeps 100 ms;
            // until 25 s the banner text must stay off screen.
            idle(0);
            assertFalse(shown().contains("游戏下载"));
            Thread.sleep(100);
        }
        // Waits until the 30 s mark at most for a reload to bring the banner text back.
        while (!shown().contains("游戏下载") && System.currentTimeMillis() - begin < 30_000) {
            idle(0);
            Thread.sleep(100);
        }
        assertTrue(shown().contains("游戏下载"));
    }

    @Test
    public void destroyReleasesBannerInterstitialAndVideo() throws IOException {
        start();
        ad.showBanner(1);
        // After the game is destroyed, showing the interstitial and the video puts nothing on
        // screen.
        game.pause().stop().destroy();
        ad.showInters();
        ad.showVideo();
        idle(1);
        assertEquals(Collections.singletonList(AppActivity.class.getName()), shown());
    }
}
