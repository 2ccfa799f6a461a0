package com.brinotia.base.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void chineseCharactersAreTheCjkBlockOnly() {
        assertTrue(StringUtil.isAllChinese("成语"));
        assertFalse(StringUtil.isAllChinese("成语。"));
        assertFalse(StringUtil.isAllChinese(""));
        assertTrue(StringUtil.containsChinese("a成"));
        assertEquals(3, StringUtil.countChinese("画蛇 添a"));
    }

    @Test
    public void splitAndJoin() {
        assertEquals(List.of("画", "蛇", "添", "足"), StringUtil.splitChars("画蛇添足"));
        assertNull(StringUtil.splitChars(""));
        assertEquals("1,2,3", StringUtil.joinInts(new int[]{1, 2, 3}, ","));
        assertEquals(List.of(1, 3), StringUtil.extractDigits("a1b3"));
    }

    @Test
    public void keepRandomCharsKeepsExactlyThatManyInPlace() {
        String masked = StringUtil.keepRandomChars("abcdef", 2, "*");
        assertEquals(6, masked.length());
        int kept = 0;
        for (int i = 0; i < masked.length(); i++) {
            if (masked.charAt(i) != '*') {
                assertEquals("abcdef".charAt(i), masked.charAt(i));
                kept++;
            }
        }
        assertEquals(2, kept);
        assertEquals("ab", StringUtil.keepRandomChars("ab", 3, "*"));
    }

    @Test
    public void maskMiddleHidesTheMiddle() {
        assertEquals("138****5678", StringUtil.maskMiddle("13812345678", 4));
        assertEquals("a****", StringUtil.maskMiddle("abcde", 4));
        assertEquals("******", StringUtil.maskMiddle("abcdef", 4));
    }

    @Test
    public void punctuationAndLetters() {
        assertTrue(StringUtil.isAllPunctuation("，。！"));
        assertFalse(StringUtil.isAllPunctuation("，a"));
        assertTrue(StringUtil.isMostlyLetters("abc12"));
        assertFalse(StringUtil.isMostlyLetters("ab12"));
        assertFalse(StringUtil.isMostlyLetters("{|}1"));
        assertTrue(StringUtil.hasInvalidChars("a\u0001"));
        assertFalse(StringUtil.isNotBlank(" \t"));
    }
}
