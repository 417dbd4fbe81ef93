/*
 * Reads and writes ZoneBean rows through the DbUtils from a new DbDao; failures are caught and
 * printed, so saveAll reports them as false and findByParentId returns null.
 */
package com.cyneren.wfx.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.cyneren.wfx.bean.address.ZoneBean;

import java.util.List;

public class CityDao {
    DbDao                    dbDao;
    DbUtils                  dbUtils;
    public CityDao(Context mContext){
        dbDao = new DbDao();
        dbUtils = dbDao.getDBUtils();
    }
    
    public boolean saveAll(List<ZoneBean> zoneBeanList){
        boolean isSuc = true;
        try {
            dbUtils.saveAll(zoneBeanList);
        } catch (Exception e) {
            e.printStackTrace();
            isSuc = false;
        }
        
        return isSuc;
    }
    
    public List<ZoneBean> findByParentId(int parent_id){
        List<ZoneBean> zoneBeans = null;
        try {
            // Selects every ZoneBean whose parent_id column equals the argument; findAllProvince
            // passes 1.
            Selector selector = Selector.from(ZoneBean.class).where("parent_id", "=", parent_id);
            zoneBeans = dbUtils.findAll(selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zoneBeans;
    }
    
    public List<ZoneBean> findAllProvince(){
        return findByParentId(1);
    }
}
