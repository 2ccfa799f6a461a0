/*
 * Exercises the recommended-apps screen. showMoreApps supplies the app list, and clicking an app
 * row opens a confirm dialog whose submit button starts that app's market page. The show/hide
 * switch flips the list between gone and visible on each press. tearDown resets the shared start
 * result.
 */
package com.normerix.power.function.otherapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.normerix.power.R;
import com.normerix.power.StartConfigs;
import com.normerix.power.function.otherapp.activity.OtherAppActivity;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.model.response.start.StartResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 推荐应用: the list of related apps, a row's market page, and the user's switch. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppActivityTest {

    @After
    public void tearDown() {
        StartDataCenter.getInstance().setStartResult(new StartResult());
    }

    @Test
    public void anAppOpensItsMarketPageAndTheSwitchHidesTheList() {
        StartConfigs.showMoreApps();
        OtherAppActivity activity = Robolectric.buildActivity(OtherAppActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, list.getVisibility());

        // Position 0 is a header row, so 1 is the first app; a null view is enough because the
        // listener works from the position.
        list.performItemClick(null, 1, 1); // 成语猜猜猜, under the first header
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals("market://details?id=com.example.idiom", shadowOf(activity).getNextStartedActivity().getDataString());

        // Two presses bring the list back, showing that the switch toggles rather than only hides.
        activity.findViewById(R.id.iv_state_isshow_recommend).performClick();
        assertEquals(View.GONE, list.getVisibility());
        activity.findViewById(R.id.iv_state_isshow_recommend).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
