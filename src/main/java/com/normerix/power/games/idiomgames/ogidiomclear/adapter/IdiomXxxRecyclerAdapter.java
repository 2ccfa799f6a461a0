/*
 * Shows a list of idioms in a RecyclerView, one row per IdiomXxx, drawing one position with the
 * selected background and every other row with the normal one. onCreateViewHolder inflates a row
 * through inflateItemView, and onBindViewHolder casts the holder to WordViewHolder and hands it to
 * bindItem, which wires the click, picks the background and fills the text. setSelectedPosition
 * moves the highlight and setIdioms swaps the list, and both redraw every row. Clicks go to the
 * optional OnItemClickListener with the position of that bind.
 */
package com.normerix.power.games.idiomgames.ogidiomclear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.games.idiomgames.ogidiomclear.model.IdiomXxx;

import java.util.List;

public class IdiomXxxRecyclerAdapter extends RecyclerView.Adapter {

    private Context     context;
    private LayoutInflater inflater;
    private List<IdiomXxx> idioms;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called. A value
     * outside the list matches no row, so nothing is highlighted.
     */
    private int          selectedPosition = 0;
    private OnItemClickListener itemClickListener;

    public IdiomXxxRecyclerAdapter(Context context, List<IdiomXxx> idioms) {
        this.context = context;
        this.idioms = idioms;
        this.inflater = LayoutInflater.from(context);
        ScreenUtil.init(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // notifyDataSetChanged rebinds every visible row, so bindItem resets the background of
        // both the old and the new selected row.
        notifyDataSetChanged();
    }

    public void setIdioms(List<IdiomXxx> idioms){
        this.idioms = idioms;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setIdioms(null) shows no rows instead of reaching
        // idioms.get in bindItem.
        return idioms == null ? 0 : idioms.size();
    }

    public WordViewHolder inflateItemView(ViewGroup viewGroup, int viewType) {
        View view =
                inflater.inflate(R.layout.ogixitem_cleared_right, viewGroup, false);
        return new WordViewHolder(view);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateItemView(viewGroup, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((WordViewHolder) viewHolder, i);
    }

    public void bindItem(WordViewHolder holder, final int position) {
        // A new listener is made on each bind and captures that bind's position. Because
        // setSelectedPosition and setIdioms rebind every row, the captured value follows those
        // changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });

        // Both branches set a background because a recycled row keeps whatever background its
        // previous position gave it.
        if(position == selectedPosition){
            holder.itemView.setBackgroundResource(R.drawable.ogixbg_clearedidiom_select);
        }else{
            holder.itemView.setBackgroundResource(R.drawable.ogixbg_clearedidiom_normal);
        }

        // For a null entry the background is still set but the text is not touched. A null idiom
        // string likewise leaves whatever text the recycled view already shows.
        IdiomXxx idiomXxx = idioms.get(position);
        if (idiomXxx == null) {
            return;
        }
        if (idiomXxx.getIdiom() != null) {
            holder.wordView.setText(idiomXxx.getIdiom());
        }
    }

    class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView wordView;

        public WordViewHolder(View itemView) {
            super(itemView);
            // The tv_word lookup happens once per holder and is reused on every bind.
            wordView = (TextView) itemView.findViewById(R.id.tv_word);
        }
    }

    public interface OnItemClickListener {
         void onItemClick(View view, int position);
    }

}
