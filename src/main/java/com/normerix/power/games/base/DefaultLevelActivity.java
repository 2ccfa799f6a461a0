/*
 * Shows the level grid for one game, whose type comes from the KEY_GAME_TYPE intent extra, and
 * starts the chosen level's game screen. The game type is read before the base class is created,
 * so any hook the base class calls during creation can already use it. Each creation also records
 * the game as recently played and wires both rank controls to OgRankActivity. A click on an
 * unlocked level maps the game type to its game activity and passes the level under the extra key
 * that activity reads. A click on a locked level only shows a toast.
 */
package com.normerix.power.games.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.games.core.LevelConfig;
import com.normerix.power.games.core.RecentGamesCache;
import com.normerix.power.games.idiomgames.idiomsolare.activity.IdiomSolareActivity;
import com.normerix.power.games.idiomgames.imageguess.activity.GuessIdiomActivity;
import com.normerix.power.games.idiomgames.ogidiomclear.activity.IdiomClearActivity;
import com.normerix.power.games.idiomgames.ogidiomppp.activity.IdiomPPPActivity;
import com.normerix.power.games.og2048.activity.Game2048Activity;
import com.normerix.power.games.ogbaikeQA.activity.BaiKeGameActivity;
import com.normerix.power.games.ogblackmath.activity.OgBlackMathActivity;
import com.normerix.power.games.ogblackmath.activity.OgShuLieActivity;
import com.normerix.power.games.ogchaizi.activity.ChaiZiGameActivity;
import com.normerix.power.games.ogipttwister.activity.InputTwisterActivity;
import com.normerix.power.games.ogriddle.activity.OgRiddleGameActivity;
import com.normerix.power.games.ogshudu.activity.ShuDuGameActivity;
import com.normerix.power.games.ogshudu.activity.ShuDuGuideActivity;
import com.normerix.power.games.ogxiehouyu.activity.XieHyAllGuessActivity;
import com.normerix.power.games.ogxiehouyu.activity.XieHyHalfGuessActivity;
import com.normerix.power.games.view.DefLevelItemView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.view.LevelsPageView.BaseLevelItemView;

public class DefaultLevelActivity extends BaseLevelActivity {
    /**
     * Carries the game key in both directions: it is read here on entry and passed on to the math
     * and number-sequence game screens.
     */
    public static final String KEY_GAME_TYPE = "key_gametype";
    /**
     * Used as the level extra by most game screens, but several targets below read their own key
     * instead.
     */
    public static final String KEY_SELECT_LEVEL = "key_select_level";

