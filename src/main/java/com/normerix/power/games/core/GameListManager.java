/*
 * Builds and launches the entries of a game list. A lazily created singleton holds a static list
 * of hidden game keys, which setHideGames fills and isHidden queries. createListModel wraps a
 * GameType in an OGListModel and fills in the player's pass level and visible level count from
 * LevelConfig. startGame opens the game an OGListModel names, either through the sudoku progress
 * screen or through DefaultLevelActivity with the type key passed as an extra.
 */
package com.normerix.power.games.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brinotia.base.util.common.Logger;
import com.normerix.power.games.base.DefaultLevelActivity;
import com.normerix.power.games.model.OGListModel;
import com.normerix.power.games.ogshudu.logic.progress.ShuDuProgress;
import com.normerix.power.games.view.helper.GameType;

import java.util.ArrayList;
import java.util.List;

public class GameListManager {
    /**
     * Static, so it is shared by every caller of the singleton. It stays null until setHideGames
     * gets a non-empty string, and while it is null isHidden returns false for every type.
     */
    private static List<String> hideGameList;
    private static GameListManager instance;

    private GameListManager() {
    }

    public static GameListManager getInstance() {
        if (instance == null) {//已创建则直接返回，避免每次加锁
            synchronized (GameListManager.class) {
                if (instance == null) //判断如果在等待期间已有其他线程创建实例，则不再创建
                    instance = new GameListManager();
            }
        }
        return instance;
    }

    /**
     * Parses an '&'-separated list of game keys and replaces any earlier list. Keys for which
     * GameType.fromKey returns null are dropped, and duplicates are kept; for example "X&Y", where
     * only X maps to a GameType, leaves a list holding just X.
     */
    public void setHideGames(String split) {
        // A null or empty string returns here and leaves the previous hidden list in place rather
        // than clearing it.
        if (TextUtils.isEmpty(split)) {
            return;
        }
        String[] keys = split.split("&");
        hideGameList = new ArrayList<>();
        for (String key : keys) {
            GameType game = GameType.fromKey(key);
            if (game != null) {
                hideGameList.add(key);
                Logger.log("setHidegame hide " + key);
            }
        }
    }

    public boolean isHidden(GameType gameType) {
        // Matches on the key string stored by setHideGames. The null check covers calls made
        // before any list was set.
        return hideGameList != null && hideGameList.contains(gameType.getKey());
    }

    private int getColor2(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }

    public void startGame(Activity context, OGListModel listModel) {
        // The Intent is built up front but is only started in the default branch.
        Intent intent = new Intent(context, DefaultLevelActivity.class);
        switch (listModel.getItemType()) {
            case OgShuDuAll:
                // The combined sudoku entry goes to ShuDuProgress.start with a null second
                // argument instead of to the level activity.
                ShuDuProgress.start(context, null);
                break;
            default:
                // The type is passed only as its key string under "key_gametype"; this is the only
                // data the level activity receives from this method.
                intent.putExtra("key_gametype", listModel.getItemType().getKey());
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Every branch builds the model from the display name and the icon resource, which is passed
     * as both the third and fourth argument. OgBMath, OgPrimMath, OgTuTuiMath and OgMathShuLie
     * pass 0 as the fourth argument instead, and any type not listed keeps the model built before
     * the chain.
     */
    public OGListModel createListModel(GameType gameType, Context context) {
        String name = GameType.getDisplayName(gameType);
        int gameDescRes = GameType.getIconRes(gameType);
        int defaultIconRes = gameDescRes;
        OGListModel listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        if (gameType == GameType.OgTwister) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        } else if (gameType == GameType.OgTwister) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        } else if (gameType == GameType.QABaiKe) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        } else if (gameType == GameType.IdiomSolare) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        } else if (gameType == GameType.IdiomPPP) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        } else if (gameType == GameType.IdiomClear) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        } else if (gameType == GameType.IdiomImgGuess) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        } else if (gameType == GameType.OgIdiomExplain) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        } else if (gameType == GameType.PoemGame) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        } else if (gameType == GameType.PoemXxx) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        } else if (gameType == GameType.OgRiddle) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        } else if (gameType == GameType.Game2048) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        } else if (gameType == GameType.OgBMath) {
            listModel = new OGListModel(gameType, name, defaultIconRes, 0);
        } else if (gameType == GameType.OgPrimMath) {
            listModel = new OGListModel(gameType, name, defaultIconRes, 0);
        } else if (gameType == GameType.OgTuTuiMath) {
            listModel = new OGListModel(gameType, name, defaultIconRes, 0);
        } else if (gameType == GameType.OgMathShuLie) {
            listModel = new OGListModel(gameType, name, defaultIconRes, 0);
        } else if (gameType == GameType.OgXYGeng) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        } else if (gameType == GameType.OgChaiZi) {
            listModel = new OGListModel(gameType, name, defaultIconRes, gameDescRes);
        }
        // The combined sudoku entry shows the sum of its own pass level and those of the four
        // difficulty types, e.g. 3+10+5+0+0 gives 18. It also gets a total level of 0 and a fixed
        // Chinese title.
        if (gameType == GameType.OgShuDuAll) {
            int userLevel = LevelConfig.getUserPassLevel(gameType);
            userLevel += LevelConfig.getUserPassLevel(GameType.OgShuDuChuji);
            userLevel += LevelConfig.getUserPassLevel(GameType.OgShuDuZhongji);
            userLevel += LevelConfig.getUserPassLevel(GameType.OgShuDuGaoji);
            userLevel += LevelConfig.getUserPassLevel(GameType.OgShuDuKunNan);
            listModel.setUserPassLevel(userLevel);
            listModel.setTotalGameLevel(0);
            listModel.setGameName("趣味数独");
        } else {
            listModel.setUserPassLevel(LevelConfig.getUserPassLevel(gameType));
            // Other types get their visible level count from getMaxShowLevel, which grows with the
            // user's pass level instead of exposing the full total at once.
            listModel.setTotalGameLevel(LevelConfig.getMaxShowLevel(context, gameType));
        }
        return listModel;
    }
}
