/*
 * Stores true in SharedPrefs under "key_guide_shown_" plus the guide key.
 */
package com.normerix.power.gold;

/**
 * 记录某个引导已经显示过。
 */
public class GuideFlags {

    public static void markGuideShown(String guideKey) {
        SharedPrefs.put("key_guide_shown_" + guideKey, true);
    }
}
