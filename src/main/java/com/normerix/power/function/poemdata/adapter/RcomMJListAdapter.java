/*
 * Shows a list of Mingju entries, one per row, with author and dynasty, title and content. The
 * rows reuse the item_typepoem_list layout and the same view ids as TypePoemListAdapter. The list
 * passed to the constructor can be replaced later through setItems.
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
import com.normerix.power.function.poemdata.model.Mingju;

import java.util.List;

public class RcomMJListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;

    private List<Mingju> items;

    public RcomMJListAdapter(Context ctx, List<Mingju> results) {
        context = ctx;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Held by reference; a null list gives a count of 0.
        this.items = results;
        com.brinotia.base.util.screen.ScreenUtil.getScreenWidth(ctx);
    }

    /**
     * Replaces the list wholesale and redraws.
     */
    public void setItems(List<Mingju> results) {
        this.items = results;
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
        RcomMJHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_typepoem_list, parent, false);
            holder = new RcomMJHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry their holder in the view tag, so views are injected only once
            // per inflated row.
            holder = (RcomMJHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, RcomMJHolder holder) {
        Mingju result = items.get(position);
        //作者
        holder.authorView.setText(result.zuozhe + "  [" + result.chaodai + "]");
        //诗词名
        holder.nameView.setText(result.mingcheng);
        //诗词描述
        holder.contentView.setText(result.getContent());
    }

    class RcomMJHolder {
        @ViewInject(id = R.id.tv_poem_name)
        TextView nameView;
        @ViewInject(id = R.id.tv_poem_author)
        TextView authorView;
        @ViewInject(id = R.id.tv_poem_content)
        TextView contentView;

        public RcomMJHolder(View root) {
            ViewInjector.inject(this, root);
        }
    }

}
