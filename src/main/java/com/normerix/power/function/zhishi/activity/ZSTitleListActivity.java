/*
 * Lists the articles under one first-level and second-level type pair in a grid, using the two
 * type objects passed as serializable extras. onCreate reads the extras before initViews, which
 * builds the "type1>>type2" title from them. Each onResume reloads the articles for that pair from
 * the DAO, so study marks set in the detail screen show on return. A tap sends the tapped article
 * to the detail screen with the collect-list flag false, so that screen pages through the same
 * type pair.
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
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.function.zhishi.data.ZhiShiDao;
import com.normerix.power.function.zhishi.model.ZSType1;
import com.normerix.power.function.zhishi.model.ZSType2;
import com.normerix.power.function.zhishi.model.ZhiShi;

import java.util.List;

public class ZSTitleListActivity extends AppBaseActivity {
    /**
     * Callers must fill both keys with a ZSType1 and a ZSType2; initViews dereferences both.
     */
    public static final String EXTRA_TYPE1 = "KEY_ZSType1";
    public static final String EXTRA_TYPE2 = "KEY_ZSType2";

    TextView titleView;
    GridView gridView;

    private ListAdapter adapter;
    private ZSType1 type1;
    private ZSType2 type2;
    /**
     * Replaced on every resume. It is null until the first load, which the adapter treats as zero
     * rows.
     */
    private List<ZhiShi> articles;

    @Override
    protected int getContentView() {
        return R.layout.activity_zl_titlelist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads must come before initViews, which uses type1 and type2 for the title.
        type1 = (ZSType1) getIntent().getSerializableExtra(EXTRA_TYPE1);
        type2 = (ZSType2) getIntent().getSerializableExtra(EXTRA_TYPE2);
        initViews();
        initEmpty();
    }

    private void initViews() {
        titleView = (TextView) findView(R.id.tv_title);
        gridView = (GridView) findView(R.id.list_view);
        adapter = new ListAdapter();
        gridView.setAdapter(adapter);
        // For example, type names "A" and "B" give the title "A>>B".
        String title = type1.getType1Name() + ">>" + type2.getType2Name();
        titleView.setText(title);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(activity, ZhiShiDetailActivity.class);
            // The position indexes articles, the list last handed to the adapter.
            intent.putExtra(ZhiShiDetailActivity.EXTRA_ARTICLE, articles.get(position));
            // False makes the detail screen page through this type1/type2 list rather than the
            // collected list.
            intent.putExtra(ZhiShiDetailActivity.EXTRA_IS_COLLECT_LIST, false);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up study and collect state changed in the
        // detail screen.
        loadArticles();
    }

    private void loadArticles() {
        // The query is keyed by both type ids. The result replaces the list before the adapter is
        // notified.
        articles = ZhiShiDao.getInstance(activity).getZhiShiList(type1.getType1Id(), type2.getType2Id());
        adapter.refresh();
    }

    private void initEmpty() {
    }

    public class ListAdapter extends BaseAdapter {

        private int spare;
        /**
         * Cell height read from a dimension resource and applied to each newly inflated cell.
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
            return articles == null ? 0 : articles.size();
        }

        @Override
        public Object getItem(int position) {
            return articles == null ? null : articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The cell is inflated without a parent, so its layout params are set explicitly
                // below.
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_zhishi_titlelist, null);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ZhiShi article = articles.get(position);
            holder.nameView.setText(article.getTitle());
            holder.descriptView.setVisibility(View.GONE);
            // The index text is 1-based: position 2 shows "3".
            holder.indexView.setText((position + 1) + "");
            // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not
            // an article is studied.
            holder.studyIcon.setVisibility(article.isStudyed() ? View.VISIBLE : View.INVISIBLE);

            // Position modulo 4 picks the background: 0 and 4 give item4, 1 gives item1, 6 gives
            // item2.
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

        /**
         * ViewInjector fills these fields from the annotated ids. The holder is cached in the view
         * tag for recycled cells.
         */
        class ViewHolder {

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
