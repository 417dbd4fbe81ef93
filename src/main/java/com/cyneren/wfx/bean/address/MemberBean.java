/*
 * Models a member record stored in the member table, with a cursor factory that rebuilds a light
 * copy from a query row. CursorToBean fills only the name, id, contact and sorting columns plus
 * the address count. It leaves the address list, profile and order statistics unset. A few setters
 * return this for chaining, while the rest return void.
 */
package com.cyneren.wfx.bean.address;

import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.cyneren.wfx.bean.BaseData;

import java.util.List;

/**
 * Stored through xUtils in the member table, whose key column _id holds customer_id.
 */
@Table(name = "member")
public class MemberBean extends BaseData {
    /**
     * CursorToBean never fills this list, so it stays null on beans built from a cursor.
     * address_count is read separately from its own column, and nothing here keeps it equal to the
     * list's size.
     */
    private List<Address_arrEntity> address_arr;
    private int address_count;

    private String avatar;

    private int birthday;

    private int created_at;
    /**
     * The primary key is written to the _id column. NoAutoIncrement means the caller must supply
     * it, because the database does not generate it.
     */
    @Column(column = "_id")
    @Id
    @NoAutoIncrement
    private String customer_id;

    private int deleted;
    private String email;

    private int gender;
    private String mobile;
    private int mobile_checked;

    private String nickname;

    private String note;

    private int orders_count;
    private String passport_id;
    private String shop_id;
    /**
     * CursorToBean restores these two with the names, but nothing in this class derives them from
     * nickname or truename, so whoever saves the bean must set them.
     */
    private String sortLetters;
    private String spell;
    private int total_spent;
    private String truename;
    /**
     * Held as a long, while created_at and birthday are int. setUpdated_at is one of the setters
     * that return this.
     */
    private long updated_at;


    /**
     * Reads the cursor's current row without moving or closing it and sets nine fields by column
     * name. _id becomes customer_id, and address_count is the only value read with getInt. Every
     * other field keeps its default of null or 0.
     */
    public static MemberBean CursorToBean(Cursor cursor) {
        int nickname = cursor.getColumnIndex("nickname");
        int truename = cursor.getColumnIndex("truename");
        int customer_id = cursor.getColumnIndex("_id");
        int passport_id = cursor.getColumnIndex("passport_id");
        int mobile = cursor.getColumnIndex("mobile");
        int shop_id = cursor.getColumnIndex("shop_id");
        int sortLetters = cursor.getColumnIndex("sortLetters");
        int address_count = cursor.getColumnIndex("address_count");
        int spell = cursor.getColumnIndex("spell");

        MemberBean bean = new MemberBean();

        bean.setNickname(cursor.getString(nickname));
        bean.setTruename(cursor.getString(truename));
        bean.setCustomer_id(cursor.getString(customer_id));
        bean.setShop_id(cursor.getString(shop_id));
        bean.setPassport_id(cursor.getString(passport_id));
        bean.setMobile(cursor.getString(mobile));
        bean.setSortLetters(cursor.getString(sortLetters));
        bean.setAddress_count(cursor.getInt(address_count));
        bean.setSpell(cursor.getString(spell));
        return bean;
    }


    public List<Address_arrEntity> getAddress_arr() {
        return address_arr;
    }

    public int getAddress_count() {
        return address_count;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBirthday() {
        return birthday;
    }

    public int getCreated_at() {
        return created_at;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMobile_checked() {
        return mobile_checked;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    public String getNote() {
        return note;
    }

    public int getOrders_count() {
        return orders_count;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    /**
     * @return the sortLetters
     */
    public String getSortLetters() {
        return sortLetters;
    }

    public String getSpell() {
        return spell;
    }

    public int getTotal_spent() {
        return total_spent;
    }

    public String getTruename() {
        return truename;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setAddress_arr(List<Address_arrEntity> address_arr) {
        this.address_arr = address_arr;
    }

    public void setAddress_count(int address_count) {
        this.address_count = address_count;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    /**
     * Returns this so calls can be chained. setNote, setSpell and setUpdated_at follow the same
     * pattern, unlike the void setters.
     */
    public MemberBean setDeleted(int deleted) {
        this.deleted = deleted;
        return this;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile_checked(int mobile_checked) {
        this.mobile_checked = mobile_checked;
    }

    /**
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public MemberBean setNote(String note) {
        this.note = note;
        return this;
    }

    public void setOrders_count(int orders_count) {
        this.orders_count = orders_count;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * @param sortLetters the sortLetters to set
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public MemberBean setSpell(String spell) {
        this.spell = spell;
        return this;
    }

    public void setTotal_spent(int total_spent) {
        this.total_spent = total_spent;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public MemberBean setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
        return this;
    }


}
