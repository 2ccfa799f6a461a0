/*
 * Checks MyLevelActvity against the GameServer stub. The first test waits for the level labels,
 * then checks that they follow the signed-in user's level and that the task list is filled. The
 * second turns ads on through a start config parsed from JSON and initialises the video ad
 * manager. It then clicks the ad_video task's button, lets the video run to its end, and expects
 * more experience and a higher done count for that task. It resets the start config to an empty
 * StartResult at the end.
 */
package com.normerix.power.activity.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.normerix.power.LooperAwait.await;

import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.model.level.ExpTask;
import com.normerix.power.model.response.start.StartResult;
import com.normerix.power.server.json.JsonUtil;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.userinfo.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.GameServer;

/** "My level": the user's level, the experience still needed, and the experience tasks. */
@RunWith(RobolectricTestRunner.class)
public class MyLevelActvityTest {

    @Test
    public void showsLevelProgressAndTasks() throws Exception {
        GameServer.start();
        MyLevelActvity activity = Robolectric.buildActivity(MyLevelActvity.class).setup().get();
        TextView level = activity.findViewById(R.id.tv_level);
        // The level arrives in the server's answer, so the test waits until the label has text.
        await(() -> level.getText().length() > 0);
        UserInfo user = UserInfoManager.getUserInfo();
        assertEquals("LV." + user.getLevel(), level.getText().toString());
        // The next-level label is one above the current level, so level 3 would show "LV.4".
        assertEquals("LV." + (user.getLevel() + 1), ((TextView) activity.findViewById(R.id.tv_next_level)).getText().toString());
        ProgressBar exp = activity.findViewById(R.id.pb_exp);
        assertTrue(exp.getProgress() <= exp.getMax());
        assertTrue(((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount() > 0);
    }

    @Test
    public void aWatchedVideoCountsForTheVideoTask() throws Exception {
        GameServer.start();
        // Only adInfo.showAd is set, so the rest of the start config keeps its defaults.
        StartDataCenter.getInstance().setStartResult(JsonUtil.parseObject("{\"adInfo\":{\"showAd\":true}}", StartResult.class));
        MyLevelActvity activity = Robolectric.buildActivity(MyLevelActvity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null);
        VideoAdManager.getInstance().init();
        // Runs the work that init posted to the main looper before the task button is clicked.
        ShadowLooper.idleMainLooper();
        int row = 0;
        // Searches the adapter for the row whose task key is ad_video.
        while (!((ExpTask) list.getAdapter().getItem(row)).getTaskKey().equals("ad_video")) {
            row++;
        }
        // Takes the done count and the user's experience before the click so the increase can be
        // compared.
        int done = ((ExpTask) list.getAdapter().getItem(row)).getDoneNum();
        int exp = UserInfoManager.getUserInfo().getExp();
        // Builds a fresh row view through the adapter so its button is bound to the ad_video task,
        // then clicks it.
        list.getAdapter().getView(row, null, list).findViewById(R.id.tv_state).performClick(); // 观看视频
        // Moves the main looper's clock 6 seconds ahead so the delayed callbacks of the video ad
        // run.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the video plays to its end
        await(() -> UserInfoManager.getUserInfo().getExp() > exp);
        assertTrue(UserInfoManager.getUserInfo().getExp() > exp);
        // The same adapter item must now report one more completion.
        assertEquals(done + 1, ((ExpTask) list.getAdapter().getItem(row)).getDoneNum());
        StartDataCenter.getInstance().setStartResult(new StartResult());
    }
}
