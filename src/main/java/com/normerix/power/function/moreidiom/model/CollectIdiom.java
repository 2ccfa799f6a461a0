/*
 * Holds one collected idiom as a plain mutable record: the ids and name of the idiom, three paired
 * int/String levels, a standingInitial string and a collecttime long. Every field is public and
 * also has a getter and setter, so callers may use either route. Nothing is validated; ints
 * default to 0 and strings to null until set.
 */
package com.normerix.power.function.moreidiom.model;

import com.brinotia.base.util.common.TimeFormatter;

public class CollectIdiom {
	
	public int id;
	public int idiomId;
	public String idiomName;
	public String standingInitial;
	/**
	 * Each of cat1, cat2 and cat3 is an int id paired with a String name; each half is set on its
	 * own, so nothing keeps an id and its name in step.
	 */
	public int cat1id;
	public String cat1name;
	public int cat2id;
	public String cat2name;
	public int cat3id;
	public String cat3name;
	/**
	 * Kept as a raw long; only toString turns it into text, through TimeFormatter.formatTime.
	 */
	public long collecttime;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIdiomId() {
		return idiomId;
	}
	public void setIdiomId(int idiomId) {
		this.idiomId = idiomId;
	}
	public String getIdiomName() {
		return idiomName;
	}
	public void setIdiomName(String idiomName) {
		this.idiomName = idiomName;
	}
	public String getStandingInitial() {
		return standingInitial;
	}
	public void setStandingInitial(String standingInitial) {
		this.standingInitial = standingInitial;
	}
	public int getCat1id() {
		return cat1id;
	}
	public void setCat1id(int cat1id) {
		this.cat1id = cat1id;
	}
	public String getCat1name() {
		return cat1name;
	}
	public void setCat1name(String cat1name) {
		this.cat1name = cat1name;
	}
	public int getCat2id() {
		return cat2id;
	}
	public void setCat2id(int cat2id) {
		this.cat2id = cat2id;
	}
	public String getCat2name() {
		return cat2name;
	}
	public void setCat2name(String cat2name) {
		this.cat2name = cat2name;
	}
	public int getCat3id() {
		return cat3id;
	}
	public void setCat3id(int cat3id) {
		this.cat3id = cat3id;
	}
	public String getCat3name() {
		return cat3name;
	}
	public void setCat3name(String cat3name) {
		this.cat3name = cat3name;
	}
	public long getCollecttime() {
		return collecttime;
	}
	public void setCollecttime(long collecttime) {
		this.collecttime = collecttime;
	}
	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so a null name prints as 'null'.
		return "CollectIdiom{" +
				"id=" + id +
				", idiomId=" + idiomId +
				", idiomName='" + idiomName + '\'' +
				", standingInitial='" + standingInitial + '\'' +
				", cat1id=" + cat1id +
				", cat1name='" + cat1name + '\'' +
				", cat2id=" + cat2id +
				", cat2name='" + cat2name + '\'' +
				", cat3id=" + cat3id +
				", cat3name='" + cat3name + '\'' +
				", collecttime=" + TimeFormatter.formatTime(collecttime) +
				'}';
	}

}
