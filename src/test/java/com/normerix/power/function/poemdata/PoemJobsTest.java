/*
 * Runs the poem screens against the bundled poem database, from the home grids to list pages to
 * the detail page. It also checks search, the history and favourites tables, and the famous-lines
 * batch. idle advances the main looper's clock for delayed loads, and items reads an adapter's
 * labels. openedPoemId asserts that the next started activity is the detail page and returns its
 * poem id, and detail builds that page for a given id. Most tests chain these: click a grid or
 * list item, take the started intent, build the next screen from it and assert on its adapter.
 */
package com.normerix.power.function.poemdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.function.poemdata.activity.CommonPoemListActivity;
import com.normerix.power.function.poemdata.activity.MainPoemFragment;
import com.normerix.power.function.poemdata.activity.PoemCollectListActivity;
import com.normerix.power.function.poemdata.activity.PoemDataActivity;
import com.normerix.power.function.poemdata.activity.PoemDetailActivity;
import com.normerix.power.function.poemdata.activity.SearchPoemActivity;
import com.normerix.power.function.poemdata.activity.TypePoemListActivity;
import com.normerix.power.function.poemdata.db2.MingjuDatabase;
import com.normerix.power.function.poemdata.db2.PoemHistoryDatabase;
import com.normerix.power.function.poemdata.model.Mingju;
import com.normerix.power.function.poemdata.model.SearchResult;
import com.normerix.power.function.poemdata.model.local.PoemDetailItem;
import com.normerix.power.function.poemdata.model.local.PoemHistory;
import com.normerix.power.function.poemdata.util.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.GameServer;

