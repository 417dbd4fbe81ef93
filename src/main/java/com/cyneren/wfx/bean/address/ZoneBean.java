/*
 * Plain record of one address-picker zone, mapped by the xUtils annotations to the local "zone"
 * table, where each zone points to its parent through parent_id.
 */
package com.cyneren.wfx.bean.address;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One zone (province, city or district) of the address picker. Provinces have parent_id 1; a
 * zone's children are listed under its zip_code in the cached zone map, or found by parent_id in
 * the local table.
 */
@Table(name = "zone")
public class ZoneBean {

    /**
     * Primary key of the row. NoAutoIncrement makes xUtils store the id as given instead of
     * generating one, so the id from the zone data must be set before saving; two zones with the
     * same id clash on the key.
     */
    @Id
    @NoAutoIncrement
    private int id;
    /**
     * Id of the enclosing zone; 1 for a province.
     */
    private int parent_id;
    private String name;
    /**
     * Kept as text.
     */
    private String zip_code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }
}
