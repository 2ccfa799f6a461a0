/*
 * Null-tolerant helpers for empty checks, list equality and swapping elements.
 */
package com.brinotia.base.util.common;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 集合工具
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyList(List<?> list) {
        return isEmpty(list);
    }

    /** 元素个数和顺序都相同才相等；两个都为 null 也相等 */
    public static boolean isEqual(List<?> a, List<?> b) {
        // List.equals compares size and each pair in order, e.g. [1,2] and [2,1] differ.
        return a == null ? b == null : a.equals(b);
    }

    public static void swap(List<?> list, int i, int j) {
        // Indices out of range throw IndexOutOfBoundsException.
        Collections.swap(list, i, j);
    }
}
