/*
 * Wraps one MediaPlayer created with the object and passes each playback call straight to it. The
 * only addition is a buffered-position estimate.
 */
package com.normerix.power.function.poemdata.play;

import android.media.MediaPlayer;

/**
 * <p>
 * Description: 诗朗读播放器（MediaPlayer），位置与时长以毫秒计
 * </p>
 */
public class AudioPlayer {
    private final MediaPlayer player = new MediaPlayer();
    /** 已缓冲的百分比 */
    private int bufferedPercent;

    public AudioPlayer() {
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getBufferingPosition() {
        // Multiplies before dividing to keep precision: a duration of 200000 ms at 45 percent
        // gives 90000 ms. Before the first buffering update the percent is 0, so this returns 0.
        return getDuration() * bufferedPercent / 100;
    }

    public int getDuration() {
        return player.getDuration();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }
}
