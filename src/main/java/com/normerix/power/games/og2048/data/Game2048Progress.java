/*
 * Computes each level's goals from the level number instead of storing a table. It keeps the best
 * score and the largest tile in AfterClassPrefs. Callers fill in the finished counts on the
 * returned Model2048Level and then ask isLevelPassed.
 */
package com.normerix.power.games.og2048.data;

import android.content.Context;

import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.games.og2048.model.Model2048Level;

/**
 * 2048 的关卡表和最高纪录。关卡 n 要求合成 pass1Value 若干次；偶数关另有第二个条件（pass2Value）。
 */
public class Game2048Progress {
    private static final int LEVEL_COUNT = 60;

    /** 每次返回新对象（活动会往里写完成次数）；未知关卡返回 null。 */
    public static Model2048Level getLevel(int level) {
        if (level < 1 || level > LEVEL_COUNT) {
            return null;
        }
        // The target tile doubles every ten levels: levels 1-10 need 32, 11-20 need 64, and so on
        // up to 1024 for 51-60.
        int pass1Value = 1 << (5 + (level - 1) / 10);   // 32 .. 1024
        // Within each ten levels, offsets 0-3 give a count of 1, 4-7 a count of 2, and 8-9 a count
        // of 3. For example, level 18 needs 64 twice (1 + 7/4 = 2), and being even it also needs
        // 32 three times.
        int pass1Num = 1 + (level - 1) % 10 / 4;          // 1 .. 3
        int pass2Value = level % 2 == 0 ? pass1Value / 2 : 0;
        int pass2Num = level % 2 == 0 ? pass1Num + 1 : 0;
        return new Model2048Level(level, pass1Value, pass1Num, pass2Value, pass2Num);
    }

    public static int getLevelCount() {
        return LEVEL_COUNT;
    }

    public static long getBestScore(Context context) {
        return AfterClassPrefs.getValue(context, AfterClassPrefs.KEY_MAXSCORE_2048, Long.class, 0L);
    }

    /** 每走一步都会调用，只保留最高分。 */
    public static void saveScore(Context context, long score) {
        // Reads the stored best on every call, so a score of 0 or less never replaces the default
        // 0.
        if (score > getBestScore(context)) {
            AfterClassPrefs.putValue(context, AfterClassPrefs.KEY_MAXSCORE_2048, score);
        }
    }

    public static int getMaxValue(Context context) {
        return AfterClassPrefs.getValue(context, AfterClassPrefs.KEY_MAXVALUE_2048, Integer.class, 0);
    }

    public static void saveMaxValue(Context context, int value) {
        if (value > getMaxValue(context)) {
            AfterClassPrefs.putValue(context, AfterClassPrefs.KEY_MAXVALUE_2048, value);
        }
    }

    public static boolean isPass1Finished(Model2048Level level) {
        return level.pass1FinishedNum >= level.pass1Num;
    }

    public static boolean isPass2Finished(Model2048Level level) {
        return level.pass2FinishedNum >= level.pass2Num;
    }

    /** 第二个条件只在 pass2Value、pass2Num 都大于 0 时存在。 */
    public static boolean isLevelPassed(Model2048Level level) {
        // Odd levels get pass2 values of 0, so only the first condition decides them.
        boolean hasPass2 = level.pass2Value > 0 && level.pass2Num > 0;
        return isPass1Finished(level) && (!hasPass2 || isPass2Finished(level));
    }
}
