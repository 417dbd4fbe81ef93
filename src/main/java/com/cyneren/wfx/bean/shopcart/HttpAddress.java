/*
 * Carries a province and a zip code path as private strings on top of BaseData. It has plain
 * getters and setters that return void, so nothing is checked or derived.
 */
package com.cyneren.wfx.bean.shopcart;

import com.cyneren.wfx.bean.BaseData;

public class HttpAddress extends BaseData {

    private String province;
    public String getProvince() {
        return province;
    }
    public String getZip_code_path() {
        return zip_code_path;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public void setZip_code_path(String zip_code_path) {
        this.zip_code_path = zip_code_path;
    }
    private String zip_code_path;

}
