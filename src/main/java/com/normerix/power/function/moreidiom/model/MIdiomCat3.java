/*
 * Adds no members to MIdiomCat1; IdiomDao.getCat3List creates it, and CollectIdiomDao.collect
 * reads its id and name.
 */
package com.normerix.power.function.moreidiom.model;

/** 成语词典的三级分类（表 cat3），idiomNum 为收录的成语数（表 link）。 */
public class MIdiomCat3 extends MIdiomCat1 {
    public MIdiomCat3(int id, String name, int idiomNum) {
        super(id, name, idiomNum);
    }
}
