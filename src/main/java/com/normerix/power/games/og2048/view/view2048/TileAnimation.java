/*
 * Tracks one animation's timing for a cell: advance adds to the elapsed time, and the other
 * methods compare that time with the delay and duration.
 */
package com.normerix.power.games.og2048.view.view2048;

public class TileAnimation extends Cell {
    private int type;
    private long duration;
    private long delay;
    private long elapsed;
    public int[] cells;
    public TileAnimation(int x, int y, int type, long duration, long delay, int[] cells) {
        super(x, y);
        this.type = type;
        this.duration = duration;
        this.delay = delay;
        this.cells = cells;
    }

    public int getType() {
        return type;
    }

    public void advance(long time) {
        elapsed += time;
    }

    public boolean isFinished() {
        // With delay 100 and duration 200, an elapsed time of 300 is not finished yet and 301 is.
        return duration + delay < elapsed;
    }

    public double getProgress() {
        // Progress stays 0 during the delay but has no upper cap, so an elapsed time of 400 with
        // the values above gives 1.5.
        return Math.max(0.0, (elapsed - delay) * 1.0d / duration);
    }

    public boolean isStarted() {
        return elapsed >= delay;
    }
}
