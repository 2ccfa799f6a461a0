/*
 * Checks ThemeColorsDialogUtil. Clicking a grid colour only selects it. The submit button makes
 * that colour current, stores it in SharedPrefs under key_select_theme_color, closes the dialog
 * and calls the callback once.
 */
package com.normerix.power.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.util.misc.ThemeColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorsDialogUtilTest {

    @Test
    public void chosenColourIsSavedOnSubmitAndKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] submitted = {0};
        ThemeColorsDialogUtil.ThemeColorsDialog dialog = (ThemeColorsDialogUtil.ThemeColorsDialog)
                ThemeColorsDialogUtil.showThemeColorsDialog(activity, () -> submitted[0]++);
        int third = ThemeColor.getThemeColors().get(2);
        dialog.colorGrid.performItemClick(null, 2, 2);
        // After the click the current colour is still the first in the list, the one a fresh test
        // app starts with.
        assertEquals(ThemeColor.getThemeColors().get(0).intValue(), ThemeColor.getCurrentColor());

        dialog.submitButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, submitted[0]);
        assertEquals(third, ThemeColor.getCurrentColor());
        assertEquals(third, SharedPrefs.get(activity, "key_select_theme_color", Integer.class, 0).intValue());
    }
}
