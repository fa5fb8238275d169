/*
 * Drives AppActivity under Robolectric from the command line. main hands the parameters file and
 * the call list to a JUnit run of this class through system properties, and the test's pass or
 * failure becomes the exit code. run builds the game with the file as its intent extra and invokes
 * each named OppoAd method by reflection. It follows any other activity a call starts, advances
 * the main looper's clock and prints a report after each step. report moves the shared logShown
 * cursor so that each log entry is printed at most once across the reports.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlavio.sdk.gg.oppo.OppoAd;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the game under Robolectric (example): args are the plug-in parameters file and the
 * OppoAd calls, as "name" or "name:intArgument", made in order on the one OppoAd. Between calls
 * the main looper and its clock run a second; after each call it prints what the call returned,
 * the log and the ad views on screen. An activity that a call starts (the splash screen) is
 * started too.
 */
@RunWith(RobolectricTestRunner.class)
public class HostRun {
    /**
     * Only log entries with these tags are printed; the cursor still steps past the others.
     */
    private static final List<String> TAGS = Arrays.asList("MARSDK", "MARSDK_NATIVE", "MobAd");
    /**
     * Index of the first log entry that report has not yet walked; it only grows.
     */
    private int logShown = 0;

    public static void main(String[] args) {
        // Both arguments are required; JUnitCore builds the test instance itself, so they travel
        // as system properties.
        System.setProperty("host.params", args[0]);
        System.setProperty("host.calls", args[1]);
        Result result = JUnitCore.runClasses(HostRun.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exits with 0 only when the test passed, after printing each failure's stack trace.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Intent start = new Intent().putExtra(AppActivity.EXTRA_PARAMS, System.getProperty("host.params"));
        // setup() takes the activity through create, start and resume, so onCreate has read the
        // parameters and created the OppoAd before getAd.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, start).setup();
        OppoAd ad = game.get().getAd();
        report("start", game.get());
        // The activity whose screen is reported; it starts as the game and switches to an activity
        // that a call starts.
        Activity shown = game.get();
        for (String call : System.getProperty("host.calls").trim().split("\\s+")) {
            String[] parts = call.split(":");
            // "showBanner:1" looks up showBanner(int) and passes 1, while "showInters" looks up
            // the no-argument method. A missing method or a non-numeric argument throws and fails
            // the test, and parts after a second colon are ignored.
            Object result = parts.length > 1
                    ? OppoAd.class.getMethod(parts[0], int.class).invoke(ad, Integer.parseInt(parts[1]))
                    : OppoAd.class.getMethod(parts[0]).invoke(ad);
            // getNextStartedActivity takes the intent off the shadow's queue, so each start is
            // seen once; only starts from the shown activity are checked.
            Intent started = shadowOf(shown).getNextStartedActivity();
            if (started != null) {
                System.out.println("started " + started);
                // An intent back to AppActivity is only printed because the game already exists.
                // Any other component, such as a splash screen, is built, set up and becomes
                // shown, and an intent with no component is only printed.
                if (started.getComponent() != null && !started.getComponent().getClassName().equals(AppActivity.class.getName())) {
                    shown = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                }
            }
            // Moving the looper's clock by a second runs the posted and delayed work that falls
            // due in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Once the started activity has finished, the reports return to the game's screen.
            if (shown != game.get() && shown.isFinishing()) {
                shown = game.get();
            }
            report(call + (result != null ? " -> " + result : ""), shown);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        report("after 10 s", game.get());
        // destroy runs AppActivity.onDestroy, which calls MARSDK's onDestroy, so the last report
        // shows what remains after it.
        game.pause().stop().destroy();
        report("destroy", game.get());
    }

    private void report(String title, Activity activity) {
        System.out.println("== " + title);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Continues from the field, so each report prints only the entries logged since the
        // previous report.
        for (; logShown < logs.size(); logShown++) {
            if (TAGS.contains(logs.get(logShown).tag)) {
                System.out.println("  log " + logs.get(logShown).tag + ": " + logs.get(logShown).msg);
            }
        }
        System.out.println("  on screen (" + activity.getClass().getSimpleName() + "): " + shownTexts(activity));
    }

    /** The texts of the views that are shown in the activity's window. */
    public static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // The walk starts at the decor view, so views added with addContentView are seen along
        // with the layout.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped with its whole subtree, even when its children are
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the texts come depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
