/*
 * Caches team information strings in TeamInfoDaoBean rows keyed by the current passport id
 * followed by the caller's key, so each signed-in account has its own entries. A static time of
 * the last successful save, shared by all instances, lets callers ask through isExpired whether
 * the cache is older than CACHE_EXPIRE.
 */
package com.cyneren.wfx.db;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Logger;

public class TeamInfoDao {
    private DbDao dbDao;

	public TeamInfoDao(Context ctx) {
		dbDao = DbDao.getInstance(false);
	}

    public static long CACHE_EXPIRE = 300000; // 5分钟

    private static long lastSaveTime = 0;

    /**
     * lastSaveTime starts at 0, so the cache counts as expired until the first save in this
     * process.
     */
    public static boolean isExpired() {
        return System.currentTimeMillis() - lastSaveTime > CACHE_EXPIRE;
    }

	public String getTeamInfoAsString(String key) {
		String item = null;
		try {
			TeamInfoDaoBean masterInfoBean = dbDao.getDBUtils().findFirst(
					Selector.from(TeamInfoDaoBean.class).where("itemId", "=", ShopConfig.getInstance().getPassportId() + key));
			// Null is returned when no row exists for the key or the query fails.
			if (masterInfoBean == null)
				return item;

			item = masterInfoBean.getValue();

		} catch (DbException e) {
			Logger.logStackTrace(e);
		}
		return item;
	}

	public void saveTeamInfo(String key, String strInfo) {
		TeamInfoDaoBean masterInfoBean = new TeamInfoDaoBean();
		masterInfoBean.setItemId(ShopConfig.getInstance().getPassportId() + key);
		masterInfoBean.setValue(strInfo);
        try {
            dbDao.getDBUtils().saveOrUpdate(masterInfoBean);
            // The time moves only after saveOrUpdate succeeds.
            lastSaveTime = System.currentTimeMillis();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
