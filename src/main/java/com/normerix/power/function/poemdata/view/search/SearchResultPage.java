/*
 * Runs a poem search for one keyword and search type and lists the results, opening a poem's
 * detail page when a row is tapped. setData stores the keyword and type, and starts a load only
 * when the list is null or empty. The load tells the listener it has begun, then posts a delayed
 * message. The handler runs PoemDao.searchPoems on the main thread, replaces the results, ends the
 * loading state and redraws or shows the empty text. clearData resets the keyword and empties the
 * list so that the next setData loads again. Pull-to-refresh only closes its spinner, and
 * load-more marks that no more data exists.
 */
package com.normerix.power.function.poemdata.view.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.Logger;
import com.normerix.power.R;
import com.normerix.power.function.poemdata.activity.PoemDetailActivity;
import com.normerix.power.function.poemdata.db2.PoemDao;
import com.normerix.power.function.poemdata.model.PoemSearchType;
import com.normerix.power.function.poemdata.model.SearchResult;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 搜索结果页面
 * </p>
 */
public class SearchResultPage extends RelativeLayout {

    /**
     * Message code handled by the handler below; it triggers the search itself.
     */
    private static final int MSG_LOAD_MORE = 101;
    protected static String TAG = "SearchResultPage";
    @ViewInject(id = R.id.lv_hot_search_list)
    ListView listView;
    @ViewInject(id = R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @ViewInject(id = R.id.tv_nodata)
    TextView emptyView;
    protected Context context;
    HotSearchPoemListAdapter adapter;
    PoemDao dataManager;
    /**
     * Shared by the adapter, the row click and the handler. It is replaced wholesale by each
     * search and cleared in place by clearData.
     */
    List<SearchResult> results;
    private String searchKey;
    private PoemSearchType searchType;
    private boolean loading = false;
    /**
     * 主线程更新操作
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_LOAD_MORE) {
                Logger.logDebug(TAG + " loadMore*****************searchKey=" + searchKey + "  type=" + searchType.getSearchType());
                // searchType must already be set by setData, or the call to getSearchType throws.
                // The returned list replaces results entirely.
                results = PoemDao.getInstance(getContext()).searchPoems(searchType.getSearchType(), searchKey);

                // Ends the loading state that requestLoadMore began with onLoadingChanged(true).
                listener.onLoadingChanged(false);
                showMessage(null);
            }
        }
    };
    private OnLoadingListener listener;

    /**
     * The listener is used without a null check in requestLoadMore and the handler, so it must be
     * non-null.
     */
    public SearchResultPage(Context context, OnLoadingListener listener) {
        super(context);

        this.listener = listener;
        init(context);
    }

    protected void init(Context mContext) {
        this.context = mContext;
        dataManager = PoemDao.getInstance(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.pdsearch_itempage_hot, this, true);
        ViewInjector.inject(this, contentView);

        adapter = new HotSearchPoemListAdapter();
        listView.setAdapter(adapter);

        /**
         * 搜索结果条目的点击事件
         */
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Opens the detail page using the id of the row's result in the current list.
            PoemDetailActivity.startFromPoemIdString(mContext, results.get(position).getId());
        });


        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context)
                .setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads nothing; it only closes the spinner.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                if (refreshLayout != null) {
                    // Load-more never fetches a further page; it marks the list as having no more
                    // data.
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    /**
     * Empties the list in place and keeps searchType. Because setData loads only into an empty
     * list, calling this first is what lets a new keyword trigger a search.
     */
    public void clearData() {
        searchKey = "";
        emptyView.setVisibility(View.GONE);
        if (results != null) {
            results.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        Logger.logDebug(TAG + " clearData*****************");
    }

    public void setData(String searchKey, PoemSearchType type) {
        this.searchKey = searchKey;
        this.searchType = type;

        Logger.logDebug(TAG + " setData*****************searchKey=" + searchKey + " searchType=" + type);

        // A non-empty list skips loading. For example, after a search for "moon" has returned
        // rows, setData("river", TITLE) stores the new key and type but does not search again
        // until clearData has emptied the list.
        if (results == null || results.size() == 0) {
            if (results == null) {
                results = new ArrayList<>();
            }
            requestLoadMore(null);
        }
    }

    private void requestLoadMore(RefreshLayout refreshLayout) {
        // An empty or null keyword loads nothing and only closes a load-more spinner, reported as
        // a failed load.
        if (TextUtils.isEmpty(searchKey)) {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(false);
            }
        } else {
            listener.onLoadingChanged(true);
            // The query is not run here; it runs about 100 ms later in handleMessage, after
            // onLoadingChanged(true) has been delivered.
            handler.sendEmptyMessageDelayed(MSG_LOAD_MORE, 100);

            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    /**
     * A non-empty message is shown as given. With null, a non-empty result list is redrawn and an
     * empty one shows the no-results text. A non-empty list hides the empty text.
     */
    private void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(message);
            return;
        }
        if (!CollectionUtil.isEmptyList(results)) {
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        // Shown when a search returns no rows.
        emptyView.setText("该分类下未搜索到您输入的内容\n\n建议尝试搜索其他内容");
    }

    public interface OnLoadingListener {
        void onLoadingChanged(boolean isLoading);
    }

    /**
     * 自定义搜索结果列表适配器
     */
    public class HotSearchPoemListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return null == results ? 0 : results.size();
        }

        @Override
        public Object getItem(int position) {
            return null == results ? null : results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ResultViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pdsearch_item_hot, null);
                viewHolder = new ResultViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ResultViewHolder) convertView.getTag();
            }
            bindView(viewHolder, convertView, position);

            return convertView;
        }

        /**
         * Reads results directly by position, relying on getCount having kept the position within
         * the list.
         */
        private void bindView(ResultViewHolder viewHolder, View view, int position) {
            SearchResult result = results.get(position);

            viewHolder.titleView.setText(result.getMingcheng());
            viewHolder.authorView.setText(result.getZuozhe());
            viewHolder.contentView.setText(result.getZhaiyao());

            // The music icon is hidden on every row whatever the result holds.
            viewHolder.musicIcon.setVisibility(View.GONE);
        }

        /**
         * 结果列表项的Holder
         */
        class ResultViewHolder {

            @ViewInject(id = R.id.tv_poem_name)
            TextView titleView;
            @ViewInject(id = R.id.tv_poem_author)
            TextView authorView;
            @ViewInject(id = R.id.tv_poem_content)
            TextView contentView;
            @ViewInject(id = R.id.iv_music_exist)
            ImageView musicIcon;

            ResultViewHolder(View convertView) {
                ViewInjector.inject(this, convertView);
            }
        }
    }
}
