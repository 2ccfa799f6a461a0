/*
 * Serializable record of one game's key string, a level and an extra reserved string, with a
 * readable toString.
 */
package com.normerix.power.model;

import java.io.Serializable;

public class GameInfo implements Serializable {
	
	private String gameKey;
	private int level = 0;
	private String reserved = "";
	
	/**
	 * Leaves gameKey null while level stays 0 and reserved stays empty.
	 */
	public GameInfo() {
		
	}
	
	public GameInfo(String gameKey, int level) {
		this.gameKey = gameKey;
		this.level = level;
		this.reserved = "";
	}
	
	/**
	 * Stores reserved as given, so unlike the two-argument form it may be null.
	 */
	public GameInfo(String gameKey, int level, String reserved) {
		this.gameKey = gameKey;
		this.level = level;
		this.reserved = reserved;
	}
	
	public String getGameKey() {
		return gameKey;
	}
	public void setGameKey(String gameKey) {
		this.gameKey = gameKey;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getReserved() {
		return reserved;
	}
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	@Override
	public String toString() {
		return "GameInfo{" +
				"gameKey='" + gameKey + '\'' +
				", level=" + level +
				", reserved='" + reserved + '\'' +
				'}';
	}
}
