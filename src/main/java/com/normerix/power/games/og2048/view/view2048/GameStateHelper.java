/*
 * Saves the 2048 board, score and high score to the default SharedPreferences and reads them back.
 * save writes the 16 cell values x-major as comma-separated text, with 0 for an empty cell.
 * restore rebuilds tiles from that text and sets engine.restored so the next newGame keeps the
 * board.
 */
package com.normerix.power.games.og2048.view.view2048;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * 把棋盘、得分存到默认 SharedPreferences（Game2048View.saveState 打开时每步保存），恢复时读回。
 */
public class GameStateHelper {
    private static final String KEY_CELLS = "2048_cells";
    private static final String KEY_SCORE = "2048_score";
    private static final String KEY_HIGHSCORE = "2048_highscore";

    static void save(Game2048View view, Context context) {
        GameEngine engine = view.engine;
        StringBuilder cells = new StringBuilder();
        for (int x = 0; x < GameEngine.SIZE; x++) {
            for (int y = 0; y < GameEngine.SIZE; y++) {
                Tile tile = engine.grid.field[x][y];
                // Cell (x, y) becomes entry x*4+y, each followed by a comma; a lone 2 at
                // field[0][1] gives "0,2,0,...,0,", and split later drops the trailing empty
                // piece.
                cells.append(tile == null ? 0 : tile.getValue()).append(',');
            }
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_CELLS, cells.toString())
                .putLong(KEY_SCORE, engine.score)
                .putLong(KEY_HIGHSCORE, engine.highScore)
                .apply();
    }

    public static void restore(Game2048View view, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String cells = prefs.getString(KEY_CELLS, null);
        // Nothing saved yet: the engine is left untouched and restored stays false.
        if (TextUtils.isEmpty(cells)) {
            return;
        }
        GameEngine engine = view.engine;
        String[] values = cells.split(",");
        engine.grid.clear();
        // Entry i maps back to x = i / 4, y = i % 4, the inverse of save. Extra entries are
        // ignored, and a non-numeric one makes Integer.parseInt throw NumberFormatException.
        for (int i = 0; i < values.length && i < GameEngine.SIZE * GameEngine.SIZE; i++) {
            int value = Integer.parseInt(values[i]);
            if (value > 0) {
                engine.grid.insertTile(new Tile(i / GameEngine.SIZE, i % GameEngine.SIZE, value));
            }
        }
        engine.score = prefs.getLong(KEY_SCORE, 0);
        engine.highScore = Math.max(engine.highScore, prefs.getLong(KEY_HIGHSCORE, 0));
        engine.restored = true;
        view.invalidate();
    }
}
