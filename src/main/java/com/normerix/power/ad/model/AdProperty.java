package com.normerix.power.ad.model;

import java.util.List;

/**
 * An ad position (an AdPosition name) with its advertisers' configs.
 */
public class AdProperty {
    private String position;
    private List<AdConfig> config;

    public String getPosition() {
        return position;
    }

    public List<AdConfig> getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return "AdProperty{position=" + position + ", config=" + config + "}";
    }
}
