package com.normerix.power.ad.weight.manager;

import com.normerix.power.ad.model.WeightModel;

import java.util.Map;

/**
 * Weighted advertisers (key: advertiser name) of the reward video and banner positions, set by
 * AdManager from the ad config; null until a config arrives.
 */
public class WeightModelManager {
    public static Map<String, WeightModel> rewardVideoMap;
    public static Map<String, WeightModel> bannerNativeMap;
}
