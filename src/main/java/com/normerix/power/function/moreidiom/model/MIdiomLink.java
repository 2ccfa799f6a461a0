/*
 * Pairs an int typeId with an int idiomId in a mutable holder; both default to 0, and toString
 * labels the output MoreIdiomLink.
 */
package com.normerix.power.function.moreidiom.model;

public class MIdiomLink {
	
	private int typeId;
	private int idiomId;
	
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public int getIdiomId() {
		return idiomId;
	}
	public void setIdiomId(int idiomId) {
		this.idiomId = idiomId;
	}
	@Override
	public String toString() {
		return "MoreIdiomLink{" +
				"typeId=" + typeId +
				", idiomId=" + idiomId +
				'}';
	}
	

}
