/*
 * found is package-private, so only code in this package, such as SensitiveWordFilter, can set it.
 */
package com.normerix.power.util.sensitive;

/**
 * 敏感词检查结果：替换后的文字，以及是否含有敏感词。
 */
public class SensitiveCheckResult {

    public String replacedContent;
    boolean found;

    public boolean hasSensitive() {
        return found;
    }
}
