/*
 * Shows reading-history entries, one PoemHistory per row, with author and dynasty, poem name and
 * summary. The row's delete button hands that row's PoemHistory to the OnHistoryClickListener
 * given to the constructor; deciding what to delete and calling setHistories with the new list is
 * left to that listener's owner. Rows are recycled through a holder stored in the view tag.
 */
package com.normerix.power.function.poemdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.normerix.power.R;
import com.normerix.power.function.poemdata.model.local.PoemHistory;

import java.util.List;

public class PoemHistoryListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;

    private OnHistoryClickListener listener;

    /**
     * Null until setHistories is first called; getCount then returns 0 so no rows are bound.
     */
    private List<PoemHistory> histories;

    public PoemHistoryListAdapter(Context ctx, OnHistoryClickListener listener) {
        context = ctx;
        this.listener = listener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        com.brinotia.base.util.screen.ScreenUtil.getScreenWidth(ctx);
    }

    /**
     * Keeps the caller's list by reference and redraws the list.
     */
    public void setHistories(List<PoemHistory> histories) {
        this.histories = histories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories == null ? 0 : histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories == null ? null : histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoemHistoryHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_poem_history, parent, false);
            holder = new PoemHistoryHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PoemHistoryHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, PoemHistoryHolder holder) {
        final PoemHistory history = histories.get(position);
        //作者
        holder.authorView.setText(history.getAuthor() + "  [" + history.chaodai + "]");
        //诗词名
        holder.poemNameView.setText(history.getPoemName());
        //诗词描述
        holder.contentView.setText(history.getZhaiyao());

        //删除
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; a delete tap then does nothing.
                if (listener != null) {
                    listener.onHistoryClick(history);
                }
            }
        });
    }


    class PoemHistoryHolder {
        @ViewInject(id = R.id.tv_poem_name)
        TextView poemNameView;
        @ViewInject(id = R.id.tv_poem_author)
        TextView authorView;
        @ViewInject(id = R.id.tv_poem_content)
        TextView contentView;
        @ViewInject(id = R.id.btn_delete)
        TextView deleteView;

        public PoemHistoryHolder(View root) {
            ViewInjector.inject(this, root);
        }
    }

    /**
     * Receives the PoemHistory whose delete button was tapped.
     */
    public interface OnHistoryClickListener {
        void onHistoryClick(PoemHistory history);
    }
}
