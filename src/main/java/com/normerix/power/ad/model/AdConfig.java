/*
 * Holder for one advertiser's settings on an ad position: app id, position id, advertiser name and
 * an int weight. It has getters only, and toString prints all four.
 */
package com.normerix.power.ad.model;

/**
 * One advertiser's settings for an ad position, as served by /appmanage/adProperty.
 */
public class AdConfig {
    private String appId;
    private String positionId;
    private String advertiser;//SupportAdvertiser的名字，如CSJ
    private int weight;//权重

    public String getAppId() {
        return appId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "AdConfig{advertiser=" + advertiser + ", appId=" + appId + ", positionId=" + positionId + ", weight=" + weight + "}";
    }
}
