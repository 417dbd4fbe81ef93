/*
 * Keeps customer (member) rows in the local database, and reads them back for an alphabetical list
 * with section headers and a paged search. Saving a member first derives its sort letter and
 * pinyin spelling from the name. The batch save also stores each member's address list through
 * CustomerAddressDao, so member and address tables are filled together. Raw SQL statements go to
 * the SQLiteDatabase behind DbDao's DbUtils, and the list queries create the member table first if
 * it is missing.
 */
package com.cyneren.wfx.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.comm.CharacterParser;

import java.util.ArrayList;
import java.util.List;

public class CustomerDao {
    private DbDao dbDao;

    public CustomerDao() {
        dbDao = DbDao.getInstance(false);
    }

    /**
     * No try block here, so an SQL error reaches the caller. The count rises by exactly one per
     * call, so calling it twice for one new address counts that address twice.
     */
    public void autoUpdateAddressCount(String customerId) {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase sqLiteDatabase = dbUtils.getDatabase();
        String sql = "UPDATE member SET address_count = address_count +1 where _id = ?";
        sqLiteDatabase.execSQL(sql, new Object[]{customerId});

    }

    /**
     * 删除联系人中 指定的一个customer_id的内容的数据
     */
    public void deleteCustomerByCustomerId(String customerId) {
        DbUtils dbUtils = dbDao.getDBUtils();
        try {
            dbUtils.deleteById(MemberBean.class, customerId);
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }

    }

    /**
     * Returns an open Cursor sorted by upper(spell), and the caller must close it. The table is
     * created first, so the query works on an empty database.
     */
    public Cursor findAllMemberBean() {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase db = dbUtils.getDatabase();
        try {
            dbUtils.createTableIfNotExist(MemberBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return db.rawQuery("select * from member order by upper(spell) asc",
                null);
    }

    /**
     * Gives one row per sortLetters value with its count, for section headers. Returns null if
     * creating the table fails.
     */
    public Cursor findSections() {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase db = dbUtils.getDatabase();
        try {
            dbUtils.createTableIfNotExist(MemberBean.class);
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
     * Fixed page size of 10: page 3 gives offset 30, which is rows 31 to 40. Matches the key
     * inside nickname or mobile. If the query throws, the empty list created first is returned.
     */
    public List<MemberBean> getSearchMembers(String key, int page) {
        List<MemberBean> members = new ArrayList<>();
        DbUtils dbUtils = dbDao.getDBUtils();
        try {
            members = dbUtils.findAll(Selector.from(MemberBean.class)
                    .where("nickname", "like", "%" + key + "%")
                    .or("mobile", "like", "%" + key + "%")
                    .limit(10)
                    .offset(page * 10));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return members;

    }

    /**
     * Deletes only the rows whose deleted flag equals 1.
     */
    public void removeAllInvaildData() {
        DbUtils dbUtils = dbDao.getDBUtils();
        try {
            dbUtils.delete(MemberBean.class, WhereBuilder.b("deleted", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveMember(MemberBean member) {
        DbUtils dbUtils = dbDao.getDBUtils();
        CharacterParser parse = CharacterParser.getInstance();

        updateSortLetter(parse, member);
        try {
            dbUtils.save(member);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result starts false, so an empty list returns false. Each member is saved before its
     * addresses. The loop stops at the first address batch that fails, but a DbException on a
     * member only sets false and moves on to the next member, and that member can set the result
     * back to true.
     */
    public boolean saveOrUpdateMemberBeans(List<MemberBean> members) {
        Boolean result = false;
        DbUtils dbUtils = dbDao.getDBUtils();
        CharacterParser parse = CharacterParser.getInstance();

        CustomerAddressDao customerAddressDao = new CustomerAddressDao();

        for (MemberBean member : members) {
            try {
                updateSortLetter(parse, member);
                dbUtils.saveOrUpdate(member);
                 result = customerAddressDao.saveOrUpdateAddressBeans(member.getAddress_arr());
                if (!result){
                    break;
                }
            } catch (DbException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * Updates only nickname, mobile, note and truename, matching _id to customer_id. The sort
     * letters and spell columns are left as they were, even when the name changes.
     */
    public void updateCustomerInfo(MemberBean member) {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase db = dbUtils.getDatabase();
        try {
            dbUtils.createTableIfNotExist(MemberBean.class);
            String sql = "UPDATE member SET nickname = ? ,mobile = ?"
                    + " , note = ? ,truename = ?"
                         + " WHERE _id = ?";
            db.execSQL(sql, new Object[]{member.getNickname(), member.getMobile(), member.getNote(),
                    member.getTruename(), member.getCustomer_id()});
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as in the address DAO, but the source name comes from getNameWithoutDefault. Only
     * a first pinyin letter from A to Z becomes the sort letter, and anything else stores "#".
     */
    private void updateSortLetter(CharacterParser parse, MemberBean member) {
        // 汉字转换成拼音
        String pinyin = parse.getSelling(AddressUtil.getNameWithoutDefault(member));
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
