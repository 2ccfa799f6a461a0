/*
 * Serializable category record with an id and a name, exposed as public fields plus matching
 * getters and setters.
 */
package com.normerix.power.function.zhishi.model;

import java.io.Serializable;

/** 知识一级分类（表 type1），作为 Intent 的 extra 传递。 */
public class ZSType1 implements Serializable {
    public int type1Id;
    public String type1Name;

    public int getType1Id() { return type1Id; }
    public void setType1Id(int type1Id) { this.type1Id = type1Id; }
    public String getType1Name() { return type1Name; }
    public void setType1Name(String type1Name) { this.type1Name = type1Name; }
}
