/*
 * Walks the app from a cold start through its real activities. The first activity comes from the
 * package manager's launch intent, and each dialog is passed by clicking its agree view. The main
 * activity is then built from whatever intent the loading activity started. Between steps, idle
 * drains the main looper around a short sleep so work on other threads can post back. shot numbers
 * every picture through the shared shots counter, so files sort in the order taken.
 */
package com.normerix.power;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.normerix.power.gold.StartDataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.GameServer;

/**
 * The program's start on its host: starts the game-server stand-in, launches the manifest's
 * MAIN/LAUNCHER activity with its launch intent, agrees to the privacy terms as a person would,
 * waits for the start config and the main screen, opens each tab and writes a screenshot of every
 * step to -Dscreenshots.dir (default target/screenshots). Run with {@code mvn -B test -Dtest=AppLauncher};
 * surefire's default includes skip this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * A relative default resolves against the JVM's working directory.
     */
    private final File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
    /**
     * Numbers the pictures, so the first is 01-privacy and the second 02-age-check.
     */
    private int shots;

    @Test
    public void launch() throws Exception {
        // Started before any activity, so requests made while loading can reach it.
        GameServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Taking the class from the intent follows whichever activity the manifest marks as the
        // launcher.
        String name = launch.getComponent().getClassName();
        System.out.println("launching " + name);
        Activity loading = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        // Gives startup work time to show the first dialog before it is captured.
        idle(5);
        shot(loading, "privacy");
        click(ShadowDialog.getLatestDialog(), R.id.tv_agree); // the terms
        // Once the terms are agreed, the age dialog is the latest one shown.
        shot(loading, "age-check");
        click(ShadowDialog.getLatestDialog(), R.id.tv_agree); // 已满14岁

        long agreedAt = System.currentTimeMillis();
        Intent next = null;
        // Each round drains the main looper, sleeps 20 ms and drains again, so 500 rounds wait at
        // least 10 s for the loading activity to start another.
        for (int i = 0; i < 500 && next == null; i++) {
            idle(20);
            next = shadowOf(loading).getNextStartedActivity();
        }
        // The stuck picture records what the loading screen showed when the wait ran out.
        if (next == null) {
            shot(loading, "stuck");
            throw new AssertionError("the loading screen never opened the main screen");
        }
        // The elapsed time and whether StartDataCenter holds a start result help tell a slow start
        // config from an absent one.
        System.out.println("opening " + next.getComponent().getClassName() + " after " + (System.currentTimeMillis() - agreedAt)
                + " ms; start config " + (StartDataCenter.getInstance().getStartResult() != null ? "received" : "missing"));
        // Building from the started intent passes along any extras the loading activity put in it.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle(20);
        shot(main, "main");
        // The pager's adapter supplies the tab count and the titles used in file names.
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.view_pager);
        // Starts at 1 because page 0 is already in the main picture; indicator child i is clicked
        // to move to page i.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            ((android.view.ViewGroup) main.findViewById(R.id.indicator)).getChildAt(i).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // lets the page scroll finish
            shot(main, "tab" + i + "-" + pager.getAdapter().getPageTitle(i));
        }
        System.out.println("screenshots in " + dir.getAbsolutePath());
    }

    /**
     * The first drain runs what is queued, the sleep lets other threads finish and post results,
     * and the second drain runs those results.
     */
    private static void idle(long millis) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles briefly after the click so whatever it opens is showing before the next step.
     */
    private static void click(Dialog dialog, int id) throws InterruptedException {
        dialog.findViewById(id).performClick();
        idle(5);
    }

    /** Draws the activity, then each showing dialog centred over a dimmed screen, into one PNG. */
    private void shot(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view; with the configured qualifiers the screen is 720 by 1280
        // pixels, since xhdpi is 2 pixels per dp.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so areas the activity leaves transparent come out white rather than clear
        // in the PNG.
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        // Dialogs have their own windows, so drawing the activity's decor view leaves them out and
        // each is drawn here.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.getWindow().getDecorView();
            // Skips dismissed dialogs and ones never laid out, which would draw nothing.
            if (!dialog.isShowing() || view.getWidth() == 0) {
                continue;
            }
            int save = canvas.save();
            // Half-opaque black, alpha 0x80 being 128 of 255; each showing dialog adds one more
            // dim layer.
            canvas.drawColor(0x80000000);
            // Centres the dialog: a 600 by 400 dialog on a 720 by 1280 screen is shifted 60 across
            // and 440 down.
            canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            // Restoring drops the translation, so the next dialog starts from the canvas origin.
            canvas.restoreToCount(save);
        }
        dir.mkdirs();
        // The pre-increment numbers from 01, and %02d pads single digits so names sort in order.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
