/*
 * Static string helpers for Chinese text checks, XML character validity, random and middle
 * masking, splitting, joining, punctuation and letter-ratio tests, blank checks and digit
 * extraction. Each method works on the UTF-16 chars of its input and keeps no state, so calls can
 * come in any order. The Chinese checks all go through isCjkChar, the splitting aliases through
 * splitChars, and isPunctuation falls back to a Unicode block test. Several methods log their
 * steps through Logger.
 */
package com.brinotia.base.util.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串操作工具类
 */

public class StringUtil {

    /**
     * 判断是否为全汉字
     */
    public static boolean isAllChinese(String str) {
        // Null or empty counts as not all Chinese, so the loop below only decides non-empty input.
        if (str == null || str.isEmpty()) {
            return false;
        }

        char[] ch = str.toCharArray();
        for (char c : ch) {
            if (!isCjkChar(c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsChinese(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }

        char[] ch = str.toCharArray();
        for (char c : ch) {
            if (isCjkChar(c)) {
                return true;
            }
        }
        return false;
    }

    public static int countChinese(String str) {
        if (str == null || str.isEmpty()) {
            return 0;
        }
        char[] ch = str.toCharArray();
        int count = 0;
        for (char c : ch) {
            if (isCjkChar(c)) {
                count++;
            }
        }
        return count;
    }

    public static boolean isCjkChar(char c) {
        // Only U+4E00–U+9FFF counts; a single char cannot hold a supplementary code point, so
        // ideographs outside the BMP never match, and fullwidth punctuation such as '，' is
        // excluded.
        return  c >= 0x4E00 && c <= 0x9FFF;

    }

    public static boolean isChinese(char c) {
        return isCjkChar(c);
    }

    public static boolean hasInvalidChars(String str) {
        // A null str throws NullPointerException here.
        int length = str.length();
        for (int i = 0; i < length; i++) {
            // A supplementary code point fills two chars, so i is moved past the low surrogate and
            // the pair is accepted; a lone surrogate is not supplementary, falls through to
            // isValidXmlChar and fails there.
            if (Character.isSupplementaryCodePoint(str.codePointAt(i))) {
                i++;
                continue;
            }
            char c = str.charAt(i);
            if (!isValidXmlChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是个合法的xml字符
     */
    private static boolean isValidXmlChar(char c) {
        return (c == 0x9)
                || (c == 0xA)
                || (c == 0xD)
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF);
    }

    /**
     * 保留字符串中随机位置的字符，其他字符替换为指定字符
     * @param str    原始字符串
     * @param saveSize   要保留随机字符的数量
     * @param replaceStr   替换字符
     */
    public static String keepRandomChars(String str, int saveSize, String replaceStr) {
        int inputLength  = str.length();

        // When saveSize is at least the length, every char would be kept, so str comes back as
        // given.
        if (inputLength <= saveSize) {
            return str;
        }
        //保留字符的下标
        List<Integer> targetIndexs = new ArrayList<>();
        //所有字符的下标集合
        List<Integer> allIndexs = new ArrayList<>();
        for (int i = 0; i < inputLength; i++) {
            allIndexs.add(i);
        }
        while (targetIndexs.size() < saveSize) {
            // Picks from the pool of not-yet-kept indexes; removing the chosen entry below shrinks
            // the pool so no index is kept twice.
            int radomPos = RandomUtil.randomInt(0, allIndexs.size());
            int radomIndex = allIndexs.get(radomPos);
            if (!targetIndexs.contains(radomIndex)) {
                targetIndexs.add(radomIndex);
                //移除
                allIndexs.remove(radomPos);
                Logger.debug("getStringRandomChar radomPos=" + radomPos + "  radomIndex=" + radomIndex);
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Example: "abcdef" with saveSize 2, replaceStr "*" and kept indexes 1 and 4 gives
        // "*b**e*"; a null replaceStr drops unkept chars and gives "be".
        for (int i = 0; i < inputLength; i++) {
            if (targetIndexs.contains(i)) {
                stringBuffer.append(String.valueOf(str.charAt(i)));
            } else {
                if (replaceStr==null) {
                    stringBuffer.append("");
                } else {
                    stringBuffer.append(replaceStr);
                }
            }
        }

        Logger.debug("getStringRandomChar stringBuffer=" +stringBuffer);
        return stringBuffer.toString();
    }

    /**
     * 拆分字符串，过滤掉空字符
     */
    public static List<String> splitChars(String input) {
        // Null or empty input yields null rather than an empty list, so callers must check for
        // null.
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // Splitting on the empty regex yields one string per UTF-16 char; the empty check drops
        // any empty leading piece, so "ab" gives [a, b].
        for(String sub : Arrays.asList(input.split(""))){
            if(!TextUtils.isEmpty(sub)){
                list.add(sub);
            }
        }
        return list;
    }

    public static List<String> toCharList(String input) {
        return splitChars(input);
    }

    public static List<String> splitName(String input) {
        return splitChars(input);
    }

    public static List<String> splitBy(String input, String regex) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // regex is a regular expression, so "." or "|" must be escaped; empty pieces are dropped,
        // so "a,,b" split by "," gives [a, b].
        for(String sub : Arrays.asList(input.split(regex))){
            if(!TextUtils.isEmpty(sub)){
                list.add(sub);
            }
        }
        return list;
    }

    /**
     * The separator goes only between items, so [1, 2, 3] with "-" gives "1-2-3" and an empty list
     * gives ""; a null list throws. joinArray and joinInts below follow the same rule.
     */
    public static String joinList(List input, String separator) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0 ; i < input.size(); i++) {
            stringBuilder.append(input.get(i));
            if (i != input.size() -1) {
                stringBuilder.append(separator);
            }
        }
        return stringBuilder.toString();
    }

    public static String joinArray(String[] input, String separator) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0 ; i < input.length; i++) {
            stringBuilder.append(input[i]);
            if (i != input.length -1) {
                stringBuilder.append(separator);
            }
        }
        return stringBuilder.toString();
    }

    public static String joinInts(int[] input, String separator) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0 ; i < input.length; i++) {
            stringBuilder.append(input[i]);
            if (i != input.length -1) {
                stringBuilder.append(separator);
            }
        }
        return stringBuilder.toString();
    }

