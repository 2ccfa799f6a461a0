/*
 * Immutable entry of the idiom dictionary. IdiomDao builds it from a query row with arguments in
 * IDIOM_COLUMNS order, so the constructor's parameter order must stay in step with that column
 * list.
 */
package com.normerix.power.function.moreidiom.model;

/** 成语词典的一条：成语、拼音、解释、出处、首字母。 */
public class IdiomInfo {
    private String idiom;
    private String pronounce;
    private String explain;
    private String provenance;
    /**
     * May be null or empty; IdiomDao.search skips such rows when it indexes initials.
     */
    private String standingInitial;

    public IdiomInfo(String idiom, String pronounce, String explain, String provenance, String standingInitial) {
        this.idiom = idiom;
        this.pronounce = pronounce;
        this.explain = explain;
        this.provenance = provenance;
        this.standingInitial = standingInitial;
    }

    public String getIdiom() { return idiom; }
    public String getPronounce() { return pronounce; }
    public String getExplain() { return explain; }
    public String getProvenance() { return provenance; }
    public String getStandingInitial() { return standingInitial; }
}
