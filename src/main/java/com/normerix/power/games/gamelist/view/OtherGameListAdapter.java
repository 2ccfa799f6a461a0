/*
 * Turns a list of OGListModel items into rows of a list widget. Each row inflates the
 * ogitemview_other_game layout, and recycled rows are reused through a holder kept in the view
 * tag. setModels swaps the backing list and tells attached views to redraw; a null list counts as
 * zero rows. Each row shows an icon background, a name and a "(passed/total)" progress label,
 * which is hidden when the total level count is not positive.
 */
package com.normerix.power.games.gamelist.view;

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

public class OtherGameListAdapter extends BaseAdapter {

    private Context context;
    private List<OGListModel> models;

    public OtherGameListAdapter(Context context, List<OGListModel> models) {
        this.context = context;
        this.models = models;
    }

    public void setModels(List<OGListModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not called while models is null.
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models == null ? null : models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids follow positions and do not stay with an item after
        // setModels.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and field injection run only for a fresh row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ogitemview_other_game, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindItem(models.get(position), holder);

        return convertView;
    }

    private void bindItem(OGListModel model, ViewHolder holder) {
        holder.icon.setBackgroundResource(model.getBgNormal());
        holder.appName.setText(model.getGameName());
        int totalGameLevel=model.getTotalGameLevel();
        // Example: 3 passed of 10 gives "(3/10)" and the label is shown; a total of 0 hides the
        // label.
        holder.level.setText("("+model.getUserPassLevel()+"/"+model.getTotalGameLevel()+")");
        holder.level.setVisibility(totalGameLevel>0?View.VISIBLE:View.GONE);
    }

    class ViewHolder {

        @ViewInject(id = R.id.iv_icon)
        ImageView icon;
        @ViewInject(id = R.id.tv_appName)
        TextView appName;
        @ViewInject(id = R.id.tv_level)
        TextView level;

        ViewHolder(View itemView) {
            ViewInjector.inject(this, itemView);
        }

    }
}
