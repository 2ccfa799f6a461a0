package com.normerix.power.ad.weight.arithmetic;

import com.normerix.power.ad.model.WeightModel;

import java.util.Map;

/**
 * Picks one model of a map; null for a null or empty map.
 */
public interface RoundRobinInterface {
    <T> WeightModel<T> roundRobinWeightModel(Map<String, WeightModel> map);
}