    /**
     * Set once in onCreate and used by every hook and click handler afterwards.
     */
    public GameType gameType;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must stay ahead of super.onCreate; moving it after would leave gameType null for
        // anything the base class runs while being created.
        gameType = GameType.fromKey(getIntent().getStringExtra(KEY_GAME_TYPE));
        super.onCreate(savedInstanceState);
        // Runs on every creation, so reopening the same game adds another record for the same key.
        RecentGamesCache.getInstance(activity).addRecord(gameType.getKey());
        // Both rank controls open the same leaderboard for the current game.
        rankView.setOnClickListener(v -> openRankFromGame(v));
        rankIcon.setOnClickListener(v -> openRankFromTitle(v));
    }

    private void openRankFromGame(View v) {
        // OgRankActivity reads this key in loadGameType to choose which leaderboard to request.
        Intent intent = new Intent(activity, OgRankActivity.class);
        intent.putExtra(OgRankActivity.EXTRA_GAME_TYPE_KEY, gameType.getKey());
        startActivity(intent);
    }

    private void openRankFromTitle(View v) {
        Intent intent = new Intent(activity, OgRankActivity.class);
        intent.putExtra(OgRankActivity.EXTRA_GAME_TYPE_KEY, gameType.getKey());
        startActivity(intent);
    }

    @Override
    protected void setupLevelViews() {

    }

    @Override
    protected void loadLevelData() {
        String gameName = GameType.getDisplayName(gameType);
        titleView.setText(gameName);
    }

    @Override
    protected BaseLevelItemView createItemView() {
        // Uses the passedCount field, so the item view gets whatever value the latest
        // getPassedCount call stored.
        return new DefLevelItemView(activity, passedCount);
    }

    @Override
    protected int getPassedCount() {
        // Caches the count in the field that createItemView passes to each new item view.
        passedCount = LevelConfig.getUserPassLevel(gameType);
        return passedCount;
    }

    @Override
    protected int getTotalLevelCount() {
        return LevelConfig.getMaxShowLevel(activity, gameType); //最多显示多少关
    }

    /**
     * Locked items never start a game; unlocked ones start at most one game activity, chosen by
     * gameType.
     */
    @Override
    protected void onLevelItemClicked(AdapterView<?> parent, View itemV, int position, long id) {
        DefLevelItemView itemView = (DefLevelItemView) itemV;
        if (itemView.isUnlocked()) {
            Intent intent = null;
            int selectedLevel = itemView.getLevel();
            switch (gameType) {
            	case IdiomImgGuess:{
                    intent = new Intent(activity, GuessIdiomActivity.class);
                    intent.putExtra(KEY_SELECT_LEVEL, selectedLevel);
                } break;
                case IdiomPPP: {
                    intent = new Intent(activity, IdiomPPPActivity.class);
                    // This target and the two below read their own level keys ("key_level",
                    // "select_level") instead of KEY_SELECT_LEVEL.
                    intent.putExtra("key_level", selectedLevel);
                } break;
                case IdiomSolare: {
                    intent = new Intent(activity, IdiomSolareActivity.class);
                    intent.putExtra("select_level", selectedLevel);
                } break;
                case IdiomClear: {
                    intent = new Intent(activity, IdiomClearActivity.class);
                    intent.putExtra("select_level", selectedLevel);
                } break;
                case OgBMath:
                // Both math types share one activity, so the game key is passed along for it to
                // tell them apart.
                case OgPrimMath: {
                    intent = new Intent(activity, OgBlackMathActivity.class);
                    intent.putExtra(KEY_GAME_TYPE, gameType.getKey());
                    intent.putExtra(KEY_SELECT_LEVEL, selectedLevel);
                } break;
                case OgShuDuAll:
                case OgShuDuChuji:
                case OgShuDuZhongji:
                case OgShuDuGaoji:
                // All five Sudoku variants share one stored "guide shown" flag, so the guide
                // appears once in total, not once per variant.
                case OgShuDuKunNan: {
                    if (SharedPrefs.getBoolean("key_hasshow_guide", false)) {
                        intent = new Intent(activity, ShuDuGameActivity.class);
                        intent.putExtra("keyGameType", gameType.getKey());
                        intent.putExtra(KEY_SELECT_LEVEL, selectedLevel);
                    } else {
                        // On the first Sudoku tap the guide opens instead of the game, with a flag
                        // and the same type and level so it can continue on to the game.
                        intent = new Intent(activity, ShuDuGuideActivity.class);
                        intent.putExtra("KEY_IsOverJumpToGameActivity", true);
                        intent.putExtra("keyGameType", gameType.getKey());
                        intent.putExtra(KEY_SELECT_LEVEL, selectedLevel);
                        // The flag is stored as soon as the guide is launched, so every later
                        // Sudoku tap goes straight to ShuDuGameActivity.
                        SharedPrefs.put("key_hasshow_guide", true);
                    }
                } break;
                case Game2048: {
                    intent = new Intent(activity, Game2048Activity.class);
                    intent.putExtra("key_2048level", selectedLevel);
                } break;
                case OgChaiZi: {
                    intent = new Intent(activity, ChaiZiGameActivity.class);
                    intent.putExtra(KEY_SELECT_LEVEL, selectedLevel);
                } break;
                case OgRiddle: {
                    intent = new Intent(activity, OgRiddleGameActivity.class);
                    intent.putExtra(KEY_SELECT_LEVEL, selectedLevel);
                } break;
                case OgTwister: {
                    intent = new Intent(activity, InputTwisterActivity.class);
                    intent.putExtra(KEY_SELECT_LEVEL, selectedLevel);
                } break;
                case OgXieHyAG: {
                    intent = new Intent(activity, XieHyAllGuessActivity.class);
                    intent.putExtra(KEY_SELECT_LEVEL, selectedLevel);
                } break;
                case OgXieHyHG: {
                    intent = new Intent(activity, XieHyHalfGuessActivity.class);
                    intent.putExtra(KEY_SELECT_LEVEL, selectedLevel);
                } break;
                case OgTuTuiMath:
                case OgMathJiSuan:
                // These three types share one activity and are told apart by the game key.
                case OgMathShuLie: {
                    intent = new Intent(activity, OgShuLieActivity.class);
                    intent.putExtra(KEY_SELECT_LEVEL, selectedLevel);
                    intent.putExtra(KEY_GAME_TYPE, gameType.getKey());
                } break;
                case QABaiKe: {
                    intent = new Intent(activity, BaiKeGameActivity.class);
                    intent.putExtra(KEY_SELECT_LEVEL, selectedLevel);
                } break;
                // Any other type leaves intent null, so nothing starts.
                default:
                    break;
            }
            if (intent != null) {
                startActivityForResult(intent, 100);
            }
        } else {
            // getPassedCount reloads the count from LevelConfig and refreshes passedCount; with 5
            // levels passed the toast names question 5 as the one to finish first.
            showShortToast("请先完成第 " + getPassedCount() + " 题，做题要由易到难哟。");
        }
    }

}
