package com.normerix.power.function.poemdata.model;

/**
 * <p>
 * Description: 分类（诗体、词牌），古诗库中同名表的一行，按 sort 排序
 * </p>
 */
public class FenLei implements Comparable<FenLei> {
    public int id;
    public String text;
    public int sort;

    @Override
    public int compareTo(FenLei o) {
        return Integer.compare(sort, o.sort);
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
