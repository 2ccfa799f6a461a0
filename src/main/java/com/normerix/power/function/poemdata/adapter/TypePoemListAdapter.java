/*
 * Binds the poems returned for one classification to the rows of TypePoemListActivity, showing
 * author with an optional dynasty, poem name and summary. The activity creates it with an empty
 * (null) list and then calls setResults with the query results. It keeps the same list as the
 * activity, so row positions match the activity's click handling.
 */
package com.normerix.power.function.poemdata.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.normerix.power.R;
import com.normerix.power.function.poemdata.model.SearchResult;

import java.util.List;

public class TypePoemListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;

    /**
     * Held by reference; TypePoemListActivity keeps the same list to resolve clicked positions.
     */
    private List<SearchResult> results;

    public TypePoemListAdapter(Context ctx, List<SearchResult> results) {
        context = ctx;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.results = results;
        com.brinotia.base.util.screen.ScreenUtil.getScreenWidth(ctx);
    }

    public void setResults(List<SearchResult> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports 0 while results is null, which is the case until the activity's delayed load
        // completes.
        return results == null ? 0 : results.size();
    }

    @Override
    public Object getItem(int position) {
        return results == null ? null : results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypePoemHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_typepoem_list, parent, false);
            holder = new TypePoemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TypePoemHolder) convertView.getTag();
        }

        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, TypePoemHolder holder) {
        SearchResult result = results.get(position);
        //作者
        String author = result.getZuozhe();
        // TextUtils.isEmpty treats both null and the empty string as empty; in those cases only
        // the author is shown, otherwise the author is followed by three spaces and the dynasty in
        // brackets.
        if (!TextUtils.isEmpty(result.getChaodai()))
            author += ("   [" + result.getChaodai() + "]");
        holder.authorView.setText(author);
        //诗词名
        holder.nameView.setText(result.getMingcheng());
        //诗词描述
        holder.contentView.setText(result.getZhaiyao());
    }

    class TypePoemHolder {
        @ViewInject(id = R.id.tv_poem_name)
        TextView nameView;
        @ViewInject(id = R.id.tv_poem_author)
        TextView authorView;
        @ViewInject(id = R.id.tv_poem_content)
        TextView contentView;

        public TypePoemHolder(View root) {
            ViewInjector.inject(this, root);
        }
    }

}
