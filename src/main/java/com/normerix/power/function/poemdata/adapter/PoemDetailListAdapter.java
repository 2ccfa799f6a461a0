/*
 * Binds the sections of a poem's detail page, one PoemDetailItem per row, to a recycled item
 * layout. setData supplies both the rows and the PoemDetailInfo whose author and dynasty are shown
 * on rows with contentType 1. Long texts can be folded: each row's openType decides whether it
 * shows the first 130 characters with an "open all" control or the whole text with a "close all"
 * control. Tapping either control changes openType on the stored item and rebinds that row
 * directly.
 */
package com.normerix.power.function.poemdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.normerix.power.R;
import com.normerix.power.function.poemdata.model.PoemDetailInfo;
import com.normerix.power.function.poemdata.model.local.PoemDetailItem;

import java.util.List;

public class PoemDetailListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;


    private List<PoemDetailItem> items;
    private PoemDetailInfo detailInfo;

    public PoemDetailListAdapter(Context ctx) {
        context = ctx;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }


    /**
     * Must be called before rows with contentType 1 are bound, because bindView reads detailInfo
     * for them.
     */
    public void setData(PoemDetailInfo info, List<PoemDetailItem> items) {
        this.items = items;
        this.detailInfo = info;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        PoemDetailHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_poem_detail, parent, false);
            holder = new PoemDetailHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The holder is stored as the view's tag when the row is inflated, so recycled rows
            // reuse their injected views.
            holder = (PoemDetailHolder) convertView.getTag();
        }

        bindView(position, holder);
        return convertView;
    }

    private void bindView(final int position, final PoemDetailHolder holder) {
        final PoemDetailItem item = items.get(position);

        holder.typeNameText.setText(item.typeName);
        // Only contentType 1 rows show the author line, formatted as author[dynasty] from
        // detailInfo; every other row hides it.
        if (item.contentType == 1) {
            holder.authorText.setVisibility(View.VISIBLE);
            String author = detailInfo.getZuozhe() + "[" + detailInfo.getChaodai() + "]";
            holder.authorText.setText(author);
        } else {
            holder.authorText.setVisibility(View.GONE);
        }
        String content = item.textContent;
        String[] splits = content.split("\n");
        int line = 0;
        if (splits != null) line = splits.length;

        // Texts shorter than 130 characters are always shown in full with both toggles hidden,
        // whatever openType says.
        boolean isShort = content.length() < 130;
        if (isShort) {
            holder.contentText.setText(content);
            holder.openAllLayout.setVisibility(View.GONE);
            holder.closeAllLayout.setVisibility(View.GONE);

        } else {
            // openType 12: collapsed, 13: expanded
            boolean closeAll = item.openType == 12;
            // Only openType 12 collapses; any other value, including 13, falls through to the full
            // text with the close control. For example, a 200-character text with openType 12
            // shows its first 130 characters and the open control.
            if (closeAll && content.length() > 130) {
                content = content.substring(0, 130);
            }
            holder.contentText.setText(content);
            holder.openAllLayout.setVisibility(closeAll ? View.VISIBLE : View.GONE);
            holder.closeAllLayout.setVisibility(closeAll ? View.GONE : View.VISIBLE);
        }

        //open all
        holder.openAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoemDetailItem i = items.get(position);
                // The state is kept on the item itself, so it survives scrolling; the direct
                // bindView call redraws this row without notifyDataSetChanged. For the
                // 200-character example this shows all 200 characters and swaps to the close
                // control.
                i.openType = 13;
                bindView(position, holder);
            }
        });

        //close all
        holder.closeAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoemDetailItem i = items.get(position);
                i.openType = 12;
                bindView(position, holder);
            }
        });

    }

    class PoemDetailHolder {
        public PoemDetailHolder(View root) {
            ViewInjector.inject(this, root);
        }

        @ViewInject(id = R.id.tv_type_name)
        TextView typeNameText;
        @ViewInject(id = R.id.tv_content)
        TextView contentText;
        @ViewInject(id = R.id.tv_author)
        TextView authorText;
        @ViewInject(id = R.id.rl_open_all)
        RelativeLayout openAllLayout;
        @ViewInject(id = R.id.rl_close_all)
        RelativeLayout closeAllLayout;


    }

}
