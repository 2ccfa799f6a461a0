/*
 * Pairs a category name with its list of SimplePoemInfo entries and is Serializable, so a whole
 * category can be handed on as one object.
 */
package com.normerix.power.function.poemdata.model.common;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Description: 分类名称及其诗词列表
 * </p>
 */
public class SimpleCategoryInfo implements Serializable {

    private String name;
    private List<SimplePoemInfo> poemInfoList;

    public SimpleCategoryInfo() {

    }

    /**
     * Keeps the given list reference as is, so later changes the caller makes to that list show
     * through getPoemInfoList.
     */
    public SimpleCategoryInfo(String name, List<SimplePoemInfo> poemInfoList) {
        this.name = name;
        this.poemInfoList = poemInfoList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this object's contents. It
     * is null after the no-argument constructor until setPoemInfoList is called.
     */
    public List<SimplePoemInfo> getPoemInfoList() {
        return poemInfoList;
    }

    public void setPoemInfoList(List<SimplePoemInfo> poemInfoList) {
        this.poemInfoList = poemInfoList;
    }

    @Override
    public String toString() {
        return "SimpleCategoryInfo{" +
                "name='" + name + '\'' +
                ", poemInfoList=" + poemInfoList +
                '}';
    }
}
