package com.normerix.power.ad.weight.arithmetic;

import java.util.List;
import java.util.Random;

/**
 * Picks one item of a list at random, each equally likely; null for a null or empty list.
 */
public class RandomRoundRobin {
    private static final Random random = new Random();

    public static <T> T random(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(random.nextInt(list.size()));
    }
}
