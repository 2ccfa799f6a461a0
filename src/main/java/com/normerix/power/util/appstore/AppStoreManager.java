/*
 * Decides whether a city name is just a province-level name, using a built-in list that start data
 * can add to or remove from. It also keeps per-feature use counters in SharedPrefs.
 */
package com.normerix.power.util.appstore;

import android.text.TextUtils;

import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.model.response.start.ExtraProperty;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 城市是否只是省级名称，以及各功能的有效使用次数。
 * 省级名称可由启动数据的 addStoreCity / removeStoreCity（逗号分隔）增减。
 */
public class AppStoreManager {

    private static final String KEY_USE_COUNT = "key_as_use_count_";

    private static final Set<String> PROVINCES = new HashSet<>(Arrays.asList(
            "北京", "天津", "上海", "重庆", "河北", "山西", "辽宁", "吉林", "黑龙江", "江苏", "浙江",
            "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "海南", "四川", "贵州",
            "云南", "陕西", "甘肃", "青海", "台湾", "内蒙古", "广西", "西藏", "宁夏", "新疆", "香港", "澳门"));

    public static boolean isInProvince(String city) {
        if (TextUtils.isEmpty(city)) {
            return false;
        }
        // Strips administrative suffixes wherever they appear. For example, "广西壮族自治区" becomes "广西"
        // and "北京市" becomes "北京".
        String name = city.replaceAll("(省|市|自治区|特别行政区|壮族|回族|维吾尔)", "");
        ExtraProperty extra = StartDataCenter.getInstance().getExtraProperty2();
        // The remove list is checked first, so a name there is rejected even if it is in the
        // built-in list or the add list.
        if (contains(extra.removeStoreCity, name)) {
            return false;
        }
        return PROVINCES.contains(name) || contains(extra.addStoreCity, name);
    }

    private static boolean contains(String list, String name) {
        // Splits on ASCII or full-width commas and trims the spaces around each one, then compares
        // names exactly.
        return !TextUtils.isEmpty(list) && Arrays.asList(list.split("\\s*[,，]\\s*")).contains(name);
    }

    public static void addFunctionUse(String type) {
        addFunctionUseCount(type, 1);
    }

    public static void addFunctionUseCount(String type, int count) {
        // Each feature type has its own key, which starts at 0. For example, two calls with
        // "use_gold" store 2.
        SharedPrefs.put(KEY_USE_COUNT + type, SharedPrefs.getInt(KEY_USE_COUNT + type, 0) + count);
    }
}
