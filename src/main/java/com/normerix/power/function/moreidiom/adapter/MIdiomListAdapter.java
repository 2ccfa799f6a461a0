/*
 * Lists IdiomInfo entries as rows showing the idiom and its pronunciation, and can put a header
 * letter at the start of each initial-letter group. The optional initialIndex map is set through
 * the three-argument constructor or setItemsWithIndex. It maps the first character of an entry's
 * initial to a one-based row position. getView shows that character only on the row whose
 * zero-based position equals the mapped value minus one. Without a map, or with an empty one,
 * every header stays hidden.
 */
package com.normerix.power.function.moreidiom.adapter;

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
import com.normerix.power.function.moreidiom.model.IdiomInfo;

import java.util.List;
import java.util.Map;

/**
 * 成语列表适配器
 */

public class MIdiomListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;

    /**
     * Keys are single characters and values are one-based row positions, so an entry mapping "A"
     * to 1 puts the A header on row 0.
     */
    private Map<String, Integer> initialIndex;
    private List<IdiomInfo> items;

    public MIdiomListAdapter(Context context, List<IdiomInfo> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public MIdiomListAdapter(Context context, List<IdiomInfo> items, Map<String, Integer> index) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.initialIndex = index;
    }

    public void setItems(List<IdiomInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    /**
     * Replaces the list and the index together, so header positions are recomputed against the new
     * list in a single refresh.
     */
    public void setItemsWithIndex(List<IdiomInfo> items, Map<String, Integer> index) {
        this.items = items;
        this.initialIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IdiomViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.miitem_idiom_list, parent, false);
            holder = new IdiomViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (IdiomViewHolder) convertView.getTag();
        }

        IdiomInfo info = items.get(position);
        if(initialIndex != null && initialIndex.size() > 0) {
            boolean showInitial = false;
            if(!TextUtils.isEmpty(info.getStandingInitial()) && info.getStandingInitial().length() > 0) {
                // Only the first character of the initial serves as the map key.
                String key = info.getStandingInitial().substring(0,1);
                Integer _key = initialIndex.get(key);
                // Example: with index {B=5}, an entry whose initial starts with B shows the letter
                // B only at position 4, and every other B row keeps it hidden.
                if(_key != null && (_key-1) == position) {
                    showInitial = true;
                    holder.initialView.setVisibility(View.VISIBLE);
                    holder.initialView.setText(key);
                }
            }
            // Each path that does not show the header hides it explicitly, so a recycled row never
            // keeps a header from its previous position.
            if(!showInitial) {
                holder.initialView.setVisibility(View.GONE);
            }
        } else {
            holder.initialView.setVisibility(View.GONE);
        }
        // Name and pronunciation are written on every call because the view may be a reused row.
        holder.nameView.setText(info.getIdiom());
        holder.pronounceView.setText(info.getPronounce());
        return convertView;
    }

    @SuppressWarnings("unused")
    class IdiomViewHolder {
        @ViewInject(id = R.id.tv_alpha)
        TextView initialView;
        @ViewInject(id = R.id.tv_idiom_name)
        TextView nameView;
        @ViewInject(id = R.id.tv_idiom_pronounce)
        TextView pronounceView;

        IdiomViewHolder(View v) {
            ViewInjector.inject(this, v);
        }
    }
}
