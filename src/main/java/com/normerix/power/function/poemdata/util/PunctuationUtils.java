/*
 * Splits text on a set of Chinese and ASCII punctuation marks and checks whether a string is
 * exactly one of those marks.
 */
package com.normerix.power.function.poemdata.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class PunctuationUtils {

    public static List<String> tokenize(final String source, boolean returned) {
        List<String> tokens = new ArrayList<String>();

        // When returned is true, each mark comes back as its own token, so "春眠，不觉晓。" gives 春眠, ，,
        // 不觉晓, 。; when false, only the text pieces remain.
        StringTokenizer st = new StringTokenizer(source, "，。？；！、：;,∶．﹑", returned);
        while (st.hasMoreElements()) {
            String token = (String) st.nextElement();
            if (token.length() > 0) {
                tokens.add(token);
            }
        }

        return tokens;
    }

    /**
     * 判断是否是标点
     */
    public static boolean isPunctuation(String symbol) {
        // Only an exact single mark matches; "，，" or "a，" gives false.
        List<String> puncs = Arrays.asList("，", "。", "？", "；", "！", "、", "：", ";", ",", "∶", "．", "﹑");
        if (puncs.contains(symbol)) {
            return true;
        }
        return false;
    }
}
