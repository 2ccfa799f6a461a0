/*
 * Runs the app's user, rank, feedback and award requests against GameServer under Robolectric,
 * with the server started before each test. Each test first registers the device through
 * UserInfoManager.initUserInfo, then drives one request path. It waits with LooperAwait until that
 * path's callback has fired. It then checks both what the callback delivered and what
 * UserInfoManager holds in memory and in its local table. Result adapts RequestCallback so that
 * one object captures either outcome.
 */
package com.normerix.power.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.app.DeviceUtil;
import com.google.gson.JsonObject;
import com.normerix.power.LooperAwait;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.rank.RankListResponse;
import com.normerix.power.model.response.OperateUserInfo;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.util.misc.AwardProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.GameServer;

/** The app's server calls, as the app makes them, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /** Collects one callback; code is null on success. */
    static class Result<T> implements RequestCallback<T> {
        /**
         * Set last in both callbacks, so once await sees it the data or code written just before
         * is already in place; volatile so a write from another thread is seen by the waiting
         * check.
         */
        volatile boolean done;
        T data;
        String code;

        @Override
        public void onSuccess(T d) {
            data = d;
            done = true;
        }

        @Override
        public void onFailed(String c, String msg) {
            code = c;
            done = true;
        }

        /**
         * Waits through LooperAwait until either callback has run, then returns this so the caller
         * can read .data or .code in the same expression.
         */
        Result<T> await() throws InterruptedException {
            LooperAwait.await(() -> done);
            return this;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        GameServer.start();
    }

    /**
     * Registers this device and returns the user UserInfoManager then holds; a failed registration
     * never sets the flag, so the wait does not end on it.
     */
    private UserInfo registered() throws Exception {
        boolean[] done = {false};
        UserInfoManager.initUserInfo((ok, data) -> done[0] = ok);
        LooperAwait.await(() -> done[0]);
        return UserInfoManager.getUserInfo();
    }

    @Test
    public void newDeviceRegistersAndItsUserIsKeptUpdatedAndRanked() throws Exception {
        UserInfo user = registered();
        assertFalse(user.getUuid().isEmpty());
        assertEquals(user.getUuid(), UserInfoManager.getLocalUserInfo().getUuid()); // kept in the local table

        // The rename must show both in the server's answer and in the local table, so
        // uploadUserInfo is expected to write the answer back locally, not only send it.
        user.setName("改过的名字");
        Result<OperateUserInfo> update = new Result<>();
        UserInfoManager.uploadUserInfo(user, update);
        assertEquals("改过的名字", update.await().data.getUserInfo().getName());
        assertEquals("改过的名字", UserInfoManager.getLocalUserInfo().getName());

        Result<RankListResponse> rank = new Result<>();
        // The rank list for the game key idiomSolare must report this user as self and carry a
        // non-empty top list.
        ServerUtil.getOtherGameRankList("idiomSolare", rank);
        assertEquals(user.getUuid(), rank.await().data.getSelfInfo().getUuid());
        assertFalse(rank.data.getTopList().isEmpty());
    }

    @Test
    public void feedbackIsAcceptedAndAnEmptyOneRefused() throws Exception {
        registered();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result<Boolean> sent = new Result<>();
        ServerUtil.postFeedBack(activity, "qq 123", "按钮太小", sent);
        assertEquals(Boolean.TRUE, sent.await().data);
        boolean seen = false;
        // GameServer.received() holds each request body the app sent; the feedback one is picked
        // by its endpoint field, and its description only has to end with the typed text, so the
        // app may put something before it.
        for (JsonObject o : GameServer.received()) {
            seen |= "feedBack".equals(o.get("endpoint").getAsString()) && o.get("description").getAsString().endsWith("按钮太小");
        }
        assertTrue(seen);

        Result<Boolean> empty = new Result<>();
        // An empty contact and empty text go to onFailed with code 1101, not to onSuccess with
        // false.
        ServerUtil.postFeedBack(activity, "", "", empty);
        assertEquals("1101", empty.await().code);
    }

    @Test
    public void awardsAddToIntFieldsAndReplaceStrings() throws Exception {
        UserInfo user = registered();
        int gold = user.getGold();
        int exp = user.getExp();
        Map<String, Object> modify = new HashMap<>();
        modify.put("gold", 50);
        modify.put("exp", 5.0); // a decimal number for an int field
        modify.put("name", "奖励的名字");
        // Queues an award for this device's id that adds 50 gold and 5 exp and replaces the name;
        // applyUserAwards is expected to pick it up. Example: gold 100 and exp 10 become 150 and
        // 15, and the decimal 5.0 must still land on the int exp field as 5.
        GameServer.queueAward(DeviceUtil.getDeviceId(app), "奖励", false, modify);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AwardProcessor.applyUserAwards(activity);
        // The wait ends on the gold change alone, so the exp and name checks assume they were
        // applied in the same step as the gold.
        LooperAwait.await(() -> UserInfoManager.getUserInfo().getGold() != gold);
        assertEquals(gold + 50, UserInfoManager.getUserInfo().getGold());
        assertEquals(exp + 5, UserInfoManager.getUserInfo().getExp());
        assertEquals("奖励的名字", UserInfoManager.getLocalUserInfo().getName());
    }
}
