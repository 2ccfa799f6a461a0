/*
 * Holds one page of search results as a page number and a list of SearchResult, and is
 * Serializable so a page can be passed as a single object.
 */
package com.normerix.power.function.poemdata.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Description: 搜索结果
 * </p>
 */
public class SearchResultInfo implements Serializable {

    /**
     * Set and read only through the accessors here; nothing in this class changes it.
     */
    public int currentPage;
    /**
     * Stored by reference: setPoemList keeps the caller's list and getPoemList returns that same
     * list.
     */
    public List<SearchResult> poemList;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<SearchResult> getPoemList() {
        return poemList;
    }

    public void setPoemList(List<SearchResult> poemList) {
        this.poemList = poemList;
    }

    @Override
    public String toString() {
        // The printed label is "FliterSearchResultInfo", not the class name.
        return "FliterSearchResultInfo{" +
                "currentPage=" + currentPage +
                ", poemList=" + poemList +
                '}';
    }
}
