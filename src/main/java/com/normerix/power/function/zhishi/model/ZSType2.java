/*
 * Serializable category record that carries a type1Id next to its own type2Id, name and
 * description. Every field is public and has a getter and a setter.
 */
package com.normerix.power.function.zhishi.model;

import java.io.Serializable;

/** 知识二级分类（表 type2），作为 Intent 的 extra 传递。 */
public class ZSType2 implements Serializable {
    public int type1Id;
    public int type2Id;
    public String type2Name;
    public String type2desc;

    public int getType1Id() { return type1Id; }
    public void setType1Id(int type1Id) { this.type1Id = type1Id; }
    public int getType2Id() { return type2Id; }
    public void setType2Id(int type2Id) { this.type2Id = type2Id; }
    public String getType2Name() { return type2Name; }
    public void setType2Name(String type2Name) { this.type2Name = type2Name; }
    public String getType2desc() { return type2desc; }
    public void setType2desc(String type2desc) { this.type2desc = type2desc; }
}
