/*
 * Public-field record of one feed entry and its nested post, product card and supplier parts, with
 * no logic.
 */
package com.cyneren.wfx.bean.dynamic;

import java.util.List;

/**
 * One entry of a supplier's feed (old feed screens): the post itself, whether the shop liked it
 * (is_liked 1 liked, 2 not), its comments and the supplier who posted it.
 */
public class Dynamic {
    public Feed feed;
    /**
     * An int flag rather than a boolean, so 0 (the default when unset) means neither liked nor not
     * liked.
     */
    public int is_liked;
    public List<Comment> comment_arr;
    public Supplier supplier;

    /**
     * Static nested class, so instances exist without an enclosing Dynamic.
     */
    public static class Feed {
        public String id;
        public String supplier_id;
        public String msg;
        public long created_at;
        public int liked_num;
        public int reply_num;
        /**
         * Pictures; w and h are integer strings.
         */
        public Feed_Img[] image;
        /**
         * The product the post links to, or null.
         */
        public Card card;
    }

    public static class Card {
        public String id;
        public String desc;
        public String image;
        /**
         * Text, not a number; parse it before doing any arithmetic.
         */
        public String price;
    }

    public static class Supplier {
        public String supplier_id;
        public String supplier_title;
        public String pic_path;
    }
}
