/*
 * Checks the coin-earning screen: check-in, sharing, installing a partner app, rating, watching
 * videos and the per-day record of app starts. setUp starts the stub server and loads user info.
 * It then turns on the more-apps, ad and privacy-consent switches, builds the activity, and waits
 * until the suggest text is filled in. tearDown puts the start result and ad switch back, because
 * they are process-wide state shared with other test classes. Most tests read the gold balance
 * before an action and compare it after.
 */
package com.normerix.power.function.makeMoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.normerix.power.LooperAwait.await;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brinotia.base.util.common.TimeFormatter;
import com.normerix.power.R;
import com.normerix.power.StartConfigs;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.function.makeMoney.activity.MakeMoneyActivity;
import com.normerix.power.function.makeMoney.cache.TaskCache;
import com.normerix.power.function.makeMoney.model.AppModel;
import com.normerix.power.function.privacy.PrivacyUtil;
import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.response.start.StartResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import stubserver.GameServer;

/** Earning coins: the task list from the server, check-in, share, install and rating rewards. */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyActivityTest {

    /**
     * Built fresh for each test in setUp; suggest is the share-progress text that setUp waits on.
     */
    private MakeMoneyActivity activity;
    private TextView suggest;


    @Before
    public void setUp() throws Exception {
        GameServer.start();
        boolean[] done = {false};
        UserInfoManager.initUserInfo((ok, data) -> done[0] = ok);
        await(() -> done[0]);
        // These switches are set before the activity is built, so the screen is created with the
        // more-apps, ad and privacy settings already in place.
        StartConfigs.showMoreApps();
        AdManager.setShowADView(true);
        PrivacyUtil.setAgreePrivacy(true);
        activity = Robolectric.buildActivity(MakeMoneyActivity.class).setup().get();
        suggest = activity.findViewById(R.id.tv_suggest);
        // The suggest text is filled in asynchronously, and an empty text means the screen's data
        // has not arrived yet.
        await(() -> suggest.getText().length() > 0);
    }

    @After
    public void tearDown() {
        // A new empty StartResult replaces the one set by showMoreApps, so later tests begin from
        // a plain start.
        StartDataCenter.getInstance().setStartResult(new StartResult());
        AdManager.setShowADView(false);
    }

    @Test
    public void checkInAndAShareToMomentsEarnCoins() throws Exception {
        // Both share counters start at 0 out of 3.
        assertEquals("朋友圈(0/3)好友(0/3)", suggest.getText().toString());
        int gold = UserInfoManager.getGold();
        activity.findViewById(R.id.rl_clockin).performClick();
        // Check-in credits CHECKIN_GOLD at once, so no await is needed here.
        assertEquals(gold + GoldRules.CHECKIN_GOLD, UserInfoManager.getGold());
        assertEquals("已签到", ((TextView) activity.findViewById(R.id.tv_state_clockin)).getText().toString());

        activity.findViewById(R.id.rl_mm_share).performClick();
        // Item 1 of the share choice dialog is the moments target, as the counter moving to 1/3
        // shows; that share adds 50 coins on top of the check-in.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> suggest.getText().toString().equals("朋友圈(1/3)好友(0/3)"));
        assertEquals(gold + GoldRules.CHECKIN_GOLD + 50, UserInfoManager.getGold());
    }

    @Test
    public void anInstalledPartnerAppAndARatingAreRewardedOnce() throws Exception {
        // The fake package gets a launcher activity as well as a PackageInfo, so it counts as both
        // installed and launchable.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.junior.power";
        packages.installPackage(info);
        ComponentName main = new ComponentName("com.junior.power", "com.junior.power.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);

        AdapterView<?> tasks = activity.findViewById(R.id.lv_tasks);
        // The partner app may sit in row 0 or row 1 of the task list, so the row is chosen by
        // package name.
        int row = ((AppModel) tasks.getAdapter().getItem(0)).getPackageName().equals("com.junior.power") ? 0 : 1;
        int gold = UserInfoManager.getGold();
        tasks.performItemClick(tasks.getAdapter().getView(row, null, tasks), row, row);
        // Opening the installed partner app credits 100 coins.
        await(() -> UserInfoManager.getGold() == gold + 100);

        activity.findViewById(R.id.rl_goodcomment).performClick();
        // The rating task opens a market intent for result; the test hands back a cancelled
        // result, and the reward still arrives.
        Intent market = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("market", market.getData().getScheme());
        shadowOf(activity).receiveResult(market, Activity.RESULT_CANCELED, null);
        // 300 here is the install's 100 plus 200 for the rating, after which the rating task shows
        // as earned.
        await(() -> UserInfoManager.getGold() == gold + 300);
        assertEquals("已赚取", ((TextView) activity.findViewById(R.id.tv_makemoney_state4)).getText().toString());
    }

    @Test
    public void aWatchedVideoEarnsItsCoinsAndTheTaskStopsAtTheDailyLimit() {
        // The record is stored as date_count; today's date with MMV_COUNT means today's limit is
        // already used, so the click only shows the come-back-tomorrow toast.
        AfterClassPrefs.putValue(activity, "key_watch_video_info",
                TimeFormatter.formatDate(new Date()) + "_" + VideoAdConfigParser.MMV_COUNT);
        activity.findViewById(R.id.rl_watchvideo).performClick();
        assertEquals("明天再来哟!", ShadowToast.getTextOfLatestToast());

        // The same count under an old date is treated as a new day, so a watch is allowed again;
        // after it the count part reads "1".
        AfterClassPrefs.putValue(activity, "key_watch_video_info", "2020-01-01_" + VideoAdConfigParser.MMV_COUNT);
        VideoAdManager.getInstance().init(); // as the loading screen does
        ShadowLooper.idleMainLooper();
        int gold = UserInfoManager.getGold();
        activity.findViewById(R.id.rl_watchvideo).performClick();
        // Six seconds of looper time lets the video ad play through and pay out before gold is
        // read.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(gold + VideoAdConfigParser.MMV_GAP, UserInfoManager.getGold());
        assertEquals("1", AfterClassPrefs.getValue(activity, "key_watch_video_info", String.class, "").split("_")[1]);
    }

    @Test
    public void anAppStartCountsForTodayOnlyInThisYear() {
        // The first task row stands for any partner app here.
        AppModel app = (AppModel) ((AdapterView<?>) activity.findViewById(R.id.lv_tasks)).getAdapter().getItem(0);
        // The same day of the year, one year earlier: if today is day 100, the stored start is day
        // 100 of last year, so a check on day-of-year alone would match.
        Calendar lastYear = Calendar.getInstance();
        int day = lastYear.get(Calendar.DAY_OF_YEAR);
        lastYear.add(Calendar.YEAR, -1);
        lastYear.set(Calendar.DAY_OF_YEAR, day);
        TaskCache.save(activity, "appstart/" + app.getPackageName(), lastYear.getTimeInMillis() + "");
        assertFalse(TaskCache.isAppStartedToday(app, app.getPackageName()));
        // recordAppStart stores the current time, which does count as today.
        TaskCache.recordAppStart(app.getPackageName());
        assertTrue(TaskCache.isAppStartedToday(app, app.getPackageName()));
    }
}
