/*
 * Constant names that are passed as the type when counting feature use.
 */
package com.normerix.power.util.appstore;

/**
 * 记录“有效使用”的功能名。
 */
public class ASUserValidFunction {
    public static final String TYPE_USE_EXP = "use_exp";
    public static final String TYPE_USE_GOLD = "use_gold";
    public static final String UseNum_XueXiZhiLiao = "学习资料_1个";
}
