/*
 * Opens the local SQLite database through xUtils DbUtils and hands the DbUtils to the DAOs. The
 * file is either shared by all users or named after the current passport id, so each account keeps
 * its own data.
 */
package com.cyneren.wfx.db;

import com.lidroid.xutils.DbUtils;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.application.JalvadorApplication;

public class DbDao implements DbUtils.DbUpgradeListener{
	private static String db_name = "wdwd";
	private static final int db_version = 1;
	/**
	 * Static and replaced by every constructor call, so every DbDao instance returns the DbUtils
	 * built most recently.
	 */
	private static DbUtils dbUtils;
	private static DbDao dbDao;

	public DbDao() {
		config(false);
	}
	public DbDao(boolean dbIsAllUser) {
		config(dbIsAllUser);
	}

	private void config(boolean dbIsAllUser) {
		db_name = dbIsAllUser ? "alluser_2.db"
				: ShopConfig.getInstance().getPassportId() + "2.db";
		dbUtils = DbUtils.create(JalvadorApplication.getInstance(), db_name,db_version,this);

		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(false);
	}

	/**
	 * Builds a new DbDao on every call and reopens the database, which re-reads the passport id.
	 */
	public static DbDao getInstance(boolean dbIsAllUser) {
		return dbDao = new DbDao(dbIsAllUser);
	}

	public DbUtils getDBUtils() {
		return dbUtils;
	}

	/**
	 * When the stored version differs, the whole database is dropped rather than migrated, so all
	 * local data is lost.
	 */
	@Override
	public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
		try {
			dbUtils.dropDb();
		}catch (Exception e){
			e.printStackTrace();
		}

	}
}
