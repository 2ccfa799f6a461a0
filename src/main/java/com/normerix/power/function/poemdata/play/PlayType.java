/*
 * Lists the three playback modes and steps from one to the next in a fixed cycle.
 */
package com.normerix.power.function.poemdata.play;

/**
 * <p>
 * Description: 播放模式
 * </p>
 */
public enum PlayType {
    SIGNAL,//单曲循环
    ORDDER,//顺序播放
    RANDOM;//随机播放

    /**
     * Cycles ORDDER to SIGNAL to RANDOM and back to ORDDER. A null argument throws
     * NullPointerException at the switch, and the default branch, which would return ORDDER, is
     * reached by no current constant.
     */
    public static PlayType nextType(PlayType playType) {
        PlayType type = ORDDER;
        switch (playType) {
            case ORDDER:
                type = SIGNAL;
                break;
            case SIGNAL:
                type = RANDOM;
                break;
            case RANDOM:
                type = ORDDER;
                break;
            default:
                break;
        }
        return type;
    }
}
