/*
 * Static constants shared across screens: string key names and three maximum widths for product,
 * shop and banner images.
 */
package com.cyneren.wfx.view.album;

public class Constant {
	public static final String DOWNLOAD_URL = "download_url";
	public static final int PRODUCT_IMAGE_MAX_WIDTH=800;
	public static final int SHOP_IMAGE_MAX_WIDTH=500;
	public static final int SHOP_BANNER_MAX_WIDTH=1000;
	
	public static final String MAIN_TABID_KEY = "MAIN_TABID";
	public static final String ORDER_NUMBER = "ORDER_NUMBER";
	public static final String CONDITION = "CONDITION";
	public static final String ERROR = "ERROR";

}
