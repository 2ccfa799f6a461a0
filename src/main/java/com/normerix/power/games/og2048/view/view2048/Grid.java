/*
 * Stores tiles in field[x][y] with null for an empty cell; a Tile's row serves as x and its col as
 * y when it is inserted or removed.
 */
package com.normerix.power.games.og2048.view.view2048;

import java.util.ArrayList;
import java.util.List;

/**
 * 4 x 4 的方块格子，field[x][y]，空位为 null。
 */
public class Grid {
    public final Tile[][] field;

    public Grid(int sizeX, int sizeY) {
        field = new Tile[sizeX][sizeY];
    }

    public Tile getCellContent(int x, int y) {
        // Bounds use field[0].length, so the grid needs at least one column. Off-board reads
        // return null, which GameEngine treats like a missing neighbour.
        if (x < 0 || y < 0 || x >= field.length || y >= field[0].length) {
            return null;
        }
        return field[x][y];
    }

    boolean isInside(int x, int y) {
        return x >= 0 && y >= 0 && x < field.length && y < field[0].length;
    }

    List<Cell> getAvailableCells() {
        List<Cell> cells = new ArrayList<>();
        for (int x = 0; x < field.length; x++) {
            for (int y = 0; y < field[0].length; y++) {
                // Cells are listed x-major; an empty list means the board is full.
                if (field[x][y] == null) {
                    cells.add(new Cell(x, y));
                }
            }
        }
        return cells;
    }

    void insertTile(Tile tile) {
        field[tile.getRow()][tile.getCol()] = tile;
    }

    void removeTile(Tile tile) {
        // Clears the cell at the tile's recorded position whatever occupies it, so call it before
        // changing that position; insertTile likewise overwrites.
        field[tile.getRow()][tile.getCol()] = null;
    }

    void clear() {
        for (int x = 0; x < field.length; x++) {
            for (int y = 0; y < field[0].length; y++) {
                field[x][y] = null;
            }
        }
    }

    int getMaxValue() {
        // Returns 0 on an empty board.
        int max = 0;
        for (Tile[] column : field) {
            for (Tile tile : column) {
                if (tile != null && tile.getValue() > max) {
                    max = tile.getValue();
                }
            }
        }
        return max;
    }
}
