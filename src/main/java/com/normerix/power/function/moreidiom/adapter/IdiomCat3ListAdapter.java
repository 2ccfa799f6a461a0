/*
 * Adapter for a grid of MIdiomCat3 entries that works like the level-two adapter, but it sizes
 * cells from a width passed in by the caller rather than always from the screen. Each call to
 * getView inflates or reuses the miitem_idiom_type layout, caches the injected name and count
 * views in a holder tag and forces the cell to the precomputed size. bindView then fills the name
 * and the count. setItems replaces the list and refreshes the view.
 */
package com.normerix.power.function.moreidiom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.function.moreidiom.model.MIdiomCat3;

import java.util.List;

/**
 * 类型分类列表适配器
 */

public class IdiomCat3ListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;

    private List<MIdiomCat3> items;
    private int itemWidth;
    private int itemHeight;

    public IdiomCat3ListAdapter(Context context, int width, List<MIdiomCat3> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // A width of zero or less falls back to the screen width. Cat3Dialog passes its dialog
        // width plus 20, so 938 gives itemWidth 196 (938 × 0.21 = 196.98, truncated) and
        // itemHeight 68.
        width = width > 0 ? width : ScreenUtil.getScreenWidth(context);
        itemWidth = (int) (width * 0.21);
        itemHeight = (int) (itemWidth * 0.35);
    }
    
    public void setItems(List<MIdiomCat3> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null only when the list itself is null; a bad position in a real list
        // throws.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cat3ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.miitem_idiom_type, parent, false);
            holder = new Cat3ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Cat3ViewHolder) convertView.getTag();
        }

        // Overwriting the params on every bind keeps recycled cells at the same size as freshly
        // inflated ones.
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        convertView.setLayoutParams(params);

        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, Cat3ViewHolder holder) {
        MIdiomCat3 cat3 = items.get(position);
        holder.nameView.setText(cat3.getName());
        // Counts of zero or less hide the badge, but the text is still refreshed so a reused cell
        // never shows an old number.
        holder.numView.setVisibility(cat3.idiomNum > 0 ? View.VISIBLE : View.GONE);
        holder.numView.setText(cat3.idiomNum + "");
    }

    @SuppressWarnings("unused")
    class Cat3ViewHolder {
        @ViewInject(id = R.id.tv_name)
        TextView nameView;
        @ViewInject(id = R.id.tv_idiomnum)
        TextView numView;

        Cat3ViewHolder(View v) {
            ViewInjector.inject(this, v);
        }
    }
}
