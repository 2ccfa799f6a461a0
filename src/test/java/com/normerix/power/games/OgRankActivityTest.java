/*
 * Checks the ranking screen against the local stub GameServer. The user is registered first, then
 * OgRankActivity is opened for one game type. The test waits on the main looper until the list
 * adapter arrives, then compares the user's own row with the local user info.
 */
package com.normerix.power.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.normerix.power.LooperAwait.await;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.games.base.OgRankActivity;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.GameServer;

/** 排行榜：从服务器取本游戏的排名列表和自己的名次。 */
@RunWith(RobolectricTestRunner.class)
public class OgRankActivityTest {

    @Test
    public void ranksOfTheGameAreListedWithTheUsersOwnRow() throws Exception {
        GameServer.start();
        GameTestUser.reset(0);
        // A one-element array lets the callback lambda set the flag, since a captured local must
        // be effectively final.
        boolean[] done = {false};
        UserInfoManager.registerUser((code, msg) -> done[0] = true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OgRankActivity.class)
                .putExtra(OgRankActivity.EXTRA_GAME_TYPE_KEY, GameType.OgRiddle.getKey());
        // The activity is built only after registration has finished, so the rank request is made
        // for the registered user.
        await(() -> done[0]);
        OgRankActivity activity = Robolectric.buildActivity(OgRankActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_ranks);
        // The adapter is set only once the server's answer is handled, so its presence marks the
        // end of loading.
        await(() -> list.getAdapter() != null);

        assertTrue(list.getAdapter().getCount() >= 1);
        assertEquals(UserInfoManager.getName(), ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(Integer.parseInt(((TextView) activity.findViewById(R.id.tv_myrank)).getText().toString()) >= 1);
        // After the reset the user has no progress in this game, so their own entry reads zero
        // levels.
        assertEquals("0关", ((TextView) activity.findViewById(R.id.tv_mydata_num)).getText().toString());
    }
}
