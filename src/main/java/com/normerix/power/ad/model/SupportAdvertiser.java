package com.normerix.power.ad.model;

/**
 * Advertisers the app supports; the server's advertiser strings are these names.
 */
public enum SupportAdvertiser {
    CSJ("穿山甲"), GDT("广点通");

    private final String description;

    SupportAdvertiser(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
