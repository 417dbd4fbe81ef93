/*
 * Each field is private, with one getter and one setter that store and return the value unchanged.
 * Nothing is validated or derived here: zip_code_path is not built from province, city and
 * district, so the caller must set it to match them. Any field never set stays null.
 */
package com.cyneren.wfx.bean.address;

/**
 * An address as sent to the server when one is created or changed (JSON "data" field); the
 * zip_code_path holds the zone codes of province, city and district.
 */
public class HttpAddressBean {

    private String name;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address1;
    /**
     * Kept apart from zipcode; neither one is filled from the other.
     */
    private String zip_code_path;
    private String zipcode;
    /**
     * Also a plain field: this bean does not fill it from the signed-in user.
     */
    private String passport_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getZip_code_path() {
        return zip_code_path;
    }

    public void setZip_code_path(String zip_code_path) {
        this.zip_code_path = zip_code_path;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }
}
