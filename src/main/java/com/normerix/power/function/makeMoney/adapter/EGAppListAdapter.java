/*
 * Feeds a list view with app tasks. getView inflates a new row or recycles an old one, keeps its
 * views in a ViewHolder and passes it to bindView. bindView picks the texts, colors and background
 * from the AppModel at that position. Apps that are not installed show an install reward.
 * Installed apps show a daily start task, and TaskCache decides whether that task is done. The
 * adapter keeps the caller's list reference rather than a copy, so a new list should go through
 * setAppList to refresh the rows.
 */
package com.normerix.power.function.makeMoney.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.normerix.power.R;
import com.normerix.power.config.AppConstants;
import com.normerix.power.function.makeMoney.cache.TaskCache;
import com.normerix.power.function.makeMoney.model.AppModel;
import com.normerix.power.util.image.ImageLoader2;
import com.normerix.power.util.misc.ThemeColor;

import java.util.List;

/***
 * 赚金币 应用列表
 */
public class EGAppListAdapter extends BaseAdapter {

    private Activity activity; // 上下文
    private List<AppModel> appList;

    /**
     * Stores the list reference as given; a null list gives an empty adapter, because getCount
     * then returns 0.
     */
    public EGAppListAdapter(Activity acy, List<AppModel> appList) {
    	this.appList = appList;
    	this.activity = acy;
    }

    /**
     * Swapping the list and then calling notifyDataSetChanged makes the attached view query
     * getCount and getView again.
     */
    public void setAppList(List<AppModel> appList) {
        this.appList = appList;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return appList == null ? 0 : appList.size();
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is handled here; the position must still be within the list for
        // List.get.
        return appList == null ? null : appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so inflation and view
        // injection run once per new row.
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row its layout params from the
            // parent without adding it to the parent here.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_earngold_apptask, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(position, viewHolder);
        return convertView;
    }

    private void bindView(int position, ViewHolder viewHolder) {
        // Each branch below sets the desc text, state text, state color, root background and name
        // color, so a recycled row keeps nothing from the app it showed before.
        AppModel app = (AppModel) getItem(position);
        ImageLoader2.loadImage(activity, app.getIconUrl(), viewHolder.icon, true, true, 8);
        viewHolder.name.setText(app.getAppName());
        if (!app.isInstalled()) {
            viewHolder.desc.setText("下载安装" + app.getAppName());
            viewHolder.state.setTextColor(ThemeColor.getCurrentColor());
            // While installed is false, isInstalledNative only changes the label wording: an award
            // of 50 reads as a claim for 50 when the flag is true, and as +50 otherwise.
            if (app.isInstalledNative) {
                viewHolder.state.setText("领取" + app.getInstallAward() + "学币");
            } else {
                viewHolder.state.setText("+" + app.getInstallAward() + "学币");
            }
            viewHolder.root.setBackgroundResource(R.drawable.ogselector_itembg_makemoney);
            viewHolder.name.setTextColor(Color.BLACK);
        } else {
            // An installed app counts as done when its zone share count has reached its maximum or
            // when TaskCache holds a start time from today.
            boolean isAppStartedToday = TaskCache.isAppStartedToday(app,app.getPackageName());
            // Four fixed package names get the study wording, and any other installed app gets the
            // try-it wording; packageName must be non-null here because equals is called on it.
            boolean demoApp = app.getPackageName().equals(AppConstants.JUNIOR_LANGUAGE_APP_PACKAGE) ||
            		app.getPackageName().equals(AppConstants.ENGLISH_APP_PACKAGE) ||
                    app.getPackageName().equals(AppConstants.JUNIOR_POWER_APP_PACKAGE) ||
                    app.getPackageName().equals(AppConstants.XUEBA_APP_PACKAGE);
            if (demoApp) {
                viewHolder.desc.setText("前往'" + app.getAppName() + "'APP学习");
            } else {
                viewHolder.desc.setText("前往'" + app.getAppName() + "'APP体验一下");
            }
            if (isAppStartedToday) {
                viewHolder.state.setText("已完成");
                viewHolder.state.setTextColor(Color.WHITE);
                viewHolder.root.setBackgroundResource(R.drawable.itembg_makemoney_pressed);
                viewHolder.name.setTextColor(Color.GRAY);
            } else {
                // getStartAppGold returns the share-zoo award field, so that award is the reward
                // shown for starting the app.
                viewHolder.state.setText("+" + app.getStartAppGold() + "学币");
                viewHolder.state.setTextColor(ThemeColor.getCurrentColor());
                viewHolder.root.setBackgroundResource(R.drawable.ogselector_itembg_makemoney);
                viewHolder.name.setTextColor(Color.BLACK);
            }
        }
    }


    /**
     * ViewInjector fills these fields from their ViewInject ids, once per inflated row, when the
     * holder is built.
     */
    static class ViewHolder {
        @ViewInject(id = R.id.iv_icon)
        ImageView icon;
        @ViewInject(id = R.id.tv_task_name)
        TextView name;
        @ViewInject(id = R.id.tv_task_desc)
        TextView desc;
        @ViewInject(id = R.id.iv_arrow_right)
        ImageView arrow;
        @ViewInject(id = R.id.tv_state)
        TextView state;
        @ViewInject(id = R.id.rl_root)
        RelativeLayout root;

        ViewHolder(View convertView) {
            ViewInjector.inject(this, convertView);
        }
    }
}
