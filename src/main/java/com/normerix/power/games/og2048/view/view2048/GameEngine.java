/*
 * Runs a 4×4 game of 2048 on a Grid indexed field[x][y], where a direction picks a step {dx, dy}
 * from VECTORS. move slides and merges tiles in place and queues animations in aGrid. It then adds
 * one random tile, raises highScore, reports to the view's listener and saves through
 * GameStateHelper when the view's saveState is on. It sets lost when no move remains, after which
 * move does nothing until revive or newGame clears the flag.
 */
package com.normerix.power.games.og2048.view.view2048;

import java.util.List;
import java.util.Random;

/**
 * 2048 规则：滑动方向 0 上、1 右、2 下、3 左。所有方块向该方向滑到底，相邻的相同数字合并一次，
 * 合并出的数字计入得分；有方块动过才在空位随机生成一个 2（一成几率为 4）。
 */
public class GameEngine {
    public static final int SIZE = 4;
    static final int ANIMATION_SPAWN = 0;
    static final int ANIMATION_MOVE = 1;
    static final int ANIMATION_MERGE = 2;
    static final long ANIMATION_TIME = 100;
    /**
     * Step per direction as {dx, dy} on field[x][y]: 0 lowers y, 1 raises x, 2 raises y, 3 lowers
     * x.
     */
    private static final int[][] VECTORS = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};

    public Grid grid = new Grid(SIZE, SIZE);
    public long score;
    /**
     * Only raised after a move, and never reset by newGame; restore keeps the larger of this and
     * the stored value.
     */
    public long highScore;
    /** GameStateHelper.restore 恢复了棋盘时为 true，newGame 就沿用恢复的棋盘。 */
    public boolean restored;
    /** 棋盘已无路可走，等待复活或新开一局。 */
    boolean lost;
    final AnimationManager aGrid = new AnimationManager(SIZE, SIZE);
    private final Game2048View view;
    private final Random random = new Random();

    GameEngine(Game2048View view) {
        this.view = view;
    }

    public void newGame() {
        if (!restored) {
            grid.clear();
            score = 0;
            addRandomTile();
            addRandomTile();
        }
        restored = false;
        lost = false;
        view.revived = false;
        aGrid.clear();
        notifyValue();
        view.invalidate();
    }

    public void move(int direction) {
        if (lost || direction < 0 || direction >= VECTORS.length) {
            return;
        }
        aGrid.clear();
        int vx = VECTORS[direction][0];
        int vy = VECTORS[direction][1];
        // Reset every tile's merge flag so each tile can take part in at most one merge during
        // this move.
        for (Tile[] column : grid.field) {
            for (Tile tile : column) {
                if (tile != null) {
                    tile.mergedThisMove = false;
                }
            }
        }
        boolean moved = false;
        for (int i = 0; i < SIZE; i++) {
            // 朝滑动方向最前面的方块先动
            int x = vx == 1 ? SIZE - 1 - i : i;
            for (int j = 0; j < SIZE; j++) {
                int y = vy == 1 ? SIZE - 1 - j : j;
                Tile tile = grid.field[x][y];
                if (tile == null) {
                    continue;
                }
                int px = x, py = y;
                // Step while the next cell is on the board and empty; px, py end at the farthest
                // free cell.
                while (grid.isInside(px + vx, py + vy) && grid.field[px + vx][py + vy] == null) {
                    px += vx;
                    py += vy;
                }
                // Beyond the wall getCellContent gives null, so a tile resting against the edge
                // never merges.
                Tile next = grid.getCellContent(px + vx, py + vy);
                // Moving left on [2,2,4,_], the second 2 merges into the first as a flagged 4. The
                // old 4 slides up to it but can't merge with a flagged tile, so the row becomes
                // [4,4,_,_], not [8,_,_,_].
                if (next != null && next.getValue() == tile.getValue() && !next.mergedThisMove) {
                    Tile merged = new Tile(next.getRow(), next.getCol(), tile.getValue() * 2);
                    merged.mergedThisMove = true;
                    grid.removeTile(tile);
                    grid.insertTile(merged);
                    score += merged.getValue();
                    aGrid.addAnimation(merged.getRow(), merged.getCol(), ANIMATION_MOVE, ANIMATION_TIME, 0, new int[]{x, y});
                    aGrid.addAnimation(merged.getRow(), merged.getCol(), ANIMATION_MERGE, ANIMATION_TIME, ANIMATION_TIME, null);
                    moved = true;
                } else if (px != x || py != y) {
                    // removeTile clears the cell at the tile's current coordinates, so it must run
                    // before updatePosition.
                    grid.removeTile(tile);
                    tile.updatePosition(px, py);
                    grid.insertTile(tile);
                    aGrid.addAnimation(px, py, ANIMATION_MOVE, ANIMATION_TIME, 0, new int[]{x, y});
                    moved = true;
                }
            }
        }
        // No tile moved: no new tile, no save and no game-over check.
        if (!moved) {
            return;
        }
        addRandomTile();
        if (score > highScore) {
            highScore = score;
        }
        notifyValue();
        if (view.saveState) {
            GameStateHelper.save(view, view.getContext());
        }
        if (!movesAvailable()) {
            lost = true;
            if (view.listener != null) {
                view.listener.gameOver(grid.getMaxValue(), score);
            }
        }
        view.invalidate();
    }

    /**
     * 看完视频复活：去掉棋盘上数值最小的方块，空出位置后可以继续滑动。
     */
    public void revive() {
        // Two passes: find the smallest value, then remove every tile holding it, so several tiles
        // can go at once. On an empty board min stays Integer.MAX_VALUE and nothing is removed.
        int min = Integer.MAX_VALUE;
        for (Tile[] column : grid.field) {
            for (Tile tile : column) {
                if (tile != null && tile.getValue() < min) {
                    min = tile.getValue();
                }
            }
        }
        for (Tile[] column : grid.field) {
            for (Tile tile : column) {
                if (tile != null && tile.getValue() == min) {
                    grid.removeTile(tile);
                }
            }
        }
        lost = false;
        aGrid.clear();
        notifyValue();
        view.invalidate();
    }

    /**
     * Returns true at the first empty cell or equal neighbour pair. Checking only right and down
     * is enough, because each left or up pair is another cell's right or down pair; off-board
     * neighbours come back null.
     */
    boolean movesAvailable() {
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                Tile tile = grid.field[x][y];
                if (tile == null) {
                    return true;
                }
                Tile right = grid.getCellContent(x + 1, y);
                Tile down = grid.getCellContent(x, y + 1);
                if ((right != null && right.getValue() == tile.getValue())
                        || (down != null && down.getValue() == tile.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addRandomTile() {
        List<Cell> cells = grid.getAvailableCells();
        if (cells.isEmpty()) {
            return;
        }
        Cell cell = cells.get(random.nextInt(cells.size()));
        // nextInt(10) gives 0..9, and 0..8 pick 2, so a 2 appears nine times in ten and a 4 once.
        Tile tile = new Tile(cell.getRow(), cell.getCol(), random.nextInt(10) < 9 ? 2 : 4);
        grid.insertTile(tile);
        aGrid.addAnimation(tile.getRow(), tile.getCol(), ANIMATION_SPAWN, ANIMATION_TIME, ANIMATION_TIME, null);
    }

    private void notifyValue() {
        if (view.listener != null) {
            view.listener.updateValue(grid.getMaxValue(), score);
        }
    }
}
