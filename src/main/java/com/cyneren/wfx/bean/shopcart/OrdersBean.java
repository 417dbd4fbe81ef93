/*
 * Holds the server's fields for one cart line next to one purely local flag; the getters and
 * setters only copy values, so every check (stock against quantity, whether the line is published)
 * is left to the code that reads them. Because the class is Serializable, a non-null PriceBean or
 * SkuBean that is not itself Serializable makes writing the object fail; PropsArrBean is.
 */
package com.cyneren.wfx.bean.shopcart;

import com.cyneren.wfx.bean.product.SkuBean;

import java.io.Serializable;
import java.util.List;

/**
 * One SKU line of a supplier's cart: what was chosen and how many, and the product details the
 * server sends back for it (price, stock, published state, ...). isChecked is the local selection.
 */
public class OrdersBean implements Serializable {
    /**
     * Fixed serialization id; a stored copy reads back into this class only while the value
     * matches.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to false, so every new line starts unselected until setIsChecked is called.
     */
    private boolean isChecked;
    private String sku_id;
    private String team_id;
    private String product_id;
    private String product_title;
    private String product_type;
    private String img;
    /**
     * Stock is text while quantity is a long, so comparing the two needs a parse first, which
     * fails on an empty or non-numeric value.
     */
    private String stock;
    private long quantity;
    /**
     * published, has_sale and has_coupon are int flags kept exactly as given; no range is checked
     * here.
     */
    private int published;
    private int has_sale;
    private int has_coupon;
    private int position;
    private PriceBean price;
    /**
     * One PropsArrBean per chosen property; null until set.
     */
    private List<PropsArrBean> props_arr;
    private SkuBean sku;

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public int getHas_sale() {
        return has_sale;
    }

    public void setHas_sale(int has_sale) {
        this.has_sale = has_sale;
    }

    public int getHas_coupon() {
        return has_coupon;
    }

    public void setHas_coupon(int has_coupon) {
        this.has_coupon = has_coupon;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public PriceBean getPrice() {
        return price;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }

    public List<PropsArrBean> getProps_arr() {
        return props_arr;
    }

    public void setProps_arr(List<PropsArrBean> props_arr) {
        this.props_arr = props_arr;
    }

    public SkuBean getSku() {
        return sku;
    }

    public void setSku(SkuBean sku) {
        this.sku = sku;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
