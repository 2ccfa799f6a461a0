/*
 * Two grade sections in fixed-size lists from Arrays.asList. The same poem id can appear in more
 * than one list; 9 and 10 also appear in GuPoemCategories.
 */
package com.normerix.power.function.poemdata.data.category;

import com.normerix.power.function.poemdata.model.common.SimpleCategoryInfo;
import com.normerix.power.function.poemdata.model.common.SimplePoemInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 初中古诗：分类及其诗词（id 为古诗库 poem 表的 id）
 */
public class JuniorPoemCategories {

    public static List<SimpleCategoryInfo> categories = Arrays.asList(
            new SimpleCategoryInfo("八年级", Arrays.asList(
                    new SimplePoemInfo(9, "蒹葭", "诗经"))),
            new SimpleCategoryInfo("九年级", Arrays.asList(
                    new SimplePoemInfo(10, "水调歌头·明月几时有", "苏轼")))
    );
}
