/*
 * Two grade sections with five poems in all, in fixed-size lists from Arrays.asList: entries can
 * be replaced but not added or removed. Poem ids need not be consecutive, since 4 is absent here,
 * and ids 2 and 6 also appear in GuPoemCategories.
 */
package com.normerix.power.function.poemdata.data.category;

import com.normerix.power.function.poemdata.model.common.SimpleCategoryInfo;
import com.normerix.power.function.poemdata.model.common.SimplePoemInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 小学古诗：分类及其诗词（id 为古诗库 poem 表的 id）
 */
public class PrimaryPoemCategories {

    public static List<SimpleCategoryInfo> categories = Arrays.asList(
            new SimpleCategoryInfo("一年级", Arrays.asList(
                    new SimplePoemInfo(1, "静夜思", "李白"),
                    new SimplePoemInfo(2, "春晓", "孟浩然"),
                    new SimplePoemInfo(6, "悯农", "李绅"))),
            new SimpleCategoryInfo("二年级", Arrays.asList(
                    new SimplePoemInfo(3, "登鹳雀楼", "王之涣"),
                    new SimplePoemInfo(5, "江雪", "柳宗元")))
    );
}
