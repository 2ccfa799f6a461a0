/*
 * Opens MineActivity and clicks each row of the mine page, checking which activity every click
 * starts. It then toggles the night-mode row and checks that its state label flips. The rows are
 * kept in a table so each click and its check run in the same loop.
 */
package com.normerix.power.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.activity.MineActivity;
import com.normerix.power.function.aboutset.activity.AboutUsActivity;
import com.normerix.power.function.aboutset.activity.FeedBackActivity;
import com.normerix.power.function.aboutset.activity.SettingActivity;
import com.normerix.power.function.aboutset.activity.VipPayActivity;
import com.normerix.power.function.otherapp.activity.OtherAppActivity;
import com.normerix.power.function.zhishi.activity.ZSCollectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "mine" page: its rows, bound by the numbers in @ClickInject, open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void rowsOpenTheirScreens() {
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Pairs of a row's view id and the activity class that clicking it must start.
        Object[][] rows = {
                {R.id.btn_setting, SettingActivity.class}, {R.id.rl_buy_vip, VipPayActivity.class},
                {R.id.rl_item_collect_zhishi, ZSCollectListActivity.class}, {R.id.rl_item_apps, OtherAppActivity.class},
                {R.id.rl_item_feedback, FeedBackActivity.class}, {R.id.rl_item_aboutus, AboutUsActivity.class}};
        for (Object[] row : rows) {
            mine.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        }
        TextView night = mine.findViewById(R.id.tv_state_day_night);
        // Night mode starts off, and one click on its row turns the label to on.
        assertEquals("已关闭", night.getText().toString());
        mine.findViewById(R.id.rl_item_daynight).performClick();
        assertEquals("已开启", night.getText().toString());
    }
}
