/*
 * Carries a supplier's shop profile as mostly public fields, with nested RateInfo, SubRateInfo and
 * SupplierTeams types for ratings and teams, and a product_arr list of Product_Arr entries.
 * Getters only read fields and setters only assign them. All setters except setNew_product_count
 * return this, so calls can be chained. Nothing is validated or derived here, so a field stays
 * null or zero unless the code filling the object sets it.
 */
package com.cyneren.wfx.bean.shop;

import java.io.Serializable;
import java.util.List;

public class Supplier_Arr implements Serializable{



    /**
     * Java serialization compares this id when reading, so changing it makes instances serialized
     * earlier unreadable.
     */
    private static final long serialVersionUID = 4843464767363307183L;

    public String id;
    /**
     * 店主id
     */
    public String passport_id;
    /**
     * 供应商id
     */
    public String supplier_id;
    /**店主名字*/
    public String supplier_title;
    /**
     * Like the other codes and flags in this class, this is kept exactly as received, and no
     * method here interprets it.
     */
    public String apply_b_type;
    /**
     * Nothing initialises this list, so it is null unless it is assigned.
     */
    public List<SupplierTeams> supplier_teams;

    /**店主类型*/
    public String type;

    public String nick;
    /**店主头像*/
    public String pic_path;
    public String logo;


    public String share_title;
    public String share_desc;
    public String share_url;

    public String desc;
    /**
     * Nothing here creates a RateInfo, so this is null until it is assigned.
     */
    public RateInfo rate_info;
    public int follow_count; //粉丝数
    /**
     * Stored as a plain int with no range check, and it is 0 when unset, like every other int
     * field here.
     */
    public int authenticated;
    public int bshop_count; //店铺

    public int product_count;
    public int cid;
    public String auth_type;
    public String bulletin;//商圈公告
    public String source;
    public String supplier_banner;

    public String location;
    public String url;
    public String official_team_id;

    public String spm;
    /**
     * The only private field in this class, so other code reaches it through getClick_url and
     * setClick_url, while the other fields are read directly.
     */
    private String click_url;

    /**
     * 供应链类型
     */
    public String chat_supplier_type;
    public String chat_supplier_title;
    public String chat_pic_path;
    public int credit_level;
    public int enable_qq;
    public int yl_fee_vip;
    /**
     * The explicit 0 is the same as Java's default for int, so a new instance reports no new
     * products until this is set.
     */
    public int new_product_count = 0;

    public int product_new = 0;

    /**
     * These timestamps are long, while RateInfo's created_at and updated_at are int, so copying
     * from here into RateInfo needs a cast.
     */
    public long created_at;
    public long updated_at;
    public String split_rule;
    public int split_cycle;

    public Info info;



    /**
     * Describes each rating aspect (delivery, description and service) by an int score, a string
     * rate, an average rate string and a SubRateInfo. It also holds a re-buy rate and a count.
     */
    public static class RateInfo implements Serializable {
        public int service_score;
        public int deliver_score;
        public String deliver_rate;
        public String service_rate;
        public int desc_score;
        public String desc_rate;
        public String supplier_id;
        public int created_at;
        public int updated_at;
        public int count;
        public String avg_deliver_rate;
        public String avg_desc_rate;
        public String avg_service_rate;
        public String re_buy_rate;
        public SubRateInfo deliver_rate_info;
        public SubRateInfo desc_rate_info;
        public SubRateInfo service_rate_info;


        /**
         * Pairs a name with a color string for one rating aspect; it has no methods, so both
         * fields are read and written directly.
         */
        public static class SubRateInfo implements Serializable {

            public String name;


            public String color;
        }
    }




    /**
     * Identifies one team by id and name; instances are kept in supplier_teams.
     */
    public static class SupplierTeams implements Serializable {
        public String team_id;
        public String team_name;
    }

    /**
     * The getter returns this same list reference, so changes made through it also change this
     * object.
     */
    public List<Product_Arr> product_arr;

    /**
     * Each getter returns its field unchanged, with no null default and no copy.
     */
    public String getApply_b_type() {
        return apply_b_type;
    }

    public int getAuthenticated() {
        return authenticated;
    }

    public int getBshop_count() {
        return bshop_count;
    }

    public String getBulletin() {
        return bulletin;
    }

    public String getChat_pic_path() {
        return chat_pic_path;
    }

    public String getChat_supplier_title() {
        return chat_supplier_title;
    }

    public String getChat_supplier_type() {
        return chat_supplier_type;
    }

    public int getCid() {
        return cid;
    }

