/*
 * Holds the high-school 必修 category as one static, fixed-size list. Poems 8 and 7 also appear,
 * with the same ids, in TangPoemCategories.
 */
package com.normerix.power.function.poemdata.data.category;

import com.normerix.power.function.poemdata.model.common.SimpleCategoryInfo;
import com.normerix.power.function.poemdata.model.common.SimplePoemInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 高中古诗：分类及其诗词（id 为古诗库 poem 表的 id）
 */
public class SeniorPoemCategories {

    /**
     * Arrays.asList gives a fixed-size list. The field is not final, so it can be replaced as a
     * whole.
     */
    public static List<SimpleCategoryInfo> categories = Arrays.asList(
            new SimpleCategoryInfo("必修", Arrays.asList(
                    new SimplePoemInfo(8, "登高", "杜甫"),
                    new SimplePoemInfo(7, "将进酒", "李白")))
    );
}
