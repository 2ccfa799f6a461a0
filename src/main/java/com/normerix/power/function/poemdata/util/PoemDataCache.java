package com.normerix.power.function.poemdata.util;

import com.brinotia.base.prefs.PrefsHelper;
import com.normerix.power.MyApplication;

/**
 * 古文古诗 缓存数据
 */
public class PoemDataCache {

  /**
   * 选中标签的Key
   */
  public static final String tabIndexKey = "key_pdfragment_tabindex";

  /**
   * All poem data shares this one preferences file, so keys must be unique within it; search
   * history uses a separate file.
   */
  private final static String cacheName = "poem_data_cache";

  /**
   * 缓存数据
   *
   * @param key data key
   * @param t 数据
   * @param <T> 泛型
   * @return true-缓存成功 false-缓存失败
   */
  public static <T> boolean putPoemData(String key, T t) {
    // Uses the application context, so no Activity is kept alive by the cache.
    return PrefsHelper.putValue(MyApplication.getAppContext(), cacheName, key, t);
  }

  /**
   * 获取缓存的诗词数据
   *
   * @param key 数据key
   * @param clazz 缓存数据的类
   * @param defaultValue 默认值
   * @return 返回缓存数据
   */
  public static <T> T getPoemData(String key, Class clazz, T defaultValue) {
    // T is not checked against clazz. Read with the same type that was stored under this key, or
    // the caller's assignment can fail with ClassCastException.
    return PrefsHelper
        .getValue(MyApplication.getAppContext(), cacheName, key, clazz, defaultValue);
  }

  /**
   * 获取 Boolean 型数据
   *
   * @param key 数据key
   * @param defaultValue 默认值
   * @param <T> 泛型
   * @return 数据
   */
  public static <T> T getBooleanData(String key, T defaultValue) {
    // defaultValue should be a Boolean, matching the class passed on.
    return PrefsHelper
        .getValue(MyApplication.getAppContext(), cacheName, key, Boolean.class, defaultValue);
  }

  /**
   * 获取 Int型数据
   *
   * @param key 数据key
   * @param defaultValue 默认值
   * @param <T> 泛型
   * @return 数据
   */
  public static <T> T getIntData(String key, T defaultValue) {
    return PrefsHelper
        .getValue(MyApplication.getAppContext(), cacheName, key, Integer.class, defaultValue);
  }

  /**
   * 获取 Long型数据
   *
   * @param key 数据key
   * @param defaultValue 默认值
   * @param <T> 泛型
   * @return 数据
   */
  public static <T> T getLongData(String key, T defaultValue) {
    return PrefsHelper
        .getValue(MyApplication.getAppContext(), cacheName, key, Long.class, defaultValue);
  }

  /**
   * 获取 String 型数据
   *
   * @param key 数据key
   * @param defaultValue 默认值
   * @param <T> 泛型
   * @return 数据
   */
  public static <T> T getStringData(String key, T defaultValue) {
    return PrefsHelper
        .getValue(MyApplication.getAppContext(), cacheName, key, String.class, defaultValue);
  }


}