/** The poem screens' jobs (browse, school lists, search, detail, history and favourites) on the bundled poem db, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class PoemJobsTest {

    /**
     * Advances the paused main looper's virtual clock by the given time and runs every task that
     * falls due.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * SearchResult rows are labelled by getMingcheng, and any other item by String.valueOf, which
     * covers grids backed by plain strings.
     */
    static List<String> items(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            names.add(o instanceof SearchResult ? ((SearchResult) o).getMingcheng() : String.valueOf(o));
        }
        return names;
    }

    /**
     * Fails unless the click started PoemDetailActivity, and returns the poem id carried in the
     * intent.
     */
    static String openedPoemId(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PoemDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(PoemDetailActivity.KEY_POEM_ID);
    }

    /**
     * Builds the detail page straight from an intent holding the id, without going through a list.
     */
    static PoemDetailActivity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoemDetailActivity.class)
                .putExtra(PoemDetailActivity.KEY_POEM_ID, id);
        return Robolectric.buildActivity(PoemDetailActivity.class, intent).setup().get();
    }

    @Test
    public void browseByDynastyListsItsPoemsByPopularityAndOpensOne() {
        PoemDataActivity home = Robolectric.buildActivity(PoemDataActivity.class).setup().get();
        AdapterView<?> grid = home.findViewById(R.id.gv_type_list);
        // Switching to the dynasty tab refills the same grid with dynasty names.
        home.findViewById(R.id.tv_type_chaodai).performClick();
        assertEquals(Arrays.asList("先秦", "唐代", "宋代"), items(grid));

        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(home).getNextStartedActivity();
        TypePoemListActivity list = Robolectric.buildActivity(TypePoemListActivity.class, open).setup().get();
        // The list loads after a delay, so 400 ms of looper time is let pass before reading it.
        idle(400);
        ListView poems = list.findViewById(R.id.lv_poems);
        assertEquals("唐代古诗列表", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // The expected order is the popularity order the list is meant to keep.
        assertEquals(Arrays.asList("静夜思", "春晓", "登鹳雀楼", "登高", "江雪", "相思", "悯农", "将进酒"), items(poems));

        poems.performItemClick(null, 1, 1);
        // Row 1 is the second poem in the list, whose id is "2".
        assertEquals("2", openedPoemId(list));
    }

    @Test
    public void poemTabShowsTheAnthologiesAndOpensOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow adds the fragment at once, so its grid exists for the findViewById right
        // after.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new MainPoemFragment()).commitNow();
        AdapterView<?> grid = host.findViewById(R.id.gv_type_list);
        assertEquals(Arrays.asList("唐诗三百首", "古诗三百首", "宋词三百首", "诗经"), items(grid));

        // Position 3 is the fourth anthology, and its intent carries the classify type and display
        // name.
        grid.performItemClick(null, 3, 3);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals("shiji", open.getStringExtra(TypePoemListActivity.KEY_CLASSIFY_TYPE));
        assertEquals("诗经", open.getStringExtra(TypePoemListActivity.KEY_TYPE_NAME));
    }

    @Test
    public void authorsTabPutsTheDefaultAuthorsFirstInTheirOrder() {
        PoemDataActivity home = Robolectric.buildActivity(PoemDataActivity.class).setup().get();
        home.findViewById(R.id.tv_type_zuozhe).performClick();
        // The default authors come first in this fixed order, and any others follow them.
        assertEquals(Arrays.asList("李白", "杜甫", "苏轼", "孟浩然", "王维", "王之涣", "柳宗元", "李绅", "诗经"),
                items((AdapterView<?>) home.findViewById(R.id.gv_type_list)));
    }

    @Test
    public void primarySchoolListShowsItsGradesAndOpensAPoem() {
        PoemDataActivity home = Robolectric.buildActivity(PoemDataActivity.class).setup().get();
        AdapterView<?> grid = home.findViewById(R.id.gv_type_list);
        // The fourth entry of the default grid is the primary-school list.
        assertEquals("小学古诗", grid.getAdapter().getItem(3));
        grid.performItemClick(null, 3, 3);

        Intent open = shadowOf(home).getNextStartedActivity();
        CommonPoemListActivity list = Robolectric.buildActivity(CommonPoemListActivity.class, open).setup().get();
        ListView categories = list.findViewById(R.id.lv_poems);
        assertEquals(2, categories.getAdapter().getCount());
        // Each grade row holds its own grid of poems, so the click goes to the inner grid of row
        // 1.
        View second = categories.getAdapter().getView(1, null, categories);
        assertEquals("二年级", ((TextView) second.findViewById(R.id.tv_category_name)).getText().toString());
        AdapterView<?> poems = second.findViewById(R.id.gv_poems);
        poems.performItemClick(null, 1, 1);
        assertEquals("5", openedPoemId(list));
    }

    @Test
    public void searchFindsPoemsByKeywordKeepsTheKeyAndOpensAResult() {
        SearchPoemActivity search = Robolectric.buildActivity(SearchPoemActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_content)).setText("明月");
        // The search runs only on the button click; typing the text alone does not start it.
        search.findViewById(R.id.tv_search).performClick();
        idle(400);

        // The search stores its key in the history.
        assertEquals(Arrays.asList("明月"), SearchHistory.getSearchKeys());
        // The view pager's first child is the all-results page.
        View allPage = ((android.view.ViewGroup) search.findViewById(R.id.view_pager)).getChildAt(0);
        ListView results = allPage.findViewById(R.id.lv_hot_search_list);
        assertEquals(Arrays.asList("静夜思", "水调歌头·明月几时有"), items(results));

        results.performItemClick(null, 0, 0);
        assertEquals("1", openedPoemId(search));
    }

    @Test
    public void detailShowsTheSectionsInOrderAndRecordsTheVisit() {
        PoemDetailActivity page = detail("1");
        ListView sections = page.findViewById(R.id.lv_poem_details);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            names.add(((PoemDetailItem) sections.getAdapter().getItem(i)).typeName);
        }
        // Sections come in a fixed order: the poem's own title, then translation, notes,
        // appreciation and the author.
        assertEquals(Arrays.asList("静夜思", "译文", "注解", "赏析", "李白"), names);
        assertEquals("《静夜思》", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Opening a detail writes a non-favourite history record, which heads the list.
        assertEquals("1", PoemHistoryDatabase.getInstance(page).getHistoryList(false).get(0).getPoemId());
    }

    @Test
    public void detailWithoutLocalTextComesFromTheServer() throws Exception {
        // Poem 3 has no local text, so its content comes from the stub server; the loop allows up
        // to 250 rounds of 20 ms, about 5 s.
        GameServer.start();
        PoemDetailActivity page = detail("3");
        ListView sections = page.findViewById(R.id.lv_poem_details);
        for (int i = 0; i < 250 && sections.getAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("白日依山尽，黄河入海流。\n欲穷千里目，更上一层楼。",
                ((PoemDetailItem) sections.getAdapter().getItem(0)).textContent);
        assertFalse(page.isFinishing());
    }

    @Test
    public void detailOfAnUnknownPoemClosesWithATip() {
        // An id missing from the database closes the page at once with a not-found toast.
        PoemDetailActivity page = detail("99");
        assertTrue(page.isFinishing());
        assertEquals("未找到99古诗", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longTextIsCollapsedUntilOpened() {
        ListView sections = detail("7").findViewById(R.id.lv_poem_details);
        View row = sections.getAdapter().getView(0, null, sections);
        TextView content = row.findViewById(R.id.tv_content);
        // Poem 7's text is cut to 130 characters until opened, then shown in full as 217, and the
        // open and close controls swap.
        assertEquals(130, content.getText().length());
        row.findViewById(R.id.rl_open_all).performClick();
        assertEquals(217, content.getText().length());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_close_all).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rl_open_all).getVisibility());
    }

    @Test
    public void collectedPoemIsListedUntilDeleted() {
        PoemDetailActivity page = detail("2");
        // Collecting shows a toast, and the favourites list then holds this one poem.
        page.findViewById(R.id.btn_collect).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(page, PoemCollectListActivity.class).putExtra(PoemCollectListActivity.KEY_TYPE, 1);
        PoemCollectListActivity list = Robolectric.buildActivity(PoemCollectListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.lv_poems);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        assertEquals("2", openedPoemId(list));

        // Deleting the only favourite empties the list, shows the how-to-collect hint and clears
        // the collected flag in the database.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("在古诗详情点击右上角搜藏按钮可收藏哟", ShadowToast.getTextOfLatestToast());
        assertFalse(PoemHistoryDatabase.getInstance(page).isCollected("2"));
    }

    @Test
    public void fullFavouritesDropTheFiveOldestAndARepeatMovesToTheTop() {
        PoemHistoryDatabase db = PoemHistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The favourites are filled to MAX_RECORDS with distinct ids p0 to p(MAX_RECORDS-1).
        for (int i = 0; i < PoemHistoryDatabase.MAX_RECORDS; i++) {
            db.saveOrUpdate(new PoemHistory("p" + i, "诗" + i, "", "", ""), true);
        }
        // Saving an existing id again leaves the count unchanged, as the 200 below shows, and
        // moves p3 to the top.
        db.saveOrUpdate(new PoemHistory("p3", "诗3", "", "", ""), true);
        assertEquals(200, db.getRecordNum(true));
        // Adding one more to a full table drops the five oldest and adds the new one: 200 - 5 + 1
        // = 196. Because p3 has moved up, the five oldest are p0, p1, p2, p4 and p5, so p6 stays.
        db.saveOrUpdate(new PoemHistory("new", "新", "", "", ""), true);

        List<PoemHistory> kept = db.getHistoryList(true);
        assertEquals(196, kept.size());
        assertEquals(Arrays.asList("new", "p3"), Arrays.asList(kept.get(0).getPoemId(), kept.get(1).getPoemId()));
        assertFalse(db.isCollected("p5"));
        assertTrue(db.isCollected("p6"));
        // The database is a shared instance, so the kept favourites are deleted to leave it empty
        // for other tests.
        for (PoemHistory h : kept) {
            db.deleteByPoemId(h.getPoemId(), true);
        }
    }

    @Test
    public void searchHistoryPutsARepeatFirstAndRefusesPunctuationAndTheSeparator() {
        // A repeated key moves to the front instead of being stored twice, while the punctuation
        // key and the key containing ## are refused.
        SearchHistory.addSearchKey("李白");
        SearchHistory.addSearchKey("春");
        SearchHistory.addSearchKey("李白");
        SearchHistory.addSearchKey("，");
        SearchHistory.addSearchKey("a##b");
        assertEquals(Arrays.asList("李白", "春"), SearchHistory.getSearchKeys());
    }

    @Test
    public void famousLinesComeDecryptedInARunOfIds() {
        // A batch has at least nine lines, and each one comes out as readable text ending in a
        // Chinese full stop.
        List<Mingju> batch = MingjuDatabase.getInstance(RuntimeEnvironment.getApplication()).getRandomBatch();
        assertTrue(batch.size() >= 9);
        for (Mingju m : batch) {
            assertTrue(m.getContent(), m.getContent().endsWith("。"));
        }
    }
}
