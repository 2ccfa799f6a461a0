/*
 * Shows one level tile. bind stores the list position as the level number and sizes the tile.
 * refresh then sets the label and picks green, orange or grey by comparing that level with
 * passedCount.
 */
package com.normerix.power.games.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.normerix.power.view.LevelsPageView.BaseLevelItemView;

/**
 * 选关页面的一个关卡格子。passedCount 为用户下一个要玩的关卡（已解锁的最大关卡），
 * 不大于它的关卡已解锁：小于它的显示为已通过，等于它的为当前关，大于它的为未解锁
 */
public class DefLevelItemView extends BaseLevelItemView {
    private static final int COLOR_PASSED = Color.parseColor("#43A047");
    private static final int COLOR_CURRENT = Color.parseColor("#FB8C00");
    private static final int COLOR_LOCKED = Color.parseColor("#BDBDBD");

    /**
     * Fixed when the view is built, so a change in progress needs new views.
     */
    private final int passedCount;
    private int level;
    private TextView levelText;

    public DefLevelItemView(Context context, int passedCount) {
        super(context);
        this.passedCount = passedCount;
        levelText = new TextView(context);
        levelText.setGravity(Gravity.CENTER);
        levelText.setTextColor(Color.WHITE);
        addView(levelText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void bind(int position, int itemWidth, int itemHeight) {
        // The adapter position is used directly as the level number shown.
        level = position;
        // The tile uses AbsListView params, so it sits inside an adapter-backed list or grid.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(itemWidth, itemHeight));
    }

    @Override
    public void refresh() {
        levelText.setText(String.valueOf(level));
        // For example, with passedCount 5, levels below 5 are green, 5 is orange, and 6 and up are
        // grey.
        if (level < passedCount) {
            setBackgroundColor(COLOR_PASSED);
        } else if (level == passedCount) {
            setBackgroundColor(COLOR_CURRENT);
        } else {
            setBackgroundColor(COLOR_LOCKED);
        }
    }

    @Override
    public boolean isReady() {
        // Reports ready at once, because refresh sets all content synchronously.
        return true;
    }

    public boolean isUnlocked() {
        // Uses the same boundary as refresh, so the current level counts as unlocked.
        return level <= passedCount;
    }

    public int getLevel() {
        return level;
    }
}
