package com.brinotia.base.util.common;

import java.util.Random;

/**
 * 随机数
 */
public class RandomUtil {

    private static final Random RANDOM = new Random();

    /** [min, max) 中的随机整数；max 不大于 min 时返回 min */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min);
    }

    /** [min, max] 中的随机整数；max 不大于 min 时返回 min */
    public static int randomBetween(int min, int max) {
        return randomInt(min, max + 1);
    }
}
