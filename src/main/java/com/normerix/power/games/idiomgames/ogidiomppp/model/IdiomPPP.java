/*
 * Pairs an idiom's text with the IdiomInfo record found for it. loadLevel fills it through the
 * setters, and toString prints both fields.
 */
package com.normerix.power.games.idiomgames.ogidiomppp.model;

import com.normerix.power.function.moreidiom.model.IdiomInfo;

/**
 * Description: 游戏中的具体成语模型
 */
public class IdiomPPP {
	public String name;
	public IdiomInfo idiomInfo;

	public IdiomPPP(){

	}

	public IdiomPPP(String name, IdiomInfo idiomInfo){
		this.name = name;
		this.idiomInfo = idiomInfo;

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public IdiomInfo getIdiomInfo() {
		return idiomInfo;
	}

	public void setIdiomInfo(IdiomInfo idiomInfo) {
		this.idiomInfo = idiomInfo;
	}

	@Override
	public String toString() {
		return "IdiomPPP{" +
				"name='" + name + '\'' +
				", idiomInfo=" + idiomInfo +
				'}';
	}
}
