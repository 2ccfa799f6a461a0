/*
 * Drives the VIP purchase screen and the blocked-user list through Robolectric. The VIP test
 * starts the stub server and waits for user info. It then waits for the third order row to appear,
 * which shows that the goods have loaded. It checks that WeChat pay is refused while no open id is
 * set, and that with an open id the pay button sends a new request to the prePay endpoint. The
 * black-list test seeds the DAO with two distinct users and removes them one at a time through
 * each row's delete button, until the empty-state view shows.
 */
package com.normerix.power.function.aboutset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.normerix.power.LooperAwait.await;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.dao.BlackUserDao;
import com.normerix.power.function.aboutset.activity.BlackUserListActivity;
import com.normerix.power.function.aboutset.activity.VipPayActivity;
import com.normerix.power.gold.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubserver.GameServer;

/** The VIP page (goods from the server, a pre-pay asked for) and the black list. */
@RunWith(RobolectricTestRunner.class)
public class VipAndBlackListTest {


    @Test
    public void vipPageShowsTheGoodsAndAsksForAPrePay() throws Exception {
        GameServer.start();
        // A one-element array lets the lambda record the callback's success flag, and await polls
        // it until user info has loaded.
        boolean[] done = {false};
        UserInfoManager.initUserInfo((ok, data) -> done[0] = ok);
        await(() -> done[0]);
        Activity vip = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        View third = vip.findViewById(R.id.rl_pay_order3);
        // The third order row only becomes visible once the goods list is filled in, so waiting on
        // it keeps the text assertions below from reading an empty screen.
        await(() -> third.getVisibility() == View.VISIBLE);
        assertEquals("VIP 一年", ((TextView) vip.findViewById(R.id.tv_order_name2)).getText().toString());
        assertEquals(" 立省52.0元", ((TextView) vip.findViewById(R.id.tv_lisheng2)).getText().toString());
        assertEquals("VIP会员购买", ((TextView) vip.findViewById(R.id.tv_title)).getText().toString());

        // No WeChat open id has been set yet, so the pay click only shows the bind-first toast.
        vip.findViewById(R.id.rl_btn_wx_pay).performClick();
        assertEquals("您还没绑定微信，请先绑定微信", ShadowToast.getTextOfLatestToast());

        UserInfoManager.setWxOpenId("wx-open-1");
        vip.findViewById(R.id.rl_pay_order2).performClick();
        // The hit count is taken before the click so that the await below passes only on a new
        // prePay request, whatever earlier calls already reached the server.
        int prePays = GameServer.hits("/xueba/pay/prePay");
        vip.findViewById(R.id.rl_btn_wx_pay).performClick();
        await(() -> GameServer.hits("/xueba/pay/prePay") > prePays);
        vip.findViewById(R.id.img_back).performClick();
        assertTrue(vip.isFinishing());
    }

    @Test
    public void theBlackListShowsBlockedUsersAndUnblocksOne() {
        BlackUserDao dao = BlackUserDao.getInstance(RuntimeEnvironment.getApplication());
        dao.saveOrUpdate("u1", "甲", "", "");
        // saveOrUpdate with an id that already exists updates that row rather than adding one,
        // which is why the adapter counts 2 below.
        dao.saveOrUpdate("u1", "甲", "爱刷屏", ""); // the same user again: one row
        dao.saveOrUpdate("u2", "乙", "", "");
        Activity list = Robolectric.buildActivity(BlackUserListActivity.class).setup().get();
        ListView users = list.findViewById(R.id.list_view);
        assertEquals(2, users.getAdapter().getCount());
        // getView builds a fresh row for position 0, and its name is read before the delete click
        // changes the adapter's contents.
        View row = users.getAdapter().getView(0, null, users);
        String name = ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString();
        row.findViewById(R.id.iv_delete).performClick();
        assertEquals(1, users.getAdapter().getCount());
        assertEquals(name + "已从黑名单中移除，您将看到该用户发表的信息", ShadowToast.getTextOfLatestToast());

        // After the first removal only one user is left at position 0, so deleting it empties the
        // list and brings up tv_nodata.
        users.getAdapter().getView(0, null, users).findViewById(R.id.iv_delete).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_nodata).getVisibility());
    }
}
