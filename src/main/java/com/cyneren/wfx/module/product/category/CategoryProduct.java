/*
 * A plain holder for one parsed reply: only getters and setters, no logic. The field names match
 * the reply's JSON keys, so the fields can be filled by name.
 */
package com.cyneren.wfx.module.product.category;

import java.util.List;

/**
 * One page of a category's product list (/api/wfx/wfx/bproduct/list): the list's total and its
 * products.
 */
public class CategoryProduct {
    /**
     * The list's total is separate from the page, so it can be larger than the size of
     * product_arr.
     */
    private int count;
    /**
     * Holds only the products of this page. It stays null until it is set.
     */
    private List<ProductArrBean> product_arr;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ProductArrBean> getProduct_arr() {
        return product_arr;
    }

    public void setProduct_arr(List<ProductArrBean> product_arr) {
        this.product_arr = product_arr;
    }

    /**
     * One row of the list. It carries both bproduct_id and product_id exactly as the reply sends
     * them.
     */
    public static class ProductArrBean {
        private String bproduct_id;
        private String product_id;
        private String title;
        private String img;
        /**
         * Stays null when nothing sets it, so readers must handle a missing list.
         */
        private List<String> tags;

        public String getBproduct_id() {
            return bproduct_id;
        }

        public void setBproduct_id(String bproduct_id) {
            this.bproduct_id = bproduct_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
