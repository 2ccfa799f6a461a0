/*
 * Shows the user's collected articles in a grid, with one tab per first-level type. In onCreate,
 * loadData fetches the first-level types from the DAO singleton and gives their names to the tab
 * bar. Each onResume then re-queries the collected articles for every type into articlesByType,
 * and for the selected type into currentArticles. Switching tabs only swaps currentArticles to the
 * cached list for that type, and the adapter reads currentArticles directly. Tapping a cell opens
 * the detail screen, flagged as coming from the collect list.
 */
package com.normerix.power.function.zhishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.function.zhishi.data.ZhiShiDao;
import com.normerix.power.function.zhishi.model.ZSType1;
import com.normerix.power.function.zhishi.model.ZhiShi;
import com.normerix.power.function.zhishi.view.ZSTypeTabNavView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZSCollectListActivity extends AppBaseActivity {

    private TextView titleView;
    private TextView noDataView;
    private GridView gridView;
    private ZSTypeTabNavView tabNavView;
    private ListAdapter adapter;

    private ZhiShiDao repository;

    /**
     * The order of this list is the tab order: tab index n maps to type1List.get(n), which
     * selectType1 relies on.
     */
    private List<ZSType1> type1List;
    private ZSType1 selectedType1;
    /**
     * Shared by the adapter and the click listener, where a grid position is an index into this
     * list. Each replacement is followed by adapter.refresh() so the rows and the list stay in
     * step.
     */
    private List<ZhiShi> currentArticles;
    /**
     * Cache keyed by first-level type id. It is rebuilt on every resume, so tab switches see
     * collect changes made in the detail screen.
     */
    private Map<Integer, List<ZhiShi>> articlesByType = new HashMap<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_zhishi_collectlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both steps run before the first onResume, which needs the adapter and type1List to
        // already be set.
        initViews();
        loadData();
    }

    private void initViews() {
        titleView = (TextView) findView(R.id.tv_title);
        noDataView = (TextView) findView(R.id.tv_nodata);
        gridView = (GridView) findView(R.id.list_view);
        tabNavView = (ZSTypeTabNavView) findView(R.id.nav_view);
        adapter = new ListAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(activity, ZhiShiDetailActivity.class);
            // The position indexes currentArticles, the same list the adapter last rendered.
            intent.putExtra(ZhiShiDetailActivity.EXTRA_ARTICLE, currentArticles.get(position));
            intent.putExtra(ZhiShiDetailActivity.EXTRA_IS_COLLECT_LIST, true);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes articles collected or uncollected in the detail screen
        // appear or vanish on return.
        refreshList();
    }

    private void loadData() {
        repository = ZhiShiDao.getInstance(context);
        type1List = repository.getAllType1();

        List<String> type1Names = new ArrayList<>();
        for (ZSType1 type1 : type1List) {
            type1Names.add(type1.getType1Name());
        }

        tabNavView.setTabData(type1Names);
        // The index is a position in type1Names, which was built in type1List order.
        tabNavView.setOnTabSelectListener((index, type1Name) -> selectType1(index));
    }

    private void refreshList() {
        for (ZSType1 type1 : type1List) {
            List<ZhiShi> articles = repository.getCollectedZhiShi(type1.getType1Id());
            articlesByType.put(type1.getType1Id(), articles);
        }

        // The first resume defaults to the first tab; later resumes keep the user's last
        // selection.
        if (selectedType1 == null) {
            selectedType1 = type1List.get(0);
        }
        currentArticles = repository.getCollectedZhiShi(selectedType1.getType1Id());
        adapter.refresh();
        // A null or empty list shows the no-data text; any rows hide it.
        noDataView.setVisibility(CollectionUtil.isEmpty(currentArticles) ? View.VISIBLE : View.GONE);
    }

    private void selectType1(int position) {
        selectedType1 = type1List.get(position);
        // Reads the cache filled by the last refreshList, with no query. An id missing from the
        // cache gives null, which getCount treats as zero rows and which shows the no-data text.
        currentArticles = articlesByType.get(selectedType1.getType1Id());
        adapter.refresh();
        noDataView.setVisibility(CollectionUtil.isEmpty(currentArticles) ? View.VISIBLE : View.GONE);
    }

    public class ListAdapter extends BaseAdapter {

        private int spare;
        /**
         * Fixed cell height from a dimension resource, applied to each newly inflated cell.
         */
        private int itemHeight;

        public ListAdapter() {
            ScreenUtil.getScreenWidth(context);
            itemHeight = (int) getResources().getDimension(R.dimen.frag_zhishi_type2_list_item_height);
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return currentArticles == null ? 0 : currentArticles.size();
        }

        @Override
        public Object getItem(int position) {
            return currentArticles == null ? null : currentArticles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The cell is inflated without a parent, so the layout params are set by hand on
                // the next line.
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_zhishi_titlelist, null);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ZhiShi article = currentArticles.get(position);
            holder.nameView.setText(article.getTitle());
            holder.descriptView.setVisibility(View.GONE);
            // The shown index is 1-based: position 0 displays "1".
            holder.indexView.setText((position + 1) + "");
            holder.studyIcon.setVisibility(article.isStudyed() ? View.VISIBLE : View.INVISIBLE);

            // Four backgrounds cycle by remainder: position 0 gives remainder 0 and item4,
            // position 1 gives item1, position 5 gives item1 again, and position 7 gives item3.
            int spare = position % 4;
            if (spare == 1) {
                holder.rootLayout.setBackgroundResource(R.drawable.selecter_bgzhishi_title_item1);
            } else if (spare == 2) {
                holder.rootLayout.setBackgroundResource(R.drawable.selecter_bgzhishi_title_item2);
            } else if (spare == 3) {
                holder.rootLayout.setBackgroundResource(R.drawable.selecter_bgzhishi_title_item3);
            } else {
                holder.rootLayout.setBackgroundResource(R.drawable.selecter_bgzhishi_title_item4);
            }
            return convertView;
        }

        class ViewHolder {

            /**
             * ViewInjector fills these fields from the annotated ids. The holder is stored in the
             * view tag, so recycled cells skip the lookup.
             */
            @ViewInject(R.id.rl_root)
            RelativeLayout rootLayout;
            @ViewInject(R.id.iv_is_study)
            ImageView studyIcon;
            @ViewInject(R.id.tv_index)
            TextView indexView;
            @ViewInject(R.id.tv_name)
            TextView nameView;
            @ViewInject(R.id.tv_descript)
            TextView descriptView;

            ViewHolder(View view) {
                ViewInjector.inject(this, view);
            }
        }
    }
}
