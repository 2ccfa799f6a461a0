/*
 * Reuses the category list screen for collected idioms. The title is fixed, and loading takes each
 * collection row's idiom name and looks the names up in the dictionary.
 */
package com.normerix.power.function.moreidiom.activity;

import com.normerix.power.function.moreidiom.data.CollectIdiomDao;
import com.normerix.power.function.moreidiom.data.IdiomDao;
import com.normerix.power.function.moreidiom.model.CollectIdiom;
import com.normerix.power.function.moreidiom.model.IdiomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的成语收藏：收藏过的成语的词条列表。
 */
public class MCollectIdiomCatActivity extends MCatIdiomListActivity {

    @Override
    protected String getListTitle() {
        return "我的收藏";
    }

    /**
     * The order follows dictionary id rather than collect time, because queryIdioms sorts by id.
     * Collected names that are not in the dictionary drop out.
     */
    @Override
    protected List<IdiomInfo> loadIdioms() {
        List<String> names = new ArrayList<>();
        for (CollectIdiom idiom : CollectIdiomDao.getInstance(activity).getCollectIdioms()) {
            names.add(idiom.getIdiomName());
        }
        return IdiomDao.getInstance(activity).queryIdioms(names);
    }
}