    public static boolean isAllPunctuation(String str) {
        char[] array = str.toCharArray();
        boolean isAllPunctuation = true;
        // An empty string never enters the loop and so counts as all punctuation.
        for (int i = 0 ; i < array.length; i++) {
            if (!isPunctuation(array[i])) {
                isAllPunctuation = false;
                break;
            }
        }
        Logger.error("isPunctuation " +
                "isAllPunctuation=" +isAllPunctuation+" " +
                " text=" +str);
        return isAllPunctuation;
    }

    public static boolean isPunctuation(char c) {
        // 中英文标点符号的正则表达式
        String regex = "[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？%+_’《》]";
        // 用正则表达式来判断字符是否为标点符号
        Pattern pattern = Pattern.compile(regex);
        // The pattern is compiled on every call; find on a one-char string is true only when that
        // char is in the class above.
        Matcher matcher = pattern.matcher(c + "");
        boolean isPunctuation = matcher.find();
        Logger.debug("isPunctuation " +
                "isPunctuation=" + isPunctuation +
                " c=" + c);
        if (!isPunctuation) {
            // Chars the class misses are tested again by Unicode block.
            isPunctuation = isChinesePunctuation(c);
            Logger.debug("isPunctuation2 " +
                    "isPunctuation=" + isPunctuation +
                    " c=" + c);
        }
        return isPunctuation;

    }

    // 判断中文标点符号
    private static boolean isChinesePunctuation(char c) {
        // Any char in these blocks counts, so fullwidth letters and digits from
        // HALFWIDTH_AND_FULLWIDTH_FORMS are treated as punctuation too.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // GENERAL_PUNCTUATION, CJK_SYMBOLS_AND_PUNCTUATION, HALFWIDTH_AND_FULLWIDTH_FORMS是常见的中文标点符号UnicodeBlock
        if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) {
            Logger.debug("isChinesePunctuation true " + c);
            return true;
        }
        Logger.debug("isChinesePunctuation false " + c);
        return false;
    }

    /**
     * 判断是否主要由英文字母构成
     */
    public static boolean isMostlyLetters(String text) {
        char[] chars = text.toCharArray();
        int letterCount = 0;

        for (int i = 0; i < chars.length; i++) {
            if ((chars[i] >= 'A' && chars[i] <= 'Z') ||    // 大写
                    (chars[i] >= 'a' && chars[i] <= 'z') || // 小写
                    (chars[i] == '\'') ||                   // 撇号 ' (U+0027)
                    (chars[i] == '\u2019')) {               // 弯撇号 ' (U+2019)
                letterCount++;
            }
        }

        // Letters and apostrophes must be more than half the chars: "Hi 你好" has 2 of 5 (0.4) and
        // fails, "don't" has 5 of 5; an empty string gives 0/0 = NaN, which compares false.
        return (double) letterCount / chars.length > 0.5;
    }

    private static String buildStars(int length) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            stringBuffer.append("*");
        }
        return stringBuffer.toString();
    }

    public static String maskMiddle(String str,int length) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int inputLength = str.length();
        StringBuffer stringBuffer = new StringBuffer();

        // Strings longer than length+2 keep both ends: "13812345678" with length 4 keeps (11-4)/2
        // = 3 leading chars, masks 4, then copies from index 7, giving "138****5678".
        if (inputLength > length +2) {
            String firstHalf = str.substring(0, (inputLength-length)/2);
            stringBuffer.append(firstHalf);
            String t = str.substring(firstHalf.length(), firstHalf.length() + length);
            String s = t.replace(t, buildStars(length));
            stringBuffer.append(s);
            // stringBuffer.length() here equals the first half plus length, so the tail is copied
            // from right after the masked span.
            String c = str.substring(stringBuffer.length(), inputLength);
            stringBuffer.append(c);
        } else if (inputLength == length+1){
            String t = str.substring(0,1);
            stringBuffer.append(t);
            String s = buildStars(length);
            stringBuffer.append(s);
        } else {
            // Every other length, including exactly length+2, is fully masked: "abcd" with length
            // 2 gives "****".
            stringBuffer.append(buildStars(inputLength));
        }

        return stringBuffer.toString();
    }

    /**
     * content不为空（不是null，不是空字符串，也不全是空白字符）
     */
    public static boolean isNotBlank(String content) {
        return containsNonWhitespace(content);
    }

    public static boolean containsNonWhitespace(CharSequence seq) {

        // Null or empty is rejected first; after that the result is true as soon as one char is
        // not whitespace per Character.isWhitespace, so "  " gives false.
        if (!isNotEmpty(seq))
            return false;

        int strLen = seq.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(seq.charAt(i)))
                return true;
        }
        return false;
    }

    public static boolean isNotEmpty(CharSequence seq) {
        return seq != null && seq.length() > 0;
    }

    public static List<Integer> extractDigits(String str) {
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        char[] array = str.toCharArray();
        for (int i = 0 ; i < array.length; i++) {
            if (array[i] >= '0' && array[i] <= '9') {
                // Only ASCII '0'–'9' are kept, each as its numeric value, so "a1b23" gives [1, 2,
                // 3]; null or empty input gives an empty list, never null.
                list.add(array[i] - '0');
            }
        }
        return list;
    }

}