    public String getClick_url() {
        return click_url;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getDesc() {
        return desc;
    }

    public int getEnable_qq() {
        return enable_qq;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public Info getInfo() {
        return info;
    }

    public String getLocation() {
        return location;
    }

    public int getNew_product_count() {
        return new_product_count;
    }

    public String getNick() {
        return nick;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public String getPic_path() {
        return pic_path;
    }

    public List<Product_Arr> getProduct_arr() {
        return product_arr;
    }

    public int getProduct_count() {
        return product_count;
    }

    public int getProduct_new() {
        return product_new;
    }

    public String getSource() {
        return source;
    }

    public int getSplit_cycle() {
        return split_cycle;
    }

    public String getSplit_rule() {
        return split_rule;
    }

    public String getSpm() {
        return spm;
    }

    public String getSupplier_banner() {
        return supplier_banner;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getSupplier_title() {
        return supplier_title;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }



    /**
     * Each of these setters assigns its field and returns this. For example, new
     * Supplier_Arr().setCid(3).setProduct_count(10) leaves cid 3 and product_count 10 on one
     * instance.
     */
    public Supplier_Arr setApply_b_type(String apply_b_type) {
        this.apply_b_type = apply_b_type;
        return this;
    }

    public Supplier_Arr setAuthenticated(int authenticated) {
        this.authenticated = authenticated;
        return this;
    }

    public Supplier_Arr setBshop_count(int bshop_count) {
        this.bshop_count = bshop_count;
        return this;
    }

    public Supplier_Arr setBulletin(String bulletin) {
        this.bulletin = bulletin;
        return this;
    }

    public Supplier_Arr setChat_pic_path(String chat_pic_path) {
        this.chat_pic_path = chat_pic_path;
        return this;
    }

    public Supplier_Arr setChat_supplier_title(String chat_supplier_title) {
        this.chat_supplier_title = chat_supplier_title;
        return this;
    }

    public Supplier_Arr setChat_supplier_type(String chat_supplier_type) {
        this.chat_supplier_type = chat_supplier_type;
        return this;
    }

    public Supplier_Arr setCid(int cid) {
        this.cid = cid;
        return this;
    }

    public Supplier_Arr setClick_url(String click_url) {
        this.click_url = click_url;
        return this;
    }

    public Supplier_Arr setCreated_at(long created_at) {
        this.created_at = created_at;
        return this;
    }

    public Supplier_Arr setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public Supplier_Arr setEnable_qq(int enable_qq) {
        this.enable_qq = enable_qq;
        return this;
    }

    public Supplier_Arr setFollow_count(int follow_count) {
        this.follow_count = follow_count;
        return this;
    }

    public Supplier_Arr setInfo(Info info) {
        this.info = info;
        return this;
    }

    public Supplier_Arr setLocation(String location) {
        this.location = location;
        return this;
    }

    /**
     * This setter returns void, so it must be called on its own and cannot continue a chain.
     */
    public void setNew_product_count(int new_product_count) {
        this.new_product_count = new_product_count;
    }

    public Supplier_Arr setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public Supplier_Arr setPassport_id(String passport_id) {
        this.passport_id = passport_id;
        return this;
    }

    public Supplier_Arr setPic_path(String pic_path) {
        this.pic_path = pic_path;
        return this;
    }

    /**
     * Stores the caller's list reference, so later changes to that list also show up through
     * getProduct_arr.
     */
    public Supplier_Arr setProduct_arr(List<Product_Arr> product_arr) {
        this.product_arr = product_arr;
        return this;
    }

    public Supplier_Arr setProduct_count(int product_count) {
        this.product_count = product_count;
        return this;
    }

    public Supplier_Arr setProduct_new(int product_new) {
        this.product_new = product_new;
        return this;
    }

    public Supplier_Arr setSource(String source) {
        this.source = source;
        return this;
    }

    public Supplier_Arr setSplit_cycle(int split_cycle) {
        this.split_cycle = split_cycle;
        return this;
    }

    public Supplier_Arr setSplit_rule(String split_rule) {
        this.split_rule = split_rule;
        return this;
    }

    public Supplier_Arr setSpm(String spm) {
        this.spm = spm;
        return this;
    }

    public Supplier_Arr setSupplier_banner(String supplier_banner) {
        this.supplier_banner = supplier_banner;
        return this;
    }

    public Supplier_Arr setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
        return this;
    }

    public Supplier_Arr setSupplier_title(String supplier_title) {
        this.supplier_title = supplier_title;
        return this;
    }

    public Supplier_Arr setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
        return this;
    }

    public Supplier_Arr setUrl(String url) {
        this.url = url;
        return this;
    }

}
