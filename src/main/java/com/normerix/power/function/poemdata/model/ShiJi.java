package com.normerix.power.function.poemdata.model;

/**
 * <p>
 * Description: 诗集（古诗库 congshu 表的一行，或插入的小学/初中/高中古诗入口），列与排序同朝代
 * </p>
 */
public class ShiJi extends ChaoDai {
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

    public int getId() {
        return id;
    }
}
