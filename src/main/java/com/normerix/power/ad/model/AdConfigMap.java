package com.normerix.power.ad.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The advertisers' configs of each ad position (key: AdPosition name); a list is only replaced.
 */
public class AdConfigMap {
    private static final AdConfigMap instance = new AdConfigMap();
    private final Map<String, List<AdConfig>> map = new HashMap<>();

    public static AdConfigMap getInstance() {
        return instance;
    }

    public synchronized void setAdConfigList(String position, List<AdConfig> list) {
        map.put(position, list);
    }

    public synchronized List<AdConfig> getAdConfigList(String position) {
        return map.get(position);
    }
}
