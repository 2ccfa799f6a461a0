package com.normerix.power;

import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.model.response.start.ExtraProperty;
import com.normerix.power.model.response.start.StartResult;

/** Start configs that tests hand the app, as the server's start answer would. */
public final class StartConfigs {
    private StartConfigs() {
    }

    /** A start config whose extra properties turn the recommended-apps places on. */
    public static void showMoreApps() {
        StartResult start = new StartResult();
        start.extraProperty = new ExtraProperty();
        start.extraProperty.isShowMoreApp = true;
        StartDataCenter.getInstance().setStartResult(start);
    }
}
