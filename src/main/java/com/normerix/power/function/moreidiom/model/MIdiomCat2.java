/*
 * Adds no members to MIdiomCat1; IdiomDao.getCat2List creates it.
 */
package com.normerix.power.function.moreidiom.model;

/** 成语词典的二级分类（表 cat2），idiomNum 为其下三级分类收录的成语数。 */
public class MIdiomCat2 extends MIdiomCat1 {
    public MIdiomCat2(int id, String name, int idiomNum) {
        super(id, name, idiomNum);
    }
}
