package com.normerix.power.function.poemdata.model;

/**
 * <p>
 * Description: 课本，古诗库中同名表的一行，按 sort 排序
 * </p>
 */
public class KeBen implements Comparable<KeBen> {
    public int id;
    public String text;
    public int sort;

    @Override
    public int compareTo(KeBen o) {
        return Integer.compare(sort, o.sort);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
