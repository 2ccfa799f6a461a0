/*
 * Tests when AdManager shows a splash ad and a banner. Before each test it initialises the ad SDK
 * holder, idles the main looper and sets a start config with ads on for a user who is not VIP. The
 * splash listener records each callback as a string in heard, and the container is the activity's
 * content view, so tests can check both the callbacks and the views placed in it. The helpers set
 * adInfo.showAd and the user's vip flag from JSON, and teardown turns ads off again.
 */
package com.normerix.power.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.normerix.power.ad.interfaces.SplashListener;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.response.start.StartResult;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.json.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set as the activity's content view before each test, so the ad views added to it sit in a
     * window.
     */
    private final FrameLayout container = new FrameLayout(activity);
    private final List<String> heard = new ArrayList<>();
    /**
     * Each callback appends its event, the ad source and, for errors, the code, so tests can
     * compare the exact sequence.
     */
    private final SplashListener splashListener = new SplashListener() {
        @Override public void onAdShow(String a) { heard.add("show " + a); }
        @Override public void onTimeout(String a) { heard.add("timeout " + a); }
        @Override public void onError(String a, int code, String msg) { heard.add("error " + a + " " + code); }
        @Override public void onAdDismissed(String a) { heard.add("dismissed " + a); }
        @Override public void onAdClicked(String a) { heard.add("clicked " + a); }
    };

    /**
     * Parses a start config from JSON with only adInfo.showAd set and stores it in
     * StartDataCenter.
     */
    static void startConfig(boolean showAd) {
        StartResult r = JsonUtil.parseObject("{\"adInfo\":{\"showAd\":" + showAd + "}}", StartResult.class);
        StartDataCenter.getInstance().setStartResult(r);
    }

    @Before
    public void sdkStarted() {
        activity.setContentView(container);
        TTAdManagerHolder.init(RuntimeEnvironment.getApplication());
        // Runs the work the SDK init posted before any ad is requested.
        ShadowLooper.idleMainLooper();
        startConfig(true);
        user(false);
    }

    @After
    public void adsOff() { // as a plain start leaves them
        startConfig(false);
    }

    /**
     * Signs in a user with uuid u1 whose vip flag is the given value.
     */
    static void user(boolean vip) {
        UserInfoManager.setUserInfo(JsonUtil.parseObject("{\"uuid\":\"u1\",\"vip\":" + vip + "}", UserInfo.class));
    }

    @Test
    public void splashIsShownInTheContainer() {
        // The splash call returns the ad source name when it shows an ad; idling then adds exactly
        // one view and a single show callback.
        assertEquals("CSJ", AdManager.getInstance().showSplashView(activity, container, splashListener));
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        assertEquals(List.of("show CSJ"), heard);
    }

    @Test
    public void bannerIsPlacedInTheScreensContainer() {
        assertTrue(AdManager.getInstance().showNativeExpressView(activity, container));
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        // Removes the banner again so it does not outlive the test.
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Test
    public void noAdsWhenTheStartConfigTurnsThemOffOrForAVip() {
        startConfig(false);
        // Returning the empty string means no splash was started.
        assertEquals("", AdManager.getInstance().showSplashView(activity, container, splashListener));
        assertFalse(AdManager.getInstance().showNativeExpressView(activity, container));

        startConfig(true);
        // Ads are on again, but a VIP user still gets neither ad, and no callback or view appears
        // in either case.
        user(true);
        assertEquals("", AdManager.getInstance().showSplashView(activity, container, splashListener));
        assertFalse(AdManager.getInstance().showNativeExpressView(activity, container));
        assertTrue(heard.isEmpty());
        assertEquals(0, container.getChildCount());
    }
}
