/*
 * Holds one level's number, its parsed grid cells and the idioms matched for it, and lets callers
 * pick idiom objects by name.
 */
package com.normerix.power.games.idiomgames.ogidiomppp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 游戏关卡类
 */
public class IdiomPPPLevel {
	/**
	 * Stays 1 until setLevel is called.
	 */
	public int level = 1;                //游戏关卡
	public List<WordItem> levelWrodItems;    //根据数据库中游戏关卡内容读取的字列表
	public List<IdiomPPP> idiomPPPList;        //游戏中展示的所有成语

	/**
	 * 根据成语名称获取对应的成语对象
	 */
	public List<IdiomPPP> getIdiomByIdiomName(List<String> idiomNameList) {
		// Null or empty input returns null rather than an empty list. Names with no matching idiom
		// are skipped, and a repeated name adds the same object twice. idiomPPPList must be set
		// before a non-empty list is passed.
		if (idiomNameList == null || idiomNameList.size() == 0) {
			return null;
		} else {
			List<IdiomPPP> idioms = new ArrayList<>();
			for (String name : idiomNameList) {
				for (IdiomPPP item : idiomPPPList) {
					if (name.equals(item.getName())) {
						idioms.add(item);
						break;
					}
				}
			}
			return idioms;
		}
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public List<WordItem> getLevelWrodItems() {
		return levelWrodItems;
	}

	public void setLevelWrodItems(List<WordItem> levelWrodItems) {
		this.levelWrodItems = levelWrodItems;
	}

	public List<IdiomPPP> getIdiomPPPList() {
		return idiomPPPList;
	}

	public void setIdiomPPPList(List<IdiomPPP> idiomPPPList) {
		this.idiomPPPList = idiomPPPList;
	}
}
