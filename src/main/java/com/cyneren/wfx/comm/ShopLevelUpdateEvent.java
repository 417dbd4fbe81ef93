/*
 * Holds a shop level's name and image string as a mutable pair, set in the constructor and
 * changeable through setters.
 */
package com.cyneren.wfx.comm;

public class ShopLevelUpdateEvent {

	private String levelName;
	private String levelImg;

	public ShopLevelUpdateEvent(String levelName, String levelImg) {
		this.levelName = levelName;
		this.levelImg = levelImg;
	}

	public String getLevelImg() {
		return levelImg;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelImg(String levelImg) {
		this.levelImg = levelImg;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

}
