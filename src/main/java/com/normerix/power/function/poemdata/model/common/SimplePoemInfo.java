/*
 * Entry for a category list whose id, name and author are set once by the constructor and then
 * exposed only through getters. The class is Serializable.
 */
package com.normerix.power.function.poemdata.model.common;

import java.io.Serializable;

/**
 * <p>
 * Description: 分类列表中的一首诗：古诗库中的 id、诗名、作者
 * </p>
 */
public class SimplePoemInfo implements Serializable {

    private int id;
    private String name;
    private String author;

    public SimplePoemInfo(int id, String name, String author) {
        this.id = id;
        this.name = name;
        this.author = author;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }
}
