/*
 * Shows the idioms of one category in a list and reloads them on every resume, so changes made
 * elsewhere appear on return. getListTitle and loadIdioms are the hooks a subclass overrides to
 * show another list on the same screen. Tapping a row opens the detail dialog for that idiom.
 */
package com.normerix.power.function.moreidiom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.function.moreidiom.adapter.MIdiomListAdapter;
import com.normerix.power.function.moreidiom.data.IdiomDao;
import com.normerix.power.function.moreidiom.dialog.IdiomDetailDialogs;
import com.normerix.power.function.moreidiom.model.IdiomInfo;

import java.util.List;

/**
 * 一个三级分类收录的成语列表（extras "intent_key_cat3_id"、"intent_key_cat3_name"），点一条看词条解析。
 */
public class MCatIdiomListActivity extends AppBaseActivity {

    /**
     * Replaced on every onResume; the click listener reads it, so positions match the list last
     * given to the adapter.
     */
    protected List<IdiomInfo> idioms;
    private MIdiomListAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.miactivity_idiom_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findView(R.id.tv_title)).setText(getListTitle());
        findView(R.id.btn_back).setOnClickListener(this::backOnClick);
        ListView listView = findView(R.id.lv_idiom);
        // Gets no items here; onResume, which runs after onCreate, supplies them.
        adapter = new MIdiomListAdapter(activity, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                IdiomDetailDialogs.showIdiomDetail(activity, idioms.get(position).getIdiom()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        idioms = loadIdioms();
        adapter.setItems(idioms);
        // Shows the error view when the list is empty, for example a category that has no link
        // rows.
        findView(R.id.tv_error).setVisibility(idioms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected String getListTitle() {
        return getIntent().getStringExtra("intent_key_cat3_name");
    }

    protected List<IdiomInfo> loadIdioms() {
        // If the id extra is missing, it falls back to 0.
        return IdiomDao.getInstance(activity).getCat3Idioms(getIntent().getIntExtra("intent_key_cat3_id", 0));
    }
}
