/*
 * Holds the database path as a static field, which stays empty until init sets it.
 */
package com.app;

/**
 * 核心库配置文件
 * 
 */
public class CoreConfig {

	public static String DB_PATH = "";
	/*
	 * 初始化
	 */
	public static void init(String DBPath) {
		DB_PATH = DBPath;
	}
}
