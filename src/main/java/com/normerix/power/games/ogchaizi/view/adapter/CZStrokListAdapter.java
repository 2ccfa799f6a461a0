/*
 * Lists stroke strings, each next to a 1-based sequence number. The whole list is replaced through
 * setStrokes or clear, which triggers a redraw, and views are recycled through a tag-held holder.
 */
package com.normerix.power.games.ogchaizi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normerix.power.R;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class CZStrokListAdapter extends BaseAdapter {

    private List<String> strokes = new ArrayList<String>();

    private Context context = null;

    public CZStrokListAdapter(Context context) {
        super();
        this.context = context;
    }


    public void clear() {
        this.strokes = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Stores the given reference without copying; null is allowed since getCount then returns
     * zero.
     */
    public void setStrokes(List<String> strokes) {
        this.strokes = strokes;
        notifyDataSetChanged();
    }


    class StrokeViewHolder {
        public AutofitTextView wordView;
        public TextView indexView;
    }

    @Override
    public int getCount() {
        return strokes == null ? 0 : strokes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the stroke string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        StrokeViewHolder holder = null;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.ogcz_stroke_item, parent, false);
            holder = new StrokeViewHolder();
            holder.wordView = (AutofitTextView) contentView.findViewById(R.id.tv_word);
            holder.indexView = (TextView) contentView.findViewById(R.id.tv_index);
            contentView.setTag(holder);
        } else {
            // A recycled view already holds its holder in the tag, so no lookups are repeated.
            holder = (StrokeViewHolder) contentView.getTag();
        }

        String stroke = strokes.get(position);
        holder.wordView.setText(stroke);
        // Numbering is 1-based, so position 0 shows "1"; the empty-string concatenation turns the
        // number into text.
        holder.indexView.setText("" + (position + 1));
        return contentView;
    }

}
