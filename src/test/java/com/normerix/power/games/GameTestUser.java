package com.normerix.power.games;

import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.json.JsonUtil;

/** A fresh local user with the given gold and no game progress, for the game tests. */
final class GameTestUser {
    private GameTestUser() {
    }

    static void reset(int gold) {
        UserInfoManager.setUserInfo(JsonUtil.parseObject("{\"uuid\":\"u1\",\"name\":\"小明\",\"gold\":" + gold + "}", UserInfo.class));
    }
}
