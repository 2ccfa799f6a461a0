/*
 * Holds one shared copy of the latest start data and, when it is set, pushes its settings to the
 * ad switch, the user sync interval, the gold rules, the video ad config and the sensitive word
 * list. Readers use getExtraProperty2 so that they never have to handle missing data.
 */
package com.normerix.power.gold;

import com.normerix.power.ad.AdManager;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.function.service.UserInfoService;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.model.response.start.ExtraProperty;
import com.normerix.power.model.response.start.StartResult;
import com.normerix.power.util.sensitive.SensitiveWordFilter;

/**
 * 当前的启动数据（服务器返回或缓存），并把其中的配置交给用到它的地方。
 */
public class StartDataCenter {

    /**
     * Eager singleton; every caller shares the stored start result through this one instance.
     */
    private static final StartDataCenter INSTANCE = new StartDataCenter();

    private StartResult startResult;

    public static StartDataCenter getInstance() {
        return INSTANCE;
    }

    public StartResult getStartResult() {
        return startResult;
    }

    /** 可为 null（没有启动数据）。 */
    public void setStartResult(StartResult result) {
        // The result is stored before the null check, so passing null clears it. Settings already
        // pushed from an earlier result stay in place.
        startResult = result;
        if (result == null) {
            return;
        }
        // Each part is pushed only when it is present. A result without ad info leaves the ad
        // switch as it was.
        if (result.getAdInfo() != null) {
            AdManager.setShowADView(result.getAdInfo().isShowAd());
        }
        ExtraProperty extra = result.getExtraProperty();
        if (extra != null) {
            UserInfoService.setSyncInterval(extra.userUpdSleepSec);
            GoldRules.parseGoldConfig(extra.goldConfig);
            VideoAdConfigParser.parse(extra.videoAdConfig);
            SensitiveWordFilter.updateWords(extra.addSensitive, extra.delSensitive);
        }
    }

    /** 没有启动数据时返回默认值。 */
    public ExtraProperty getExtraProperty2() {
        if (startResult == null || startResult.getExtraProperty() == null) {
            // A new default object is built on every call while data is missing, so changes made
            // to it are not kept.
            return new ExtraProperty();
        }
        return startResult.getExtraProperty();
    }
}
