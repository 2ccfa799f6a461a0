/*
 * Exercises the idiom dictionary on its bundled data. It covers the study page's category grids, a
 * category's dialog of third-level names that opens an idiom list, and search with results grouped
 * under initial letters plus an error text when nothing matches. It also covers the detail dialog,
 * whose collect button toggles the idiom's entry in CollectIdiomDao. Search runs asynchronously,
 * so its checks poll the main looper until results or the error appear.
 */
package com.normerix.power.function.moreidiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.function.moreidiom.activity.MCatIdiomListActivity;
import com.normerix.power.function.moreidiom.activity.MCollectIdiomCatActivity;
import com.normerix.power.function.moreidiom.activity.MIdiomSearchActivity;
import com.normerix.power.function.moreidiom.activity.MIdiomStudyActivity;
import com.normerix.power.function.moreidiom.data.CollectIdiomDao;
import com.normerix.power.function.moreidiom.dialog.IdiomDetailDialogs;
import com.normerix.power.function.moreidiom.model.IdiomInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The idiom dictionary: categories, search, an idiom's explanation and the collection. */
@RunWith(RobolectricTestRunner.class)
public class IdiomDictionaryTest {

    /**
     * Builds the item view through the adapter and passes the position as the id too, so the click
     * listener gets a real row view as it would from a tap.
     */
    private static void click(AdapterView<?> grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * Reads the IdiomInfo behind a list row, so checks compare data rather than rendered text.
     */
    private static String idiomAt(ListView list, int row) {
        return ((IdiomInfo) list.getAdapter().getItem(row)).getIdiom();
    }

    @Test
    public void aCategoryOpensItsSubcategoriesAndTheirIdioms() {
        Activity study = Robolectric.buildActivity(MIdiomStudyActivity.class).setup().get();
        assertEquals("文人名著", ((TextView) study.findViewById(R.id.tv_title1)).getText().toString());
        AdapterView<?> grid1 = study.findViewById(R.id.gv_types1);
        assertEquals(2, grid1.getAdapter().getCount());
        // Equal widths show the first grid spans the whole fragment container.
        assertEquals(study.findViewById(R.id.rl_fragment_container).getWidth(), grid1.getWidth()); // the page fills the screen
        // the fifth grid shows the third level of 结构组词 in one row: AABB式, ABAC式, 含数字
        assertEquals(3, ((AdapterView<?>) study.findViewById(R.id.gv_types5)).getAdapter().getCount());

        // Clicking the second category opens a dialog of its third-level names; choosing the first
        // starts the list activity with that name as an extra.
        click(grid1, 1);
        Dialog cat3 = ShadowDialog.getLatestDialog();
        click(cat3.findViewById(R.id.gv_cat3_list), 0);
        Intent open = shadowOf(study).getNextStartedActivity();
        assertEquals("史记故事", open.getStringExtra("intent_key_cat3_name"));

        // The started intent is reused to build the list activity, so it receives the same extras
        // a real launch would.
        Activity list = Robolectric.buildActivity(MCatIdiomListActivity.class, open).setup().get();
        ListView idioms = list.findViewById(R.id.lv_idiom);
        assertEquals(2, idioms.getAdapter().getCount());
        assertEquals("破釜沉舟", idiomAt(idioms, 0));
        assertEquals("卧薪尝胆", idiomAt(idioms, 1));
    }

    @Test
    public void searchListsIdiomsHoldingTheTextUnderTheirInitials() throws Exception {
        MIdiomSearchActivity search = Robolectric.buildActivity(MIdiomSearchActivity.class).setup().get();
        ListView idioms = search.findViewById(R.id.lv_idiom);
        TextView error = search.findViewById(R.id.tv_error);
        ((EditText) search.findViewById(R.id.et_search_content)).setText("心");
        // Each round sleeps 10 ms and then drains the main looper, for up to 200 rounds (about 2
        // s), and stops as soon as results arrive.
        for (int i = 0; i < 200 && idioms.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, idioms.getAdapter().getCount());
        assertEquals("诚心诚意", idiomAt(idioms, 0));
        View second = idioms.getAdapter().getView(1, null, idioms);
        // The second result row carries the initial-letter header for its group.
        assertEquals("Y", ((TextView) second.findViewById(R.id.tv_alpha)).getText().toString());
        assertEquals(View.GONE, error.getVisibility());

        // Clicking a result opens the detail dialog, whose content starts with the explanation
        // section.
        idioms.performItemClick(second, 1, 1);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().startsWith("【解释】心思专一"));

        ((EditText) search.findViewById(R.id.et_search_content)).setText("龙");
        // The same polling as above, ending once the error text becomes visible.
        for (int i = 0; i < 200 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("没有搜索到包含输入内容的成语", error.getText().toString());
    }

    @Test
    public void anIdiomIsExplainedCollectedAndListedInTheCollection() {
        // A plain Activity is enough to host the dialog, and showIdiomDetail returns the dialog it
        // shows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog detail = IdiomDetailDialogs.showIdiomDetail(activity, "守株待兔");
        assertEquals("shǒu zhū dài tù", ((TextView) detail.findViewById(R.id.tv_pinyin)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().contains("【出处】《韩非子·五蠹》"));

        // The first click on collect stores the idiom, and the collection screen then lists it.
        detail.findViewById(R.id.iv_collect).performClick();
        assertEquals("守株待兔", CollectIdiomDao.getInstance(activity).getCollectIdiom("守株待兔").getIdiomName());
        Activity collection = Robolectric.buildActivity(MCollectIdiomCatActivity.class).setup().get();
        assertEquals("守株待兔", idiomAt(collection.findViewById(R.id.lv_idiom), 0));

        // A second dialog for the same idiom starts out collected, so clicking collect again
        // removes the entry.
        IdiomDetailDialogs.showIdiomDetail(activity, "守株待兔").findViewById(R.id.iv_collect).performClick();
        assertNull(CollectIdiomDao.getInstance(activity).getCollectIdiom("守株待兔"));

        // An idiom that is not in the dictionary gets a placeholder text and no collect button.
        Dialog unknown = IdiomDetailDialogs.showIdiomDetail(activity, "不在词典");
        assertEquals("暂未收集该成语", ((TextView) unknown.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, unknown.findViewById(R.id.btn_idiom_collect).getVisibility());
    }
}
