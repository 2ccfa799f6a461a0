/*
 * Feeds a list of game entries to an Android AdapterView, inflating one row layout per game and
 * reusing recycled rows through a view holder kept in each row's tag. setGames swaps the backing
 * list and asks the view to redraw. getView then fetches the entry by position, and bindView
 * copies its icon or background, name and pass progress into the holder's views.
 */
package com.normerix.power.games.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.normerix.power.R;
import com.normerix.power.games.model.OGListModel;

import java.util.List;

public class GameGrideAdapter extends BaseAdapter {

    private List<OGListModel> gameList;

    private Context context;

    public GameGrideAdapter(Context context, List<OGListModel> messageList) {
        this.context = context;
        gameList = messageList;
    }

    public void setGames(List<OGListModel> content) {
        gameList = content;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means getView is never asked for a position, so its
        // unchecked get stays in range.
        return gameList == null ? 0 : gameList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return gameList == null ? null : gameList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameViewHolder holder = null;
        // A row is inflated only when none is offered for reuse. Its holder is stored in the tag
        // so later binds skip the view lookups.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.ogitemview_other_game,parent,false);
            holder = new GameViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (GameViewHolder) convertView.getTag();
        }
        bindView(gameList.get(position),holder);
        return convertView;
    }

    private void bindView(OGListModel ogListModel, GameViewHolder holder) {
        // A background resource of 0 means none, so the icon image is used instead. The other of
        // the two is cleared, as rows are recycled.
        if (ogListModel.getBgNormal()!=0){
            holder.icon.setBackgroundResource(ogListModel.getBgNormal());
            holder.icon.setImageDrawable(null);
        }else {
            holder.icon.setBackgroundResource(0);
            holder.icon.setImageResource(ogListModel.getIvIcon());
        }
        holder.name.setText(ogListModel.getGameName());
        int totalGameLevel = ogListModel.getTotalGameLevel();
        // Shows passed over total; for example, 3 passed of 10 gives "(3/10)". The text is set
        // even when the label is then hidden.
        holder.level.setText("("+ogListModel.getUserPassLevel()+"/"+ogListModel.getTotalGameLevel()+")");
        // A total of 0 or less hides the progress label. The explicit VISIBLE restores it on a
        // recycled row that had been hidden.
        if (totalGameLevel>0){
            holder.level.setVisibility(View.VISIBLE);
        }else {
            holder.level.setVisibility(View.GONE);
        }

    }

    class GameViewHolder{

        @ViewInject(id = R.id.iv_icon)
        ImageView icon;
        @ViewInject(id = R.id.tv_appName)
        TextView name;
        @ViewInject(id = R.id.tv_level)
        TextView level;

        GameViewHolder(View view) {
            ViewInjector.inject(this, view);
        }

    }


}
