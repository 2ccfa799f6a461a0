package com.normerix.power.ad.weight.arithmetic;

import com.normerix.power.ad.model.WeightModel;

import java.util.Map;
import java.util.Random;

/**
 * 权重随机：each model is picked with a chance of its weight over the sum of weights; with no
 * positive weight every model is equally likely.
 */
public class RandomWeightRoundRobin implements RoundRobinInterface {
    private final Random random = new Random();

    @Override
    @SuppressWarnings("unchecked")
    public <T> WeightModel<T> roundRobinWeightModel(Map<String, WeightModel> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        int total = 0;
        for (WeightModel model : map.values()) {
            total += Math.max(0, model.getWeight());
        }
        if (total <= 0) {
            return (WeightModel<T>) map.values().toArray()[random.nextInt(map.size())];
        }
        int r = random.nextInt(total);
        for (WeightModel model : map.values()) {
            r -= Math.max(0, model.getWeight());
            if (r < 0) {
                return model;
            }
        }
        return null;
    }
}
