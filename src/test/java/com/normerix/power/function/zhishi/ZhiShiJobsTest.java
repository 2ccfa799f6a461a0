/*
 * Drives the ZhiShi screens through Robolectric the way a user would. A ZhiShiFragment hosted in a
 * bare activity lists topics per tab, and a click fires an intent that the test replays into the
 * next activity. ZhiShiDetailActivity pages through articles and toggles the collected flag. All
 * studied and collected state is read back through ZhiShiDao. Before it ends, the second test
 * un-collects its article and the third clears the two flags it set, so neither leaves a collected
 * flag behind.
 */
package com.normerix.power.function.zhishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.function.zhishi.activity.ZSCollectListActivity;
import com.normerix.power.function.zhishi.activity.ZSTitleListActivity;
import com.normerix.power.function.zhishi.activity.ZhiShiDetailActivity;
import com.normerix.power.function.zhishi.activity.ZhiShiFragment;
import com.normerix.power.function.zhishi.data.ZhiShiDao;
import com.normerix.power.function.zhishi.model.ZhiShi;
import com.normerix.power.function.zhishi.view.ZSTypeTabNavView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The knowledge base: categories, an article read page by page, and the collection. */
@RunWith(RobolectricTestRunner.class)
public class ZhiShiJobsTest {

    /**
     * Builds the row from the adapter itself and passes the position as both position and id, so
     * the list's click listener gets the same arguments as a real tap; a null convertView makes
     * getView create a fresh row.
     */
    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aTabListsItsTopicsAndATopicListsItsArticles() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The fragment needs a host activity with a content container to attach to; commitNow runs
        // the transaction at once, so the fragment's views exist before findViewById looks for
        // them.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new ZhiShiFragment()).commitNow();
        AdapterView<?> topics = host.findViewById(R.id.list_view);
        // The first tab shows two topics; selecting tab index 1 refills the same adapter, so the
        // reference already held reports the new count of one.
        assertEquals(2, topics.getAdapter().getCount());
        ((ZSTypeTabNavView) host.findViewById(R.id.nav_view)).setSelectIndex(1);
        assertEquals(1, topics.getAdapter().getCount());

        click(topics, 0);
        // Robolectric records startActivity instead of launching anything; the recorded intent is
        // replayed into a freshly built ZSTitleListActivity, so its extras decide which topic is
        // listed.
        Intent open = shadowOf(host).getNextStartedActivity();
        Activity titles = Robolectric.buildActivity(ZSTitleListActivity.class, open).setup().get();
        // The header joins the tab name and the topic name with ">>".
        assertEquals("地理>>山川河流", ((TextView) titles.findViewById(R.id.tv_title)).getText().toString());
        AdapterView<?> articles = titles.findViewById(R.id.list_view);
        assertEquals(2, articles.getAdapter().getCount());
        assertEquals("长江", ((ZhiShi) articles.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void readingPagesMarksArticlesStudiedAndCollectingListsThem() {
        ZhiShiDao dao = ZhiShiDao.getInstance(Robolectric.buildActivity(Activity.class).get());
        // The first article of list (1, 11) is opened directly from an extra, so the detail screen
        // starts on it with the counter at 1 of 2.
        ZhiShi flag = dao.getZhiShiList(1, 11).get(0);
        Intent intent = new Intent().putExtra(ZhiShiDetailActivity.EXTRA_ARTICLE, flag);
        Activity detail = Robolectric.buildActivity(ZhiShiDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        assertEquals("国家象征(1/2)", title.getText().toString());
        // Two next-page clicks reach the second article of the topic, 国歌, with the counter at 2/2;
        // passing through marks both the first and the second article as studied.
        detail.findViewById(R.id.tv_next_page).performClick();
        detail.findViewById(R.id.tv_next_page).performClick();
        assertEquals("国家象征(2/2)", title.getText().toString());
        assertEquals("国歌", ((TextView) detail.findViewById(R.id.tv_zhishi_title)).getText().toString());
        // Reads the list again from the DAO instead of the objects already held, so the studied
        // flags are checked as stored.
        List<ZhiShi> read = dao.getZhiShiList(1, 11);
        assertTrue(read.get(0).isStudyed() && read.get(1).isStudyed());

        // The collect icon acts on the article shown, here the one at index 1; a later click on
        // the same icon toggles it off again.
        detail.findViewById(R.id.iv_collect).performClick();
        assertTrue(dao.getZhiShiList(1, 11).get(1).isCollected());
        // The collection screen is built only after collecting, so its list loads with the new
        // entry and the no-data label is hidden.
        Activity collection = Robolectric.buildActivity(ZSCollectListActivity.class).setup().get();
        AdapterView<?> collected = collection.findViewById(R.id.list_view);
        assertEquals("国歌", ((ZhiShi) collected.getAdapter().getItem(0)).getTitle());
        assertEquals(View.GONE, collection.findViewById(R.id.tv_nodata).getVisibility());

        detail.findViewById(R.id.iv_collect).performClick();
        // The second click on the icon clears the flag, leaving getCollectedZhiShi(1) empty.
        assertEquals(0, dao.getCollectedZhiShi(1).size());
    }

    @Test
    public void theCollectionShowsEmptyTabsAndPagesAcrossTopics() {
        ZhiShiDao dao = ZhiShiDao.getInstance(Robolectric.buildActivity(Activity.class).get());
        // Flags ids 2 and 3 directly through the DAO, without going through the detail screen.
        dao.setCollected(2, true);
        dao.setCollected(3, true);
        Activity collection = Robolectric.buildActivity(ZSCollectListActivity.class).setup().get();
        View noData = collection.findViewById(R.id.tv_nodata);
        ZSTypeTabNavView tabs = collection.findViewById(R.id.nav_view);
        // Tab index 1 has nothing collected, so the no-data label shows; switching back to tab 0,
        // which holds the two flagged entries, hides it.
        tabs.setSelectIndex(1);
        assertEquals(View.VISIBLE, noData.getVisibility());
        tabs.setSelectIndex(0);
        assertEquals(View.GONE, noData.getVisibility());

        // Clicking the first collected row opens the detail screen for that entry; one next-page
        // click moves to page 2 of 2, and the menu label then names the tab and topic of the
        // article reached.
        click((AdapterView<?>) collection.findViewById(R.id.list_view), 0);
        Activity detail = Robolectric.buildActivity(ZhiShiDetailActivity.class,
                shadowOf(collection).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.tv_next_page).performClick();
        assertEquals("国情>>传统节日", ((TextView) detail.findViewById(R.id.tv_menu)).getText().toString());
        assertEquals("传统节日(2/2)", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Clears the two flags again so the collection is left empty.
        dao.setCollected(2, false);
        dao.setCollected(3, false);
    }
}
