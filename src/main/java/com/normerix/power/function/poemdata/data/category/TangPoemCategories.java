/*
 * Holds three hard-coded categories in one static list, each a name with its poem entries. Ids 7
 * and 8 are the same entries listed in SeniorPoemCategories.
 */
package com.normerix.power.function.poemdata.data.category;

import com.normerix.power.function.poemdata.model.common.SimpleCategoryInfo;
import com.normerix.power.function.poemdata.model.common.SimplePoemInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 唐诗三百首：分类及其诗词（id 为古诗库 poem 表的 id）
 */
public class TangPoemCategories {

    /**
     * Arrays.asList gives fixed-size lists, so adding or removing a category or a poem at run time
     * throws UnsupportedOperationException.
     */
    public static List<SimpleCategoryInfo> categories = Arrays.asList(
            new SimpleCategoryInfo("五言绝句", Arrays.asList(
                    new SimplePoemInfo(1, "静夜思", "李白"),
                    new SimplePoemInfo(3, "登鹳雀楼", "王之涣"),
                    new SimplePoemInfo(4, "相思", "王维"),
                    new SimplePoemInfo(5, "江雪", "柳宗元"))),
            new SimpleCategoryInfo("七言律诗", Arrays.asList(
                    new SimplePoemInfo(8, "登高", "杜甫"))),
            new SimpleCategoryInfo("乐府", Arrays.asList(
                    new SimplePoemInfo(7, "将进酒", "李白")))
    );
}
