/*
 * Holds a shop's contact details (category, weixin, weixin_focus, qq, kefu, location) and a Share
 * pair of Goods for the home page and for goods. Each detail is readable both as a public field
 * and through a getter, and setters return this for chaining.
 */
package com.cyneren.wfx.bean.shop;

import com.cyneren.wfx.bean.shopcart.Goods;

import java.io.Serializable;

public class Info implements Serializable{

	public String category;
	public String weixin;
	public String weixin_focus;
	public String qq;
	public String kefu;
	public String location;
	
	/**
	 * Declared as a non-static inner class, so a Share can only be created from an existing Info,
	 * as info.new Share(). Its setters also return this.
	 */
	public class Share implements Serializable{
		private Goods home;
		private Goods goods;
		public Goods getGoods() {
			return goods;
		}
		public Goods getHome() {
			return home;
		}
		public Share setGoods(Goods goods) {
			this.goods = goods;
			return this;
		}
		public Share setHome(Goods home) {
			this.home = home;
			return this;
		}
		
	
	}
	private Share share;

	public String getCategory() {
		return category;
	}
	public String getKefu() {
		return kefu;
	}
	public String getLocation() {
		return location;
	}
	public String getQq() {
		return qq;
	}
	public Share getShare() {
		return share;
	}
	public String getWeixin() {
		return weixin;
	}
	public String getWeixin_focus() {
		return weixin_focus;
	}
	public Info setCategory(String category) {
		this.category = category;
		return this;
	}
	public Info setKefu(String kefu) {
		this.kefu = kefu;
		return this;
	}
	public Info setLocation(String location) {
		this.location = location;
		return this;
	}
	public Info setQq(String qq) {
		this.qq = qq;
		return this;
	}
	public Info setShare(Share share) {
		this.share = share;
		return this;
	}
	public Info setWeixin(String weixin) {
		this.weixin = weixin;
		return this;
	}
	public Info setWeixin_focus(String weixin_focus) {
		this.weixin_focus = weixin_focus;
		return this;
	}
	
}
