/*
 * Keeps the local user in one static cache that is filled lazily from the UserInfoDao table, and
 * writes every change to both the cache and the table. saveUserInfo only stores. saveChanged also
 * raises UserInfoService's data-changed flag so the periodic upload sends it. Registration goes
 * through ServerUtil and counts as done only when the saved user has a uuid. Gold, extra info and
 * per-game progress are all fields of the same UserInfo, and extra info and progress are kept
 * there as JSON strings.
 */
package com.normerix.power.gold;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.common.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.power.MyApplication;
import com.normerix.power.dao.UserInfoDao;
import com.normerix.power.function.service.UserInfoService;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.model.GameInfo;
import com.normerix.power.model.response.OperateUserInfo;
import com.normerix.power.model.userinfo.OtherInfo;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.ErrorCodes;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.wxlogin.VipStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地用户：缓存、本地表、注册与同步、金币、VIP、各玩法的进度。
 * 玩法进度保存在 UserInfo.gameInfos 中，格式为 GameInfo 列表的 JSON：
 * level 为下一个要玩的大关（默认 1），reserved 为关内的小关序号（默认 0）。
 */
public class UserInfoManager {

    /** 微信退出登录时写入的 openId（WxLoginManager.DIGITS），表示未绑定。 */
    private static final String LOGGED_OUT_OPEN_ID = "0123456789";

    /**
     * Shared by every static method. Null means not loaded yet; load() resets it to force a new
     * read from the table.
     */
    private static UserInfo userInfo;

    public interface InitCallback {
        void onResult(boolean isSuccess, UserInfo data);
    }

    public interface RegisterCallback {
        void onResult(String errorCode, String errMsg);
    }

    public interface CheckCallback {
        void onResult(boolean ok, String msg);
    }

    /**
     * A new DAO is built on each call instead of keeping one.
     */
    private static UserInfoDao dao() {
        return new UserInfoDao(MyApplication.getAppContext());
    }

    /** 从不返回 null。 */
    public static synchronized UserInfo getUserInfo() {
        // Fills the cache from the table, or else with a blank UserInfo. A blank user has no uuid,
        // so isInitialized stays false until registration saves a server user.
        if (userInfo == null) {
            userInfo = getLocalUserInfo();
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
        }
        return userInfo;
    }

    /** 本地表中的用户，没有时为 null。 */
    public static UserInfo getLocalUserInfo() {
        return dao().getUserInfo();
    }

    /** 重新从本地表读取。 */
    public static synchronized void load() {
        // Clearing the cache first makes getUserInfo read the table again rather than return the
        // old object.
        userInfo = null;
        getUserInfo();
    }

    public static boolean hasLocalUser() {
        // Reads the table directly and skips the cache, so a blank in-memory user does not count.
        UserInfo local = getLocalUserInfo();
        return local != null && !TextUtils.isEmpty(local.getUuid());
    }

    public static boolean isInitialized() {
        return !TextUtils.isEmpty(getUserInfo().getUuid());
    }

    public static String getUserId() {
        String uuid = getUserInfo().getUuid();
        return uuid == null ? "" : uuid;
    }

    public static String getName() {
        return getUserInfo().getName();
    }

    public static boolean isVip() {
        return VipStatus.isVip();
    }

    public static boolean isAdmin() {
        return getUserInfo().isAdmin();
    }

