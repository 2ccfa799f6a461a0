/*
 * Category value with an id, a name and an idiom count. Only idiomNum is public and writable, so
 * callers can change the count after construction.
 */
package com.normerix.power.function.moreidiom.model;

/** 成语词典的一级分类（固定五类，见 IdiomCatFragment）；二、三级分类同形。 */
public class MIdiomCat1 {
    private int id;
    private String name;
    public int idiomNum;

    public MIdiomCat1(int id, String name, int idiomNum) {
        this.id = id;
        this.name = name;
        this.idiomNum = idiomNum;
    }

    public int getId() { return id; }
    public String getName() { return name; }
}
