/*
 * Checks RecommendAppUtil's two rules. getNextApp hands out one recommended app per call and wraps
 * round. shouldShowRecommend for the exit place depends on the stored start count and on the time
 * the place was last shown. Both rules keep their state in shared preferences and static caches,
 * which is why the cache is cleared first and the start result is reset at the end.
 */
package com.normerix.power.function.otherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.normerix.power.StartConfigs;
import com.normerix.power.ad.AdManager;
import com.normerix.power.function.otherapp.util.RecommendAppUtil;
import com.normerix.power.function.privacy.PrivacyUtil;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.model.response.start.StartResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The apps that the exit dialog recommends: one per exit in turn, and not more often than the interval. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void recommendationsTakeTurnsAndComeBackRound() {
        // Clearing the cached apps restarts the rotation from its first entry; privacy consent is
        // turned off for this run.
        RecommendAppUtil.clearCachedApps();
        PrivacyUtil.setAgreePrivacy(false);
        List<String> shown = new ArrayList<>();
        // Five calls over four apps: the fifth returns the first one again, which shows the
        // wrap-around.
        for (int i = 0; i < 5; i++) {
            shown.add(RecommendAppUtil.getNextApp(context).packageName);
        }
        assertEquals(List.of(context.getPackageName(), "com.hhxx.juniorlanguage", "com.hhxx.english",
                "com.junior.power", context.getPackageName()), shown);
    }

    @Test
    public void theExitPlaceShowsAtMostOncePerInterval() {
        StartConfigs.showMoreApps();
        AdManager.setShowADView(true);
        RecommendAppUtil.showPlace exit = RecommendAppUtil.showPlace.APPEXIST;
        // With no key_start_count stored at all, the exit place never shows.
        assertFalse("not before the first start", RecommendAppUtil.shouldShowRecommend(context, exit));
        SharedPrefs.put(context, "key_start_count", 1L);
        // The first call with a start count only records the show time and returns false, and the
        // call right after is still inside the interval.
        assertFalse("the first exit only starts the clock", RecommendAppUtil.shouldShowRecommend(context, exit));
        assertFalse(RecommendAppUtil.shouldShowRecommend(context, exit));
        // Backdating the last show by the interval plus one second makes the next call true; that
        // call stores a new time, so the one after it is false again.
        SharedPrefs.put(context, "key_preshow_appexist", System.currentTimeMillis() - RecommendAppUtil.SHOW_INTERVAL_MS - 1000);
        assertTrue(RecommendAppUtil.shouldShowRecommend(context, exit));
        assertFalse(RecommendAppUtil.shouldShowRecommend(context, exit));
        // With no @After in this class, the shared start result and ad switch are reset here.
        StartDataCenter.getInstance().setStartResult(new StartResult());
        AdManager.setShowADView(false);
    }
}
