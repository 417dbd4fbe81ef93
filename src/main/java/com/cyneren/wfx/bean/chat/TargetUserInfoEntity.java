/*
 * Holds a user's avatar and name, with setters that return the entity for chaining.
 */
package com.cyneren.wfx.bean.chat;

public class TargetUserInfoEntity {
	
	private String avatar;
	private String name;
	
	public String getAvatar() {
		return avatar;
	}
	public String getName() {
		return name;
	}
	public TargetUserInfoEntity setAvatar(String avatar) {
		this.avatar = avatar;
		return this;
	}
	public TargetUserInfoEntity setName(String name) {
		this.name = name;
		return this;
	}
	
	
}
