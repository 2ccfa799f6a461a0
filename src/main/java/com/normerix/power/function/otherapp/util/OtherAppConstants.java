/*
 * Holds shared string constants: package names of other apps, two of which RecommendAppUtil puts
 * into its rotation of recommended apps, plus three keys that begin with jumpto_chinese.
 */
package com.normerix.power.function.otherapp.util;

public class OtherAppConstants {

    public static final String CHINESE_PACKAGE = "com.yjhf.chinese";
    public static final String JUNIOR_LANGUAGE_PACKAGE = "com.hhxx.juniorlanguage";
    public static final String ENGLISH_PACKAGE = "com.hhxx.english";


    public static final String JUMP_CHINESE_KEY = "jumpto_chinese";
    public static final String JUMP_CHINESE_APPSTORE_KEY = "jumpto_chinese_appstore";
    public static final String JUMP_CHINESE_DETAIL_KEY = "jumpto_chinese_detail";

}
