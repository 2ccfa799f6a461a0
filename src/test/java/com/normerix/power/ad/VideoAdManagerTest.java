package com.normerix.power.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.normerix.power.activity.AppBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoAdManagerTest {
    public static class GameScreen extends AppBaseActivity {
        @Override
        protected int getContentView() {
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void rewardVideoPlaysAndEarnsItsReward() {
        GameScreen screen = Robolectric.buildActivity(GameScreen.class).setup().get();
        TTAdManagerHolder.init(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        AdManagerTest.startConfig(true);
        AdManagerTest.user(false);
        List<String> heard = new ArrayList<>();
        VideoAdManager manager = VideoAdManager.getInstance();
        manager.registerListener(screen, new VideoAdManager.VideoAdListener() {
            @Override public void onAdShowReady() { heard.add("ready"); }
            @Override public void onAdShow() { heard.add("show"); }
            @Override public void onReward() { heard.add("reward"); }
            @Override public void onAdClick() { heard.add("click"); }
            @Override public void onAdClose() { heard.add("close"); }
        });
        manager.init();
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isVideoReady());

        manager.showAdDirect();
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isWatchVideo());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        List<String> played = new ArrayList<>(heard.subList(heard.indexOf("show"), heard.size()));
        played.remove("ready"); // the next video may be preloaded while this one plays
        assertEquals(List.of("show", "reward", "close"), played);
        assertFalse(manager.isWatchVideo());
    }
}
