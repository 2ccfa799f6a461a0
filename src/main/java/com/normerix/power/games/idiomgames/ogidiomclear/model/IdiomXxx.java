/*
 * Holds one idiom string with its pronunciation and explanation. Each field is public and also has
 * a getter and a setter.
 */
package com.normerix.power.games.idiomgames.ogidiomclear.model;

public class IdiomXxx {
    public String idiom;
    public String pronounce;
    public String explain;

    public String getIdiom() {
        return idiom;
    }

    public void setIdiom(String idiom) {
        this.idiom = idiom;
    }

    public String getPronounce() {
        return pronounce;
    }

    public void setPronounce(String pronounce) {
        this.pronounce = pronounce;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

}
