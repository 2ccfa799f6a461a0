/*
 * Names the field a poem search matches against, each paired with the key string that is passed on
 * as the search type.
 */
package com.normerix.power.function.poemdata.model;

/**
 * <p>
 * Description: 搜索的时候类型
 * </p>
 */
public enum PoemSearchType {
    ALL("all"), TITLE("title"),//诗名:
    ZUOZHE("zuozhe"),//作者:
    YUANWEN("yuanwen");//正文:

    private final String searchType;

    PoemSearchType(String type) {
        this.searchType = type;
    }

    /**
     * This string, not the constant name, is what SearchResultPage hands to PoemDao.searchPoems.
     */
    public String getSearchType() {
        return searchType;
    }
}
