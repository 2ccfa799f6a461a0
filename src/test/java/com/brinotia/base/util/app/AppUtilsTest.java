/*
 * Exercises AppUtils against a Robolectric activity and its shadow package manager. Store and
 * app-launch actions go through a confirm dialog and must start nothing until its submit button is
 * pressed. APK install must pass a content URI to the installer, and version lookups must come
 * from a cache until a refresh is asked for. Launch outcomes reach a ResultCallback whose events
 * are recorded as text, in order.
 */
package com.brinotia.base.util.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.brinotia.base.R;
import com.brinotia.base.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a freshly created and resumed
     * activity and an empty results list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The shadow lets tests install packages and register activities that the activity's package
     * manager then reports.
     */
    private final ShadowPackageManager packages = shadowOf(activity.getPackageManager());
    private final List<String> results = new ArrayList<>();

    /**
     * Failures are recorded as the code followed by the cancelled flag, for example "startFail
     * false".
     */
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(Object data, String msg) {
            results.add("success");
        }

        @Override
        public void onFailed(Object data, boolean cancelled, String code, String msg) {
            results.add(code + " " + cancelled);
        }
    };

    /**
     * Registers a minimal PackageInfo so version and launch lookups find the package; installing
     * the same name again replaces the stored info, as the version test relies on.
     */
    private void install(String packageName, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionName;
        packages.installPackage(info);
    }

    /**
     * Acts on whichever dialog was shown last, which is the one the preceding AppUtils call
     * opened.
     */
    private void pressDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void marketDetailOpensOnlyAfterConfirm() {
        AppUtils.openMarketDetail(activity, "com.example.game");
        // getNextStartedActivity also removes the intent it returns, so each check sees only
        // activities started since the previous one.
        assertNull(shadowOf(activity).getNextStartedActivity());
        pressDialog(R.id.btn_submit);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link is a market URI carrying the package name as its id parameter.
        assertEquals("market://details?id=com.example.game", intent.getDataString());

        AppUtils.openMarketDetail(activity, "com.example.game");
        pressDialog(R.id.btn_cancel);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchStartsTheAppAndReportsEachOutcome() {
        // The package needs an activity with a MAIN/LAUNCHER filter before a launch intent can be
        // resolved for it.
        install("com.example.game", 1, "1.0");
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);

        AppUtils.launchAppWithConfirm(activity, "com.example.game", "游戏", callback);
        pressDialog(R.id.btn_submit);
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());

        // A package that was never installed starts nothing and reports startFail with cancelled
        // false.
        AppUtils.launchAppWithConfirm(activity, "com.example.missing", "游戏", callback);
        pressDialog(R.id.btn_submit);
        assertNull(shadowOf(activity).getNextStartedActivity());

        AppUtils.launchAppWithConfirm(activity, "com.example.game", "游戏", callback);
        pressDialog(R.id.btn_cancel);
        // One entry per attempt, in order: launched, missing package, then the dismissed dialog
        // reported as code onCancel with cancelled true.
        assertEquals(List.of("success", "startFail false", "onCancel true"), results);
    }

    @Test
    public void installHandsTheApkToTheInstaller() throws Exception {
        // A real, empty file in the cache directory; the expected URI names the provider
        // authority, then the cache segment and the file name.
        File apk = new File(activity.getCacheDir(), "update.apk");
        assertTrue(apk.createNewFile());
        AppUtils.installApk(activity, apk.getAbsolutePath());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content://com.normerix.power.fileprovider/cache/update.apk", intent.getDataString());

        // An empty path starts nothing and shows a toast instead.
        AppUtils.installApk(activity, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载文件异常"));
    }

    @Test
    public void versionIsCachedUntilRefreshedAndMissingPackagesGiveDefaults() {
        install("com.example.game", 120, "1.2.0");
        assertEquals(120, AppUtils.getVersionCode(activity, "com.example.game"));
        assertEquals("1.2.0", AppUtils.getVersionName(activity, "com.example.game"));
        install("com.example.game", 121, "1.2.1");
        // The first lookup cached 120, so the reinstall stays unseen until the refresh flag is
        // passed.
        assertEquals(120, AppUtils.getVersionCode(activity, "com.example.game"));
        assertEquals(121, AppUtils.getVersionCode(activity, "com.example.game", true));
        assertEquals("1.2.1", AppUtils.getVersionName(activity, "com.example.game", true));

        // An unknown package gives 0 and an empty name instead of an error.
        assertEquals(0, AppUtils.getVersionCode(activity, "com.example.none"));
        assertEquals("", AppUtils.getVersionName(activity, "com.example.none"));
    }
}
