/*
 * Plain holder for a forwarded product's title, price and picture, each read and written through
 * one accessor pair.
 */
package com.cyneren.wfx.bean.my;

/**
 * A forwarded product as kept in a forward record's f_data.
 */
public class RelayProduct {

    private String title;
    /**
     * Text, not a number, so format or parse it as needed.
     */
    private String price;
    /**
     * Picture address, held as text.
     */
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