    /** 保存到缓存和本地表（服务器返回的用户）。 */
    public static synchronized void saveUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        // The cache is replaced before the table write, so later getUserInfo calls return this
        // exact object.
        userInfo = info;
        dao().saveUserInfo(info);
    }

    public static void setUserInfo(UserInfo info) {
        saveUserInfo(info);
    }

    /** 本地改动：保存并标记待上传，由 UserInfoService 定时上传。 */
    private static void saveChanged(UserInfo info) {
        saveUserInfo(info);
        // The flag is raised only after the save, so the scheduled upload reads the stored change.
        UserInfoService.setDataChanged(true);
    }

    /** 保存并立即上传；成功后服务器返回的用户会被保存。 */
    public static void uploadUserInfo(UserInfo info, RequestCallback<OperateUserInfo> callback) {
        saveChanged(info);
        // The change is saved and flagged first, so it stays queued for the periodic upload even
        // if this request fails.
        ServerUtil.updateUserInfoCheck(info, callback);
    }

    /** 向服务器注册当前设备的用户，成功后保存。 */
    public static void registerUser(final RegisterCallback callback) {
        // Sends the current user, which may be the blank one. A success response without a user
        // still reports CODE_SUCCESS, so callers check isInitialized afterwards.
        ServerUtil.registerUser(getUserInfo(), new RequestCallback<OperateUserInfo>() {
            @Override
            public void onSuccess(OperateUserInfo data) {
                if (data != null && data.getUserInfo() != null) {
                    saveUserInfo(data.getUserInfo());
                }
                if (callback != null) {
                    callback.onResult(ErrorCodes.CODE_SUCCESS, "");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    callback.onResult(code, msg);
                }
            }
        });
    }

    /** 读取本地用户，没有时先注册。 */
    public static void initUserInfo(final InitCallback callback) {
        load();
        if (isInitialized()) {
            if (callback != null) {
                callback.onResult(true, getUserInfo());
            }
            return;
        }
        // The error code and message are ignored here. Success is judged only by whether a uuid
        // was saved.
        registerUser((errorCode, errMsg) -> {
            if (callback != null) {
                callback.onResult(isInitialized(), getUserInfo());
            }
        });
    }

    /** 已有用户时直接回调，否则先注册。 */
    public static void ensureLoggedIn(final CheckCallback callback) {
        if (isInitialized()) {
            // Unlike initUserInfo, this method calls the callback without a null check, so the
            // callback must not be null.
            callback.onResult(true, "");
            return;
        }
        registerUser((errorCode, errMsg) -> callback.onResult(isInitialized(), errMsg));
    }

    public static void toLogin(Context context) {
        ToastUtil.showShortToast(context, "正在登录，请稍后重试");
        // Starts registration with no callback. The toast tells the user to try again once it has
        // finished.
        initUserInfo(null);
    }

    /** 能否修改名称与简介：需要已登录且不在禁言期。 */
    public static void checkEditable(final CheckCallback callback) {
        ensureLoggedIn((isLogin, msg) -> {
            String reason = null;
            if (!isLogin) {
                reason = "登录失败，请检查网络后重试";
            } else if (getUserInfo().isMute() && getUserInfo().getMuteEndDate() > System.currentTimeMillis()) {
                reason = "您已被禁言，暂时不能修改";
            }
            if (reason != null) {
                ToastUtil.showShortToast(MyApplication.getAppContext(), reason);
            }
            // On success the message is "". On failure it is the same reason text that was just
            // shown in the toast.
            callback.onResult(reason == null, reason == null ? "" : reason);
        });
    }

    public static void setWxOpenId(String openId) {
        UserInfo info = getUserInfo();
        info.setWeiXinOpenID(openId);
        saveUserInfo(info);
    }

    public static boolean isWxBound() {
        String openId = getUserInfo().getWeiXinOpenID();
        // Empty or the logged-out marker both count as not bound.
        return !TextUtils.isEmpty(openId) && !openId.equals(LOGGED_OUT_OPEN_ID);
    }

    // ---------------- 金币 ----------------

    public static int getGold() {
        return getUserInfo().getGold();
    }

    public static String getGoldText() {
        return String.valueOf(getGold());
    }

    /** 负数为扣除。 */
    public static synchronized void addGold(int gold) {
        UserInfo info = getUserInfo();
        // Negative values subtract; for example, 120 gold with addGold(-20) stores 100. The class
        // lock keeps this read-add-write from interleaving with the other synchronized writers.
        info.setGold(info.getGold() + gold);
        saveChanged(info);
    }

    // ---------------- 其它信息 ----------------

    /** 从不返回 null。 */
    public static OtherInfo getOtherInfo() {
        OtherInfo otherInfo = null;
        String json = getUserInfo().getOtherInfos();
        if (!TextUtils.isEmpty(json)) {
            try {
                // If the JSON is malformed, the error is caught and a fresh OtherInfo is returned.
                // Edits to the returned object are kept only through saveOtherInfo.
                otherInfo = new Gson().fromJson(json, OtherInfo.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return otherInfo == null ? new OtherInfo() : otherInfo;
    }

    public static void saveOtherInfo(OtherInfo otherInfo) {
        UserInfo info = getUserInfo();
        info.setOtherInfos(new Gson().toJson(otherInfo));
        saveChanged(info);
    }

    // ---------------- 玩法进度 ----------------

    private static List<GameInfo> gameInfos(UserInfo info) {
        // Parsed again on every call, so the list is a new copy. Changes to it persist only when
        // setGameValue serializes the list back.
        List<GameInfo> list = null;
        if (!TextUtils.isEmpty(info.getGameInfos())) {
            try {
                list = new Gson().fromJson(info.getGameInfos(), new TypeToken<List<GameInfo>>() {
                }.getType());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    private static GameInfo find(List<GameInfo> list, GameType type) {
        for (GameInfo gameInfo : list) {
            // The key is compared from the type's side, so entries with a null gameKey simply do
            // not match.
            if (type.getKey().equals(gameInfo.getGameKey())) {
                return gameInfo;
            }
        }
        return null;
    }

    /** 下一个要玩的大关，没有记录时为 1。 */
    public static int getLevel(GameType type) {
        GameInfo gameInfo = find(gameInfos(getUserInfo()), type);
        return gameInfo == null ? 1 : gameInfo.getLevel();
    }

    /** 当前大关内的小关序号，没有记录时为 0。 */
    public static int getSubLevel(GameType type) {
        GameInfo gameInfo = find(gameInfos(getUserInfo()), type);
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.getReserved())) {
            return 0;
        }
        try {
            // The sub-level is stored as a string in reserved. A value that is not a number reads
            // as 0.
            return Integer.parseInt(gameInfo.getReserved());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 把某个玩法的进度写进 info（不保存），返回 info。 */
    public static UserInfo setGameValue(UserInfo info, GameType type, int level, int subLevel) {
        List<GameInfo> list = gameInfos(info);
        GameInfo gameInfo = find(list, type);
        if (gameInfo == null) {
            // The constructor already gets the level, but the setters below apply to new and
            // existing entries alike.
            gameInfo = new GameInfo(type.getKey(), level);
            list.add(gameInfo);
        }
        gameInfo.setLevel(level);
        gameInfo.setReserved(String.valueOf(subLevel));
        // The whole list is serialized back, so entries for other games are kept unchanged.
        info.setGameInfos(new Gson().toJson(list));
        return info;
    }

    /** 过关：加金币，保存新的大关与小关。 */
    public static synchronized void saveGameProgress(GameType type, int gold, int level, int subLevel) {
        UserInfo info = getUserInfo();
        // The gold and the progress go into the same object and are written by one saveChanged
        // call, under the class lock.
        info.setGold(info.getGold() + gold);
        saveChanged(setGameValue(info, type, level, subLevel));
    }
}
