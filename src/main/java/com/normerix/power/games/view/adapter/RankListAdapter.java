/*
 * Feeds ranking entries to an Android list, one item_rank row each, reusing recycled rows through
 * a holder kept in the row tag. getView looks up the entry at the position and fills in the
 * avatar, display name, optional introduction, a medal icon or rank number and the themed level
 * label. When no mode is set, it also fills a level count on the right. Taps on the avatar or the
 * name both go through openUserProfile with the entry's uuid.
 */
package com.normerix.power.games.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.normerix.power.R;
import com.normerix.power.model.rank.RankInfo;
import com.normerix.power.util.misc.ThemeColor;
import com.normerix.power.view.widget.UserHeadView;

import java.util.List;

/**
 * Function:排行榜适配器
 */
public class RankListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The list is public so callers can read it. setRanks replaces it and triggers a redraw, and a
     * null list shows no rows.
     */
    public List<RankInfo> ranks;
    private String mode;

    public RankListAdapter(Activity activity, List<RankInfo> ranks, String mode) {
        this.ranks = ranks;
        this.activity = activity;
        // A null or empty mode is what enables the right-side level count in getView.
        this.mode = mode;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setRanks(List<RankInfo> content) {
        ranks = content;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ranks == null ? 0 : ranks.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return ranks == null ? null : ranks.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder = null;
        RankInfo rank;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_rank,
                    parent, false);
            holder = new RankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }

        rank = ranks.get(position);
        final RankInfo temp = rank;
        holder.head.displayHead(rank.getName(), rank.getHeadImgUrl());
        String name = rank.getName();
        // These two stored names are shown under one fixed display name instead; every other name
        // is shown as stored.
        if (name.equals("游客")||name.equals("我的页面可改名")){
            name = "未命名用户";
        }
        // 姓名
        holder.name.setText(name);
        // 简介
        if (!TextUtils.isEmpty(rank.getIntroduce())) {
            // An entry with no introduction gets empty text and GONE, so a recycled row neither
            // shows the old text nor keeps its space.
            holder.introduce.setText(rank.getIntroduce());
            holder.introduce.setVisibility(View.VISIBLE);
        } else {
            holder.introduce.setText("");
            holder.introduce.setVisibility(View.GONE);
        }
        // 排名前三名显示图标
        if (rank.getRank().equals("1")) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.icon_rank_1);
            holder.rankIndex.setText("");
        } else if (rank.getRank().equals("2")) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.icon_rank_2);
            holder.rankIndex.setText("");
        } else if (rank.getRank().equals("3")) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.icon_rank_3);
            holder.rankIndex.setText("");
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            holder.rankIcon.setVisibility(View.INVISIBLE);
            holder.rankIndex.setText("" + rank.getRank());
        }
        // 级别
        holder.level.setText("LV." + rank.getLevel());
        holder.level.setTextColor(ThemeColor.getCurrentColor());
        // 右侧关卡数
        if (TextUtils.isEmpty(mode)) {
            // Only set when mode is null or empty; with a mode given, this text is not touched
            // here.
            holder.rightNum.setText(rank.getOtherGameLevel()+"关");
        }
        // 设置头像和姓名的点击监听
        holder.head.setOnClickListener(view -> onHeadClick(temp, view));
        holder.name.setOnClickListener(view -> onNameClick(temp, view));
        return convertView;
    }

    private void onNameClick(RankInfo temp, View view) {
        openUserProfile(temp.getUuid());
    }

    private void onHeadClick(RankInfo temp, View view) {
        openUserProfile(temp.getUuid());
    }

    /**
     * Both tap handlers end here with the tapped entry's uuid.
     */
    private void openUserProfile(String uuid) {
        // 暂不跳转
    }

    class RankViewHolder {
        // 左边角的排行数字
        @ViewInject(id = R.id.tv_rank_index)
        TextView rankIndex;
        @ViewInject(id = R.id.iv_rank_index)
        ImageView rankIcon;
        // 用户头象
        @ViewInject(id = R.id.iv_user_head)
        UserHeadView head;
        // 右侧关卡数
        @ViewInject(id = R.id.tv_right_num)
        TextView rightNum;
        // 姓名
        @ViewInject(id = R.id.tv_name)
        TextView name;
        // 是否是 vip
        @ViewInject(id = R.id.tv_is_vip)
        TextView vipBadge;
        // 简介
        @ViewInject(id = R.id.tv_introduce)
        TextView introduce;
        // 地区
        @ViewInject(id = R.id.tv_area)
        TextView area;
        // 用户等级
        @ViewInject(id = R.id.tv_level)
        TextView level;

        RankViewHolder(View view) {
            ViewInjector.inject(this, view);
        }
    }

}
