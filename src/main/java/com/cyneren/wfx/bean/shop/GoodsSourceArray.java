/*
 * Describes one featured goods source as parsed from JSON: its id, logo, credit level, product
 * count, a list of sample Products, its supplier teams, auth info and share texts. Both nested
 * classes are plain field holders. SUPPLIER and INDEP_TEAM are string constants offered to
 * callers, and no code in this class reads them.
 */
package com.cyneren.wfx.bean.shop;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.supplier.AuthInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 精选货源
 */
public class GoodsSourceArray implements Serializable {

    private static final long serialVersionUID = -6294546254484627706L;

    public static final String SUPPLIER = "supplier";
    public static final String INDEP_TEAM = "indep_team";

    /**
     * Extends ProductBase, so each sample product carries the inherited ProductBase fields next to
     * these five.
     */
    public static class Products extends ProductBase{
        public String product_title;
        public String product_id;
        public String max_retail_price;
        public String product_img;
        public String team_id;
    }

    public static class SupplierTeams implements Serializable {
        public String Team_id;
        public String team_name;
    }

    public String show_tag;
    public int yl_fee_vip;
    public String id;
    public String logo;
    public String title;
    public String auth_type;
    public int credit_level;
    public int product_count;
    public List<Products> products;
    public List<SupplierTeams> supplier_teams;
    public int creatd_at;
    public AuthInfo auth_info;
    public String type;
    public String share_title;
    public String share_desc;
    public String share_url;
}
