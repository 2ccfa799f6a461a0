/*
 * Exercises how LoadingActivityPresenter fetches the start config from the GameServer stub, caches
 * it in the "file_startdata" shared preferences and reuses it. The start helper opens the
 * presenter's other waits, calls requestStart and polls until the view callback fires. Each test
 * counts requests to the start endpoint with GameServer.hits and inspects the cached content and
 * time keys. Each test begins with an empty cache. Teardown starts the server again, resets its
 * start config and turns the ad view off.
 */
package com.normerix.power.activity.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.normerix.power.ad.AdManager;
import com.normerix.power.gold.StartDataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.GameServer;

/** The start config as the loading screen's presenter fetches, caches and reuses it. */
@RunWith(RobolectricTestRunner.class)
public class LoadingStartTest {
    /**
     * Path of the start endpoint whose requests GameServer.hits counts.
     */
    private static final String START = "/appmanage/start/v2";
    /**
     * One hour in milliseconds, used to age the cached timestamp.
     */
    private static final long HOUR = 3600_000L;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Opens the same preferences file the presenter writes its cached content and fetch time to.
     */
    private final SharedPreferences cache = RuntimeEnvironment.getApplication()
            .getSharedPreferences("file_startdata", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        // commit writes synchronously, so the cache is empty before the presenter reads it.
        cache.edit().clear().commit();
    }

    @After
    public void tearDown() throws Exception {
        // One test stops the server, so it is started again before its start config is reset.
        GameServer.start();
        GameServer.startConfig("", false, 0);
        AdManager.setShowADView(false);
    }

    /** Runs requestStart as LoadingActivity does, with the db and ad gates passed; waits until main would open. */
    private void start() throws InterruptedException {
        // An array, so the lambda passed to attachView can set the flag.
        boolean[] toMain = {false};
        LoadingActivityPresenter presenter = new LoadingActivityPresenter(activity);
        presenter.attachView(() -> toMain[0] = true);
        presenter.checkToMain(LoadingActivityPresenter.WAIT_CHECK_INITDB);
        presenter.checkToMain(LoadingActivityPresenter.WAIT_AD_CLOSE);
        presenter.requestStart();
        // Same 10 s limit as LooperAwait: 500 rounds of idling the main looper with 20 ms pauses.
        for (int i = 0; i < 500 && !toMain[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("the start never passed the update gate", toMain[0]);
    }

    private long cachedAt() {
        // The fetch time is stored as a string of milliseconds; a missing key reads as 0.
        return Long.parseLong(cache.getString("key_last_getupdate_time", "0"));
    }

    @Test
    public void startConfigIsFetchedCachedAndReusedWhileFresh() throws Exception {
        GameServer.startConfig("杭州", true, 6);
        int hits = GameServer.hits(START);
        start();
        // The first start finds no cache and makes exactly one request.
        assertEquals(hits + 1, GameServer.hits(START));
        assertTrue(cache.getString("key_last_getupdate_content", "").contains("杭州"));
        long savedAt = cachedAt();

        // Drops the in-memory config so the next start has to rebuild it from the cache.
        StartDataCenter.getInstance().setStartResult(null);
        start(); // fresh: read back, no request
        assertEquals(hits + 1, GameServer.hits(START));
        assertEquals("杭州", StartDataCenter.getInstance().getStartResult().getCity());
        assertEquals(savedAt, cachedAt());

        // Sets the saved time 7 hours back; 7 is more than the 6 reload hours, so the next start
        // requests again and the count reaches hits + 2.
        cache.edit().putString("key_last_getupdate_time", (savedAt - 7 * HOUR) + "").commit();
        start(); // older than the 6 reload hours: fetched again
        assertEquals(hits + 2, GameServer.hits(START));
        // A new fetch stores the current time, which is never earlier than the first save.
        assertTrue(cachedAt() >= savedAt);
    }

    @Test
    public void cacheThatNeedsReloadIsFetchedAgain() throws Exception {
        int hits = GameServer.hits(START);
        GameServer.startConfig("", true, 6); // no city: isNeedReLoad although within the hours
        start();
        start();
        GameServer.startConfig("杭州", true, 0); // zero reload hours: never fresh
        start();
        start();
        // All four starts fetch: two because the cached city is empty, two because zero reload
        // hours never count as fresh.
        assertEquals(hits + 4, GameServer.hits(START));
        GameServer.startConfig("浙江省", true, 6); // a province only: the cached city is kept
        start();
        assertEquals(hits + 5, GameServer.hits(START));
        // The answer with only a province is fetched, yet both the in-memory config and the cache
        // keep the city from before.
        assertEquals("杭州", StartDataCenter.getInstance().getStartResult().getCity());
        assertTrue(cache.getString("key_last_getupdate_content", "").contains("杭州"));
    }

    @Test
    public void failedFetchFallsBackToTheCachedConfig() throws Exception {
        GameServer.startConfig("杭州", true, 6);
        start();
        String saved = cache.getString("key_last_getupdate_content", "");
        long staleAt = System.currentTimeMillis() - 7 * HOUR;
        cache.edit().putString("key_last_getupdate_time", staleAt + "").commit();
        StartDataCenter.getInstance().setStartResult(null);

        GameServer.stop();
        // With the server stopped, the fetch for the stale cache fails.
        start();
        assertEquals("杭州", StartDataCenter.getInstance().getStartResult().getCity());
        assertEquals(saved, cache.getString("key_last_getupdate_content", ""));
        // The failed fetch leaves both the cached content and its time as they were, while the
        // in-memory config falls back to the cached city.
        assertEquals(staleAt, cachedAt());
    }
}
