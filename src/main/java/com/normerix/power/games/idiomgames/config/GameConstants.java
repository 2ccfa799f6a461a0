/*
 * Shared idiom-game constants: an image base address, an answer limit and one mutable static
 * string.
 */
package com.normerix.power.games.idiomgames.config;

public class GameConstants {

    //猜图游戏图片地址
    public static final String GUESS_IMAGE_BASE_URL = "http://res1.example/static/idiom/miniprogram/guessimages/";

    public static final int MAX_ANSWER_COUNT = 50;

    public static String lastValue = "";
}
