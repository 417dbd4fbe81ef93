/*
 * Copies seven address fields (id, street line, province, city, district, mobile, name) from a
 * stored address entity into a holder with public fields.
 */
package com.cyneren.wfx.bean.address;

public class AddressToJs {



    public String addr_id;
    public String address1;
    public String city;
    public String district;
    public String mobile;
    public String name;
    public String province;

    /**
     * Each string reference is shared with the entity, and a null entity throws
     * NullPointerException at the first field read.
     */
    public static AddressToJs fromAddress(Address_arrEntity entity) {
        AddressToJs address = new AddressToJs();
        address.addr_id = entity.addr_id;
        address.address1 = entity.address1;
        address.city = entity.city;
        address.name = entity.name;
        address.district = entity.district;
        address.mobile = entity.mobile;
        address.province = entity.province;
        return address;
    }
}
