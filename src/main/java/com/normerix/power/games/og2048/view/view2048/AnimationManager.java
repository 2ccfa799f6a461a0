/*
 * Tracks running tile animations for a grid, with one list per cell, a global list for animations
 * placed at (-1, -1), and a count of all live ones. update advances every animation by the elapsed
 * time and then removes the finished ones. isAnimating reads that count to tell a caller whether
 * animation is still in progress.
 */
package com.normerix.power.games.og2048.view.view2048;

import java.util.ArrayList;

public class AnimationManager {
    int count = 0;
    boolean wasActive = false;
    public ArrayList<TileAnimation>[][] animations;
    public ArrayList<TileAnimation> globalAnimations = new ArrayList<>();

    public AnimationManager(int xCount, int yCount) {
        animations = new ArrayList[xCount][yCount];
        for (int x = 0; x < xCount; x++) {
            for (int y = 0; y < yCount; y++) {
                animations[x][y] = new ArrayList<>();
            }
        }
    }

    /**
     * x picks the first grid index and y the second. Any pair outside the grid other than (-1, -1)
     * throws ArrayIndexOutOfBoundsException.
     */
    public void addAnimation(int x, int y, int type, long duration, long delay, int[] cells) {
        TileAnimation animation = new TileAnimation(x, y, type, duration, delay, cells);
        // (-1, -1) marks an animation that is not bound to a single cell
        if (x == -1 && y == -1) {
            globalAnimations.add(animation);
        } else {
            animations[x][y].add(animation);
        }
        count++;

    }

    public void update(long timeElapsed) {
        // Finished animations are collected first and removed afterwards, because removing from a
        // list while a for-each loop walks it throws ConcurrentModificationException.
        ArrayList<TileAnimation> to_remove = new ArrayList<TileAnimation>();

        for (TileAnimation animation : globalAnimations) {
            animation.advance(timeElapsed);
            if (animation.isFinished()) {
                to_remove.add(animation);
                count--;
            }
        }

        for (ArrayList[] aboutX : animations) {
            for (ArrayList<TileAnimation> aboutY : aboutX) {
                for (TileAnimation animation : aboutY) {
                    animation.advance(timeElapsed);
                    if (animation.isFinished()) {
                        to_remove.add(animation);
                        count--;
                    }
                }
            }
        }

        for (TileAnimation animation : to_remove) {
            removeAnimation(animation);
        }
    }

    // Stays true for one more call after the last animation ends
    public boolean isAnimating() {
        // For example, if update brings count from 1 to 0, the next call returns true and clears
        // wasActive, and the call after that returns false.
        if (count != 0) {
            wasActive = true;
            return true;
        } else if (wasActive) {
            wasActive = false;
            return true;
        }
        return false;
    }

    public ArrayList<TileAnimation> getAnimations(int x, int y) {
        return animations[x][y];
    }

    /**
     * wasActive is left as it is, so the first isAnimating call after a clear may still return
     * true once.
     */
    public void clear() {
        for (ArrayList[] aboutX : animations) {
            for (ArrayList aboutY : aboutX) {
                aboutY.clear();
            }
        }

        globalAnimations.clear();
        count = 0;
    }

    public void removeAnimation(TileAnimation animation) {
        if (animation.getRow() == -1 && animation.getCol() == -1) {
            globalAnimations.remove(animation);
        } else {
            animations[animation.getRow()][animation.getCol()].remove(animation);
        }
    }
}
