/*
 * Describes one product image by url, pixel width and height, position, mark, photo and product
 * ids, and int created and updated times, extending BaseData. It only stores values: it does no
 * sorting, scaling or url checking.
 */
package com.cyneren.wfx.bean.product;

import com.cyneren.wfx.bean.BaseData;

/**
 * 商品图片bean
 *
 */
public class PhotoBean extends BaseData {

    private int created_at;
    /**
     * Width and height stay 0 until set, so a ratio such as width / height needs a zero check
     * first.
     */
    private int height;
    private String mark;
    /**
     * photo_id is an int while product_id is a String, so the two ids cannot be compared without
     * converting one of them.
     */
    private int photo_id;
    /**
     * Stored as given; nothing in this class orders photos by it, so any ordering is up to
     * callers.
     */
    private int position;
    private String product_id;
    private int updated_at;
    private String url;
    private int width;

    public int getCreated_at() {
        return created_at;
    }

    public int getHeight() {
        return height;
    }

    public String getMark() {
        return mark;
    }

    public int getPhoto_id() {
        return photo_id;
    }

    public int getPosition() {
        return position;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setPhoto_id(int photo_id) {
        this.photo_id = photo_id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
