/*
 * Per-cell record that the board code stores as a TextView tag. It links the cell to its WordItem
 * and an optional IdiomPPPAnswer, collects the idioms that cross the cell, and keeps the last
 * State applied by PPPViewHelper.setCellState together with a shown flag.
 */
package com.normerix.power.games.idiomgames.ogidiomppp.view;

import com.normerix.power.games.idiomgames.ogidiomppp.model.IdiomPPP;
import com.normerix.power.games.idiomgames.ogidiomppp.model.IdiomPPPAnswer;
import com.normerix.power.games.idiomgames.ogidiomppp.model.WordItem;

import java.util.ArrayList;
import java.util.List;

public class CellTag {
    public IdiomPPPAnswer answer;
    public WordItem wordItem;
    public List<IdiomPPP> idioms;
    /**
     * Stays null until PPPViewHelper.setCellState first runs on the TextView that carries this
     * tag.
     */
    public PPPViewHelper.State state;
    /**
     * When true, highlightChain paints the cell as SHOW instead of INPUT while its chain is
     * incomplete.
     */
    public boolean shown = false;

    public CellTag(WordItem wordItem) {
        this.wordItem = wordItem;
    }

    public CellTag(WordItem wordItem, IdiomPPPAnswer answer) {
        this.wordItem = wordItem;
        this.answer = answer;
    }

    /**
     * Creates the list on first use, so getIdioms returns null until this method or setIdioms is
     * called; the same idiom can be added more than once.
     */
    public void addIdiom(IdiomPPP idiom) {
        if (idioms == null) {
            this.idioms = new ArrayList<>();
        }
        this.idioms.add(idiom);
    }

    public WordItem getWordItem() {
        return wordItem;
    }

    public void setWordItem(WordItem wordItem) {
        this.wordItem = wordItem;
    }

    public IdiomPPPAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(IdiomPPPAnswer answer) {
        this.answer = answer;
    }

    public List<IdiomPPP> getIdioms() {
        return idioms;
    }

    public void setIdioms(List<IdiomPPP> idioms) {
        this.idioms = idioms;
    }

    public PPPViewHelper.State getState() {
        return state;
    }

    public void setState(PPPViewHelper.State state) {
        this.state = state;
    }
}
