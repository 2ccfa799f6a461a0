/*
 * Keeps one process-wide word list, which updateWords grows and shrinks. checkAndReplace masks
 * every occurrence of each listed word in a given text and flags whether any was hit.
 */
package com.normerix.power.util.sensitive;

import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 敏感词过滤。词表来自启动数据：addSensitive 加入、delSensitive 移除，词之间以逗号分隔。
 */
public class SensitiveWordFilter {

    /**
     * CopyOnWriteArraySet lets checkAndReplace iterate a snapshot while updateWords changes the
     * list on another thread, and it stores a duplicate word only once.
     */
    private static final Set<String> words = new CopyOnWriteArraySet<>();

    /**
     * Additions run before removals, so a word named in both lists ends up absent.
     */
    public static void updateWords(String add, String del) {
        for (String w : split(add)) {
            words.add(w);
        }
        for (String w : split(del)) {
            words.remove(w);
        }
    }

    private static String[] split(String list) {
        // Splits on ASCII or full-width commas and any spaces around them, so " a , b，c " gives a,
        // b and c; null or empty input gives no words.
        return TextUtils.isEmpty(list) ? new String[0] : list.trim().split("\\s*[,，]\\s*");
    }

    /** 把每个敏感词替换为 mask。 */
    public static SensitiveCheckResult checkAndReplace(String content, String mask) {
        SensitiveCheckResult result = new SensitiveCheckResult();
        result.replacedContent = content;
        if (content == null) {
            return result;
        }
        for (String w : words) {
            // A leading comma yields an empty word, which is skipped here. replace masks every
            // occurrence, so "abcab" with word "ab" and mask "*" becomes "*c*".
            if (!w.isEmpty() && result.replacedContent.contains(w)) {
                result.replacedContent = result.replacedContent.replace(w, mask);
                result.found = true;
            }
        }
        return result;
    }
}
