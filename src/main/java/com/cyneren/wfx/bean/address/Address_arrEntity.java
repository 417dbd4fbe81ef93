/*
 * Models one customer shipping address that is stored in the customer_address table and built from
 * query rows. CursorToBean makes an instance from the current row of a Cursor. fetchLocation joins
 * province, city and district into one label, and toTradeShip copies the delivery fields into a
 * TradeShip. Public fields and accessors reach the same state, so either can be used to read or
 * change it.
 */
package com.cyneren.wfx.bean.address;

import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.trade.batchCreateTrade.TradeShip;

/**
 * CursorToBean looks up columns of this table by name, so its column strings must follow any
 * change to the field mapping.
 */
@Table(name = "customer_address")
public class Address_arrEntity extends BaseData {
    private static final long serialVersionUID = -946761873057802669L;

    /**
     * The key lives in the _id column, not addr_id. NoAutoIncrement means the database does not
     * generate it, so the value must be set before saving. CursorToBean reads it back from _id.
     */
    @Column(column = "_id")
    @Id
    @NoAutoIncrement
    public String addr_id;

    public String address1;

    public String address2;

    public String city;

    public String country;

    public int created_at;
    public int default_tag;

    public String district;

    public String mobile;

    public String name;

    public String province;

    public String tel;

    public int updated_at;

    public String zip_code_path;
    public String supplier_id;
    public String customer_id;
    public String id_type;//证件类型
    public String id_number;//证件编号
    /**
     * zip and zipcode are separate fields. CursorToBean fills only zipcode, while toTradeShip
     * copies only zip, so a TradeShip made from a cursor-built address has a null zip unless zip
     * was set some other way.
     */
    public String zip;
    public String trade_id;

    public String zipcode;
    /**
     * These three have no public field, only accessors. CursorToBean fills spell and sortLetters,
     * while customerName is set only through its setter.
     */
    private String customerName;
    private String spell;
    private String sortLetters;

    public Address_arrEntity() {
    }

    /**
     * Reads the row the cursor currently points at, without moving or closing the cursor, and
     * copies twelve columns by name into a new instance. Fields with no column here keep their
     * defaults of null or 0: address2, country, tel, zip, default_tag, id_type, id_number and the
     * timestamps.
     */
    public static Address_arrEntity CursorToBean(Cursor cursor) {
        int addr_id = cursor.getColumnIndex("_id");
        int fr_customer_id = cursor.getColumnIndex("customer_id");
        int fr_name = cursor.getColumnIndex("name");
        int fr_province = cursor.getColumnIndex("province");
        int fr_city = cursor.getColumnIndex("city");
        int fr_district = cursor.getColumnIndex("district");
        int fr_zip_code_path = cursor.getColumnIndex("zip_code_path");
        int fr_address1 = cursor.getColumnIndex("address1");
        int fr_zipcode = cursor.getColumnIndex("zipcode");
        int fr_mobile = cursor.getColumnIndex("mobile");
        int fr_spell = cursor.getColumnIndex("spell");
        int fr_sortLetters = cursor.getColumnIndex("sortLetters");

        Address_arrEntity address = new Address_arrEntity();
        address.setAddr_id(cursor.getString(addr_id));
        address.setCustomer_id(cursor.getString(fr_customer_id));
        address.setName(cursor.getString(fr_name));
        address.setProvince(cursor.getString(fr_province));

        address.setCity(cursor.getString(fr_city));
        address.setDistrict(cursor.getString(fr_district));
        address.setZip_code_path(cursor.getString(fr_zip_code_path));
        address.setAddress1(cursor.getString(fr_address1));
        address.setZipcode(cursor.getString(fr_zipcode));
        address.setMobile(cursor.getString(fr_mobile));
        address.setSortLetters(cursor.getString(fr_sortLetters));
        address.setSpell(cursor.getString(fr_spell));
        return address;
    }

    /**
     * Appends fixed province, city and district suffixes. For example, province 浙江, city 杭州 and
     * district 西湖 give 浙江省杭州市西湖区. A null province makes the StringBuilder constructor throw
     * NullPointerException, while a null city or district is appended as the text null.
     */
    public String fetchLocation() {
        return new StringBuilder(province)
                .append("省")
                .append(city)
                .append("市")
                .append(district)
                .append("区")
                .toString();
    }

    public String getAddr_id() {
        return addr_id;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getCreated_at() {
        return created_at;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public int getDefault_tag() {
        return default_tag;
    }

    public String getDistrict() {
        return district;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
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

    public String getTel() {
        return tel;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public String getZip_code_path() {
        return zip_code_path;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setDefault_tag(int default_tag) {
        this.default_tag = default_tag;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * @param sortLetters the sortLetters to set
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Unlike the other setters in this class, returns this so calls can be chained.
     */
    public Address_arrEntity setSpell(String spell) {
        this.spell = spell;
        return this;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public void setZip_code_path(String zip_code_path) {
        this.zip_code_path = zip_code_path;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Builds a new TradeShip from eleven delivery fields. The ids, customer fields, id type and
     * number, zipcode and the timestamps are not carried over, and each string reference is shared
     * rather than copied.
     */
    public TradeShip toTradeShip() {
        TradeShip ship = new TradeShip();
        ship.address1 = this.address1;
        ship.address2 = this.address2;
        ship.city = this.city;
        ship.country = this.country;
        ship.district = this.district;
        ship.mobile = this.mobile;
        ship.province = this.province;
        ship.name = this.name;
        ship.tel = this.tel;
        ship.zip_code_path = this.zip_code_path;
        ship.zip = this.zip;
        return ship;
    }
}
