/*
 * Keeps search keys, most recent first, in preferences as one string joined by "##". addSearchKey
 * reads the stored list, puts the new key at the front, trims the tail and writes the whole list
 * back. getSearchKeys splits the string back into a list, and clearSearchKeys stores an empty
 * string.
 */
package com.normerix.power.function.poemdata.util;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.base.prefs.PrefsHelper;
import com.brinotia.base.util.common.LogUtil;
import com.normerix.power.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistory {
    private static final String PREF_NAME = "searchKeys";
    private static final String KEY_SEARCH = "searchkey";
    private static final String SEPARATOR = "##";
    private static final String TAG = "f";
    public static final int MAX_HISTORY_SIZE = 100;

    /**
     * @return 更新后的搜索记录列表
     */
    public static List<String> addSearchKey(String searchkey) {
        List<String> oldKeyList = getSearchKeys();// 歷史记录已经存过
        // Rejects empty keys, keys containing the separator (they would split into two entries on
        // reload) and lone punctuation marks, and returns the stored list unchanged.
        if (TextUtils.isEmpty(searchkey) || searchkey.contains(SEPARATOR)
                || PunctuationUtils.isPunctuation(searchkey)) {
            return oldKeyList;
        }

        if (oldKeyList.size() > 0) {
            if (oldKeyList.contains(searchkey)) {
                LogUtil.logDebug(TAG + " remove old key " + searchkey);
                // remove(Object) drops the earlier copy, so the key ends up once, at index 0.
                oldKeyList.remove(searchkey);
            }
        }
        oldKeyList.add(0, searchkey);

        LogUtil.logDebug(TAG + " add  key  size=" + oldKeyList.size() + "    oldKeyList=" + oldKeyList);
        // Once the list reaches 100 it loses its last two entries; for example, 99 stored plus one
        // new makes 100, trimmed to 98.
        if (oldKeyList.size() >= MAX_HISTORY_SIZE) {
            oldKeyList.remove(oldKeyList.size() - 1);
            oldKeyList.remove(oldKeyList.size() - 1);
            LogUtil.logDebug(TAG + "  removed more  sieze=" + oldKeyList.size() + "    oldKeyList=" + oldKeyList);
        }

        StringBuilder sb = new StringBuilder();
        int count = 0;
        int size = oldKeyList.size();
        for (String hi : oldKeyList) {
            sb.append(hi);
            // The separator goes only between entries, so a single key is stored without "##".
            if (count < size - 1) {
                sb.append(SEPARATOR);
            }
            count++;
        }
        String searchKeysNew = sb.toString();
        LogUtil.logDebug(TAG + " size=" + size + "  searchKeysNew=" + searchKeysNew);
        putPref(MyApplication.getAppContext(), KEY_SEARCH, searchKeysNew);

        return oldKeyList;
    }

    public static List<String> getSearchKeys() {
        String keysStr = getPref(MyApplication.getAppContext(), KEY_SEARCH, String.class, "");

        List<String> keyList = new ArrayList<>();
        if (!TextUtils.isEmpty(keysStr)) {
            if (!keysStr.contains(SEPARATOR)) {
                keyList.add(keysStr);
            } else {
                // The entries are copied into an ArrayList because Arrays.asList is fixed-size,
                // and addSearchKey removes and inserts on the returned list.
                keyList.addAll(Arrays.asList(keysStr.split(SEPARATOR)));
            }
        }
        LogUtil.logDebug(TAG + " getSearchKeys keyList=" + keyList);
        return keyList;
    }

    public static void clearSearchKeys() {
        putPref(MyApplication.getAppContext(), KEY_SEARCH, "");
    }

    public static <T> void putPref(Context context, String key, T t) {
        PrefsHelper.putValue(context, PREF_NAME, key, t);
    }

    public static <T> T getPref(Context context, String key, Class clazz, T defaultValue) {
        return PrefsHelper.getValue(context, PREF_NAME, key, clazz, defaultValue);
    }

}
