/*
 * Fetches pending user awards from the server and applies them to the locally held user profile.
 * parseUserAwards turns the server JSON into UserAward objects, each with a map from field key to
 * value. applyAwardList then uses reflection to change the matching field of the shared UserInfo:
 * it adds to int fields and replaces String fields. A key may carry a suffix after "__"; the part
 * before it names the field, and for game entries the suffix picks the game whose level is raised.
 */
package com.normerix.power.util.misc;

import android.app.Activity;
import android.text.TextUtils;

import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.model.userinfo.UserAward;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.myrequst.ServerUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AwardProcessor {
    public static final String SEPARATOR = "__";
    private static final String KEY_FULL_STUDY = "fullstudy";

    /**
     * Results arrive through the callback, and nothing is applied on failure. The Activity is used
     * for the preference write and the toasts.
     */
    public static void applyUserAwards(final Activity context) {
        ServerUtil.requestUserAward(context, new RequestCallback() {
            @Override
            public void onFailed(String code, String error) {

            }

            @Override
            public void onSuccess(Object o) {
                applyAwardList((List<UserAward>) o);
            }

            // Awards are applied in turn to the same UserInfo instance, so later awards see
            // earlier changes. The profile is uploaded once per award, after that award's entries
            // are applied.
            public void applyAwardList(List<UserAward> userAwards) {
                if (userAwards != null && userAwards.size() > 0) {
                    UserInfo userInfo = UserInfoManager.getUserInfo();
                    //获取到用户的奖励
                    for (UserAward userAward : userAwards) {
                        Map<String, Object> userAwardKvs = userAward.getModifyMap();
                        //采取逐条奖励的形式，实施重复逻辑
                        if (userAwardKvs != null) {
                            //逐个变量进行修改
                            for (Map.Entry<String, Object> awardEntry : userAwardKvs.entrySet()) {
                                try {
                                    //变量名
                                    String key = awardEntry.getKey();
                                    // Only the text before the first "__" names the field. For
                                    // example, "gameInfos__xyz" gives "gameInfos", while a key
                                    // without the separator is used whole.
                                    String fieldKey = key;
                                    if (key.contains(SEPARATOR)) {
                                        fieldKey = key.substring(0, key.indexOf(SEPARATOR));
                                    }
                                    //获取到该变量
                                    Field field = userInfo.getClass().getDeclaredField(fieldKey);
                                    //数据类型
                                    if (field != null) {
                                        // The field type's text picks the branch: a primitive int
                                        // prints as "int" and a String field as "class
                                        // java.lang.String". Fields of any other type fall through
                                        // unchanged.
                                        Type type = field.getGenericType();
                                        switch (type.toString()) {
                                            //如果type是int类型,直接加就可以了。
                                            case "int":
                                                //特殊变量处理
                                                if (key.equals(KEY_FULL_STUDY)) {
                                                    // String.valueOf followed by Double.parseDouble
                                                    // accepts JSON numbers like 1 or 1.0 as well as
                                                    // numeric strings. The fraction is truncated, so 2.9
                                                    // becomes 2.
                                                    int isOpen = (int) Double.parseDouble(String.valueOf(awardEntry.getValue()));
                                                    SharedPrefs.put(context, "key_isshowed_full_study", isOpen > 0);
                                                    Logger.log("processUserAward boolean entryKey=" + key + "  isOpen=" + isOpen);
                                                    // This continue moves to the next modify entry, so
                                                    // the fullstudy field itself is left unchanged.
                                                    continue;
                                                }
                                                field.setAccessible(true);
                                                // Int fields are incremented, not replaced: a field
                                                // holding 100 with value "5.0" ends at 105, and
                                                // negative values subtract.
                                                field.set(userInfo, (field.getInt(userInfo) + (int) Double.parseDouble(String.valueOf(awardEntry.getValue()))));
                                                break;
                                            case "String":
                                            case "class java.lang.String":
                                                field.setAccessible(true);
                                                if (key.startsWith("gameInfos__")) {
                                                    // Index 11 is the length of "gameInfos__", so the
                                                    // rest of the key is the game key.
                                                    GameType gameType = GameType.fromKey(key.substring(11, key.length()));
                                                    // The value is parsed as an integer and added to
                                                    // that game's current level. setGameValue returns
                                                    // the profile that the remaining entries and the
                                                    // upload then use.
                                                    userInfo = UserInfoManager.setGameValue(userInfo, gameType, UserInfoManager.getLevel(gameType) + Integer.parseInt((String) awardEntry.getValue()), 0);
                                                    break;
                                                }
                                                field.set(userInfo, (String) awardEntry.getValue());
                                                break;
                                        }

                                    }
                                } catch (NoSuchFieldException e) {
                                    // A key naming no field declared by UserInfo's own class is
                                    // logged and skipped, and the award's other entries still
                                    // apply.
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (userAward.isShow()) {
                            ToastUtil.showLongToast(context, userAward.getHint());
                        }
                        //更新用户信息
                        UserInfoManager.uploadUserInfo(userInfo, null);

                    }

                }
            }
        });
    }

    /**
     * Expects {"result":[{"hint","show","modify":[{"key","value"}]}]}. Empty input returns null. A
     * parse error is logged and returns what was built so far: null if the list did not yet exist,
     * otherwise the awards parsed fully before the bad one.
     */
    public static List<UserAward> parseUserAwards(String allReward) {
        if (TextUtils.isEmpty(allReward)) {
            return null;
        }
        List<UserAward> userAwards = null;
        try {
            JSONObject jsonModifyList = new JSONObject(allReward);
            //获取结果数组
            JSONArray result = jsonModifyList.getJSONArray("result");
            if (result != null) {
                userAwards = new ArrayList<>();
                int size = result.length();
                for (int i = 0; i < size; i++) {
                    JSONObject singleReward = result.getJSONObject(i);
                    UserAward ua = new UserAward();
                    ua.setHint(singleReward.getString("hint"));
                    ua.setShow(singleReward.getBoolean("show"));
                    JSONArray jsonModifies = singleReward.getJSONArray("modify");
                    int modifySize = jsonModifies.length();
                    // A repeated key within one award keeps its last value, and HashMap gives the
                    // entries no fixed order when they are applied.
                    Map<String, Object> map = new HashMap<String, Object>();
                    for (int j = 0; j < modifySize; j++) {
                        JSONObject singleModify = jsonModifies.getJSONObject(j);
                        String modifyVar = singleModify.getString("key");
                        Object modifyValue = singleModify.get("value");
                        map.put(modifyVar, modifyValue);
                    }
                    ua.setModifyMap(map);
                    userAwards.add(ua);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAwards;
    }

}
