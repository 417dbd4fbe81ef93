/*
 * Keeps customer addresses in the local database and answers paged searches over them. Addresses
 * are written one by one or in batches. Before each insert, a sort letter and spelling are derived
 * from the name through the Chinese-to-pinyin parser. Searches combine a page of address rows with
 * the owning member of each row and a total row count, all packed into a JSONObject. Some queries
 * use raw SQL on the database that DbUtils exposes. These first call createTableIfNotExist, so a
 * fresh database does not fail on a missing table.
 */
package com.cyneren.wfx.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.comm.CharacterParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerAddressDao {

    private DbDao dbDao;

    public CustomerAddressDao() {
        dbDao = DbDao.getInstance(false);
    }

    /**
     * 删除指定 addr_id 的地址数据
     */
    public void deleteCustomerAddressByAddrId(String addr_id) {
        DbUtils dbUtils = dbDao.getDBUtils();
        try {
            dbUtils.deleteById(Address_arrEntity.class, addr_id);
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
    }

    /**
     * The returned Cursor is open, and the caller must close it. It reads the member table ordered
     * by upper(spell), so letters sort without regard to case.
     */
    public Cursor findAllAddressBean() {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase db = dbUtils.getDatabase();
        try {
            dbUtils.createTableIfNotExist(Address_arrEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return db.rawQuery("select * from member order by upper(spell) asc",
                null);
    }

    /**
     * Each row is one sortLetters value with its row count, which is enough to build section
     * headers for an index. Returns null if creating the table throws DbException.
     */
    public Cursor findSections() {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase db = dbUtils.getDatabase();
        try {
            dbUtils.createTableIfNotExist(Address_arrEntity.class);
            return db
                    .rawQuery(
                            "select sortLetters,COUNT(*) as count from member GROUP BY sortLetters order by upper(sortLetters) asc",
                            null);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rows are paged by limit and offset: for pageIndex 2 and pageSize 20, the offset is 40, so
     * rows 41 to 60 are returned. When a key is given, it must appear in the name or the mobile
     * field.
     */
    public JSONObject getSearchAddress(String key, int pageIndex, int pageSize) {
        List<Address_arrEntity> addresses = new ArrayList<>();
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase db = dbUtils.getDatabase();
        Cursor cursor = null;
        try {
            dbUtils.createTableIfNotExist(Address_arrEntity.class);
            if (key== "" || key ==null) {
                addresses = dbUtils.findAll(Selector.from(Address_arrEntity.class).limit(pageSize).offset(pageSize*pageIndex));
            } else {
                addresses = dbUtils.findAll(Selector.from(Address_arrEntity.class).
                        where("name", "like", "%"+key+"%").
                        or("mobile", "like", "%"+key+"%").limit(pageSize).offset(pageSize*pageIndex));
            }

            // This count covers the whole customer_address table, not just the rows that matched
            // the search, so it does not shrink when a key is used.
            cursor = db.rawQuery("select count(*) from customer_address",null);
            int count = 0;
            if (cursor.getCount()>0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }

            // Built in the same order as addresses, so index i in "customer" belongs to index i in
            // "address". An entry is null when no member row matches.
            List<MemberBean>  customers = new ArrayList<>();
            for (int i =0; i<addresses.size();i++){
                // Looks up each address's owner; findFirst returns null when no member row matches,
                // and then the customer name is left unset.
                MemberBean customer = dbUtils.findFirst(Selector.from(MemberBean.class).where("_id", "=", addresses.get(i).getCustomer_id()));
                if (customer != null) {
                    addresses.get(i).setCustomerName(customer.getTruename());
                }
                customers.add(customer);
            }
            Logger.error("ddddddd,","key："+key+", pageIndex:"+pageIndex+", pageSize:"+pageSize+", size:"+addresses.size()+", count:"+count);
            Object addressesdata = JSON.toJSON(addresses);
            Object consumersdata = JSON.toJSON(customers);
            JSONObject data = new JSONObject();
            data.put("address",addressesdata);
            data.put("customer",consumersdata);
            data.put("count",count);
            return data;

        } catch (DbException e) {
            // On a database error, the stored customer update time is reset to 0 and the method
            // returns null.
            e.printStackTrace();
            ShopConfig.getInstance().setCustomerUpdateTime(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }finally{
            // Only the count query cursor is opened here, and it is closed on every path,
            // including the error returns.
            if (cursor!=null && !cursor.isClosed()) {
                cursor.close();
            }
        }


        return null;
    }

    /**
     * Removes only rows flagged deleted = 1, so rows marked deleted elsewhere stay in the table
     * until this runs.
     */
    public void removeAllInvaildData() {
        DbUtils dbUtils = dbDao.getDBUtils();
        try {
            dbUtils.delete(Address_arrEntity.class,
                    WhereBuilder.b("deleted", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses save, not saveOrUpdate, so this always tries to insert a new row.
     */
    public void saveAddress(Address_arrEntity address) {
        DbUtils dbUtils = dbDao.getDBUtils();
        CharacterParser parse = CharacterParser.getInstance();

        updateSortLetter(parse, address);
        try {
            dbUtils.save(address);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for an empty list. On the first DbException, the loop stops and returns false.
     * Addresses saved before the failure stay in the table, because no transaction wraps the loop.
     */
    public boolean saveOrUpdateAddressBeans(List<Address_arrEntity> addresses) {
        boolean result = true;
        DbUtils dbUtils = dbDao.getDBUtils();
        CharacterParser parse = CharacterParser.getInstance();

        for (Address_arrEntity address : addresses) {
            try {
                updateSortLetter(parse, address);
                dbUtils.saveOrUpdate(address);
            } catch (DbException e) {
                e.printStackTrace();
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Plain SQL UPDATE keyed on _id = addr_id. The bind array must follow the order of the
     * placeholders, and sort letters and spelling are not recomputed.
     */
    public void updateCustomerAddressInfo(Address_arrEntity address) {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase db = dbUtils.getDatabase();
        try {
            dbUtils.createTableIfNotExist(Address_arrEntity.class);
            String sql = "UPDATE customer_address SET name = ? ,province = ? , city = ? ,district = ?"
                    + " , zip_code_path = ? , address1 = ? , mobile = ? , zipcode = ?"
                    + " WHERE _id = ?";
            db.execSQL(sql, new Object[]{address.getName(), address.getProvince(), address.getCity(),
                    address.getDistrict(), address.getZip_code_path(), address.getAddress1(), address.getMobile(),
                    address.getZipcode(), address.getAddr_id()});
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the pinyin is "zhangsan", the sort letter becomes "Z" and the spell becomes "zhangsan".
     * The spell keeps its case, which is why the queries order by upper(spell). An empty result,
     * or one starting with a non-letter, stores "#" in both fields.
     */
    private void updateSortLetter(CharacterParser parse, Address_arrEntity member) {
        // 汉字转换成拼音
        String pinyin = parse.getSelling(AddressUtil.getNameWithoutDefault1(member));
        if (!TextUtils.isEmpty(pinyin)) {
            // 正则表达式，判断首字母是否是英文字母
            // 如果不是，就赋值为#
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                member.setSortLetters(sortString.toUpperCase());
                member.setSpell(pinyin);
                return;
            }
        }
        member.setSortLetters("#");
        member.setSpell("#");
    }
}
