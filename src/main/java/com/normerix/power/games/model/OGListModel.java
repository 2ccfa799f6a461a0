/*
 * Plain data holder for one entry of a game list: its GameType, a name, a second name string,
 * several int display values and two level counters. The two constructors fill different subsets,
 * and every field a constructor skips stays null or 0. All fields are public and have getters and
 * setters, except ivIconPress, which has neither.
 */
package com.normerix.power.games.model;

import com.normerix.power.games.view.helper.GameType;

/**
 * 描述：游戏列表Data
 */
public class OGListModel {
    public GameType itemType;
    public String gameName;
    public String gameNamePy;
    public int ivIcon;
    /**
     * Neither constructor sets the level counters, so they read 0 until setTotalGameLevel or
     * setUserPassLevel is called.
     */
    public int totalGameLevel;
    public int userPassLevel;

    public int textColorName;
    public int textColorNamePy;
    public int bgNormal;
    public int bgPress;
    public int ivIconPress;

    /**
     * Leaves gameNamePy null and the colour and background ints at 0.
     */
    public OGListModel(GameType itemType, String gameName, int ivIcon, int ivIconPress) {
        this.itemType = itemType;
        this.gameName = gameName;
        this.ivIcon = ivIcon;
        this.ivIconPress = ivIconPress;
    }

    /**
     * With this constructor, ivIconPress stays 0.
     */
    public OGListModel(GameType itemType, String gameName, String gameNamePy, int ivIcon, int textColorName,
                       int textColorNamePy, int bgNormal, int bgPress) {
        this.itemType = itemType;
        this.gameName = gameName;
        this.gameNamePy = gameNamePy;
        this.ivIcon = ivIcon;
        this.textColorName = textColorName;
        this.textColorNamePy = textColorNamePy;
        this.bgNormal = bgNormal;
        this.bgPress = bgPress;
    }

    public GameType getItemType() {
        return itemType;
    }

    public void setItemType(GameType itemType) {
        this.itemType = itemType;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameNamePy() {
        return gameNamePy;
    }

    public void setGameNamePy(String gameNamePy) {
        this.gameNamePy = gameNamePy;
    }

    public int getIvIcon() {
        return ivIcon;
    }

    public void setIvIcon(int ivIcon) {
        this.ivIcon = ivIcon;
    }

    public int getTotalGameLevel() {
        return totalGameLevel;
    }

    public void setTotalGameLevel(int totalGameLevel) {
        this.totalGameLevel = totalGameLevel;
    }

    public int getUserPassLevel() {
        return userPassLevel;
    }

    public void setUserPassLevel(int userPassLevel) {
        this.userPassLevel = userPassLevel;
    }

    public int getTextColorName() {
        return textColorName;
    }

    public void setTextColorName(int textColorName) {
        this.textColorName = textColorName;
    }

    public int getTextColorNamePy() {
        return textColorNamePy;
    }

    public void setTextColorNamePy(int textColorNamePy) {
        this.textColorNamePy = textColorNamePy;
    }

    public int getBgNormal() {
        return bgNormal;
    }

    public void setBgNormal(int bgNormal) {
        this.bgNormal = bgNormal;
    }

    public int getBgPress() {
        return bgPress;
    }

    public void setBgPress(int bgPress) {
        this.bgPress = bgPress;
    }

    /**
     * Lists every field except ivIconPress; string fields are printed inside single quotes, so a
     * null one appears as 'null'.
     */
    @Override
    public String toString() {
        return "OGListModel{" +
                "itemType=" + itemType +
                ", gameName='" + gameName + '\'' +
                ", gameNamePy='" + gameNamePy + '\'' +
                ", ivIcon=" + ivIcon +
                ", totalGameLevel=" + totalGameLevel +
                ", userPassLevel=" + userPassLevel +
                ", textColorName=" + textColorName +
                ", textColorNamePy=" + textColorNamePy +
                ", bgNormal=" + bgNormal +
                ", bgPress=" + bgPress +
                '}';
    }
}
