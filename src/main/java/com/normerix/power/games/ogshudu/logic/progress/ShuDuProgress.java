/*
 * Shows a dialog that lists the five sudoku types, each with the question number the user has
 * reached. Tapping an item opens DefaultLevelActivity for that type. The caller's extras are
 * copied into the intent, and the chosen type's key is added under "key_gametype".
 */
package com.normerix.power.games.ogshudu.logic.progress;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.normerix.power.games.base.DefaultLevelActivity;
import com.normerix.power.games.core.LevelConfig;
import com.normerix.power.games.view.helper.GameType;

/**
 * 数独入口：列出全级和四个难度各自做到第几题，选中后打开该难度的关卡页（DefaultLevelActivity）。
 */
public class ShuDuProgress {
    /**
     * The dialog lists the items in this order, and onClick uses the tapped index which to look
     * the type up here.
     */
    private static final GameType[] TYPES = {GameType.OgShuDuAll, GameType.OgShuDuChuji,
            GameType.OgShuDuZhongji, GameType.OgShuDuGaoji, GameType.OgShuDuKunNan};

    /** extras 不为 null 时一并交给关卡页。 */
    public static void start(final Activity activity, final Intent extras) {
        String[] items = new String[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            // Math.max turns a stored progress of 0 or below into 1, so a new user sees question
            // 1.
            items[i] = GameType.getDisplayName(TYPES[i]) + "  第" + Math.max(1, LevelConfig.getUserPassLevel(TYPES[i])) + "题";
        }
        new AlertDialog.Builder(activity).setTitle("趣味数独").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, DefaultLevelActivity.class);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                // This runs after putExtras, so the chosen type replaces any "key_gametype" value
                // that came with the extras.
                intent.putExtra("key_gametype", TYPES[which].getKey());
                activity.startActivity(intent);
            }
        }).setNegativeButton("返回", null).show();
    }
}
