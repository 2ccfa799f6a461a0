/*
 * A fixed list of three eras built with Arrays.asList, so the lists cannot grow or shrink, though
 * the static field itself can be reassigned. Ids overlap the other category lists; for example, 2
 * and 6 also appear in the primary list.
 */
package com.normerix.power.function.poemdata.data.category;

import com.normerix.power.function.poemdata.model.common.SimpleCategoryInfo;
import com.normerix.power.function.poemdata.model.common.SimplePoemInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 古诗三百首：分类及其诗词（id 为古诗库 poem 表的 id）
 */
public class GuPoemCategories {

    public static List<SimpleCategoryInfo> categories = Arrays.asList(
            new SimpleCategoryInfo("先秦", Arrays.asList(
                    new SimplePoemInfo(9, "蒹葭", "诗经"))),
            new SimpleCategoryInfo("唐", Arrays.asList(
                    new SimplePoemInfo(2, "春晓", "孟浩然"),
                    new SimplePoemInfo(6, "悯农", "李绅"))),
            new SimpleCategoryInfo("宋", Arrays.asList(
                    new SimplePoemInfo(10, "水调歌头·明月几时有", "苏轼")))
    );
}
