/*
 * Feeds the classification grid on the poem tab: each cell shows one name from a list of strings.
 * The list is held by reference and replaced through setTypeNames whenever the tab changes. Every
 * cell is forced to a fixed size computed once from the screen width in the constructor.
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

import java.util.List;

public class PoemTypeListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;

    private List<String> typeNames;

    private int itemWidth;
    private int itemHeight;

    public PoemTypeListAdapter(Context ctx, List<String> typeNames) {
        context = ctx;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.typeNames = typeNames;

        // Cell width is 21% of the screen width and height is 40% of that, both truncated to int;
        // for a 1080-pixel screen this gives 226 by 90 pixels.
        itemWidth = (int) (com.brinotia.base.util.screen.ScreenUtil.getScreenWidth(ctx) * 0.21);
        itemHeight = (int) (itemWidth * 0.4);
    }

    public void setTypeNames(List<String> names) {
        this.typeNames = names;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list may be null before the first setTypeNames call; the grid then shows nothing.
        return typeNames == null ? 0 : typeNames.size();
    }

    @Override
    public Object getItem(int position) {
        return typeNames == null ? null : typeNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoemTypeHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_poem_type, parent, false);
            holder = new PoemTypeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PoemTypeHolder) convertView.getTag();
        }

        // Inflating with the parent and attachToRoot false gives the row layout params, which are
        // overwritten on every bind so recycled cells keep the computed size.
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;

        convertView.setLayoutParams(params);

        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, PoemTypeHolder holder) {
        String name = typeNames.get(position);
        holder.nameView.setText(name);

    }


    class PoemTypeHolder {
        @ViewInject(id = R.id.tv_name)
        TextView nameView;

        public PoemTypeHolder(View root) {
            ViewInjector.inject(this, root);
        }
    }

}
