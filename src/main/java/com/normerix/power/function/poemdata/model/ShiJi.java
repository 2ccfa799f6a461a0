package com.normerix.power.function.poemdata.model;

/**
 * <p>
 * Description: 诗集（古诗库 congshu 表的一行，或插入的小学/初中/高中古诗入口），按 sort 排序
 * </p>
 */
public class ShiJi implements Comparable<ShiJi> {
    public int id;
    public String text;
    public int sort;
    /**
     * true: 入口打开 CommonPoemListActivity，id 为 CommonPoemMenuActivity 的 TYPE_*
     */
    public boolean isCommonList;

    public ShiJi() {
    }

    public ShiJi(int id, String text, int sort, boolean isCommonList) {
        this.id = id;
        this.text = text;
        this.sort = sort;
        this.isCommonList = isCommonList;
    }

    @Override
    public int compareTo(ShiJi o) {
        return Integer.compare(sort, o.sort);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
