/*
 * Shows saved search keywords in a list, taken from SearchHistory, with a button that asks before
 * clearing them all. refreshHistory reloads the keywords and redraws the list. The inner adapter
 * reads the same historyList field, so both always show the latest copy. Tapping a row sends that
 * keyword to the listener set by setViewCallBack. Until refreshHistory is first called the list is
 * null and the view shows no rows.
 */
package com.normerix.power.function.poemdata.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.view.dialog.DialogResult;
import com.normerix.power.R;
import com.normerix.power.function.poemdata.util.SearchHistory;
import com.normerix.power.view.dialog.AlertDialogUtil;

import java.util.List;

/**
 * <p>
 * Description: 搜索历史
 * </p>
 */
public class SearchHistoryView extends RelativeLayout {

    protected static String TAG = "SearchHistoryView";
    public static final int HISTORY_COUNT = 100;
    protected Context context;
    SearchHistoryListAdapter historyAdapter;
    @ViewInject(id = R.id.lv_search_history)
    ListView historyListView;
    @ViewInject(id = R.id.tv_clear_history)
    TextView clearHistoryView;

    private OnHistoryClickListener callback;
    private List<String> historyList;

    public SearchHistoryView(Context context) {
        super(context);
        init(context);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context mContext) {
        this.context = mContext;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached directly to this view, and injection must run afterwards so the
        // annotated fields and the click method find their views inside it.
        View contentView = inflater.inflate(R.layout.pdsearch_page_history, this, true);
        ViewInjector.inject(this, contentView);

        historyAdapter = new SearchHistoryListAdapter();
        historyListView.setAdapter(historyAdapter);

        /**
         * 历史记录条目点击
         */
        historyListView.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) {
                callback.onHistoryClick(historyList.get(position));
            }
        });
    }

    /**
     * 设置历史记录点击的回调
     */
    public void setViewCallBack(OnHistoryClickListener callback) {
        this.callback = callback;
    }

    /**
     * Replaces the list reference with a fresh result from SearchHistory instead of editing the
     * old list, then tells the adapter to redraw from it.
     */
    public void refreshHistory() {
        historyList = SearchHistory.getSearchKeys();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 清空按钮
     */
    @ClickInject(id = R.id.tv_clear_history)
    public void onClearHistoryClick(View view) {
        if (view.getId() == R.id.tv_clear_history) {
            // Builds a confirmation dialog whose submit callback does the clearing. Canceling does
            // nothing, so the history stays.
            AlertDialogUtil.AlertParams params = new AlertDialogUtil.AlertParams("您确定要删除所有历史记录吗？", true, true,
                    true, true, new DialogCallback() {

                @Override
                public void onSubmit(DialogResult dialogResult) {
                    // Clearing storage alone would leave the old rows on screen, so the history is
                    // reloaded right after to empty the list.
                    SearchHistory.clearSearchKeys();
                    refreshHistory();
                }

                @Override
                public void onCancel(DialogResult dialogResult) {
                }
            });
            // Dialog height is 35% of screen height in integer arithmetic, so a 1920-pixel screen
            // gives 672.
            params.height = ScreenUtil.getScreenHeight(context) * 35 / 100;

            AlertDialogUtil.showAlertDialog(context, params);
        }
    }

    /**
     * 自定义历史记录列表适配器
     */
    public class SearchHistoryListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, which keeps the ListView empty before the first
            // refreshHistory.
            return null == historyList ? 0 : historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return null == historyList ? null : historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HistoryViewHolder viewHolder;

            if (convertView == null) {
                // Inflated with no parent, so the row's layout parameters come from the ListView
                // when the row is added. The holder is stored in the tag so recycled rows skip the
                // lookup.
                convertView = LayoutInflater.from(context).inflate(R.layout.pdsearch_item_history, null);
                viewHolder = new HistoryViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HistoryViewHolder) convertView.getTag();
            }
            bindView(viewHolder, convertView, position);

            return convertView;
        }

        private void bindView(HistoryViewHolder viewHolder, View view, int position) {
            // Reads historyList directly rather than through getItem, so it relies on getCount
            // having already kept the position inside the list.
            String searchHistory = historyList.get(position);
            viewHolder.textView.setText(searchHistory);

            Logger.logDebug("SearchHistoryView position=" + position + " searchHistory=" + searchHistory);
        }

        /**
         * 历史记录列表项的Holder
         */
        class HistoryViewHolder {

            @ViewInject(id = R.id.tv_poem_name)
            TextView textView;

            HistoryViewHolder(View convertView) {
                ViewInjector.inject(this, convertView);
            }
        }
    }

    /**
     * Receives the keyword string exactly as stored in the history list.
     */
    public interface OnHistoryClickListener {

        /**
         * 点击了历史记录中的某一个关键字
         */
        void onHistoryClick(String key);
    }
}
