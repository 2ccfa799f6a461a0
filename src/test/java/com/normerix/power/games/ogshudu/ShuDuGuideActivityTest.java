/*
 * Tests the sudoku rules guide and the difficulty picker that leads to the level list. The guide
 * is stepped forward and then skipped, and the test checks that the started intent carries the
 * game type and level on to ShuDuGameActivity. ShuDuProgress.start shows a list dialog whose pick
 * opens DefaultLevelActivity for that difficulty.
 */
package com.normerix.power.games.ogshudu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.games.ogshudu.activity.ShuDuGameActivity;
import com.normerix.power.games.ogshudu.activity.ShuDuGuideActivity;
import com.normerix.power.games.ogshudu.logic.progress.ShuDuProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShuDuGuideActivityTest {

    @Test
    public void stepsThroughTheRulesAndOpensTheGameAtTheEnd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShuDuGuideActivity.class)
                .putExtra(ShuDuGuideActivity.EXTRA_IS_OVER_JUMP_TO_GAME, true)
                .putExtra(ShuDuGuideActivity.EXTRA_GAME_TYPE, "OgShuDuChuji")
                .putExtra("key_select_level", 3);
        ShuDuGuideActivity guide = Robolectric.buildActivity(ShuDuGuideActivity.class, intent).setup().get();
        // The previous button is hidden on the first step, since there is nothing to go back to.
        assertEquals(View.GONE, guide.findViewById(R.id.btn_step_pre).getVisibility());

        guide.findViewById(R.id.btn_step_next).performClick();
        assertEquals("列", ((TextView) guide.findViewById(R.id.tv_tip_title)).getText().toString());

        // Skipping with EXTRA_IS_OVER_JUMP_TO_GAME set to true opens the game itself, passing on
        // the game type and level it was given.
        guide.findViewById(R.id.tv_skip_rull).performClick();
        Intent started = shadowOf(guide).getNextStartedActivity();
        assertEquals(ShuDuGameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("OgShuDuChuji", started.getStringExtra(ShuDuGuideActivity.EXTRA_GAME_TYPE));
        assertEquals(3, started.getIntExtra("key_select_level", 0));
    }

    @Test
    public void entryOffersTheDifficultiesAndOpensThePickedOnesLevels() {
        // A plain Activity is enough as the host for the dialog and for the intent it starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShuDuProgress.start(activity, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, dialog.getListView().getCount());
        // With five difficulties listed, the item at index 1 opens the levels of "OgShuDuChuji".
        shadowOf(dialog).clickOnItem(1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.normerix.power.games.base.DefaultLevelActivity", started.getComponent().getClassName());
        assertEquals("OgShuDuChuji", started.getStringExtra("key_gametype"));
    }
}
