/*
 * Models one feed entry: a list_type tag, the post content (Posts with images and an optional
 * Card), recommendation info, and publisher and group PersonInfo. Most of it is read straight from
 * public fields. fetchDateFormatted formats posts.created_at lazily and caches the text on the
 * post. hasSavedPicWord is a volatile flag that can be read and set from different threads.
 */
package com.cyneren.wfx.bean;

import android.text.TextUtils;

import com.cyneren.wfx.comm.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * 文件名：PostBean
 * 描    述：邀友分享详情
 *
 */
public class PostBean implements Serializable {
    private static final long serialVersionUID = 2770979493323639270L;

    /*************************
     * 推荐 ********** rec_posts<br>
     * 悦+ ********** posts<br>
     * 广告 ********** rec_ad<br>
     * 团 ********** rec_team<br>
     *************************/

    public static final String CARD_TYPE_GOODS = "goods"; //商品
    /**
     * Card.type takes one of these two values.
     */
    public static final String CARD_TYPE_OTHER = "other"; //其它类型

    public static final String REC_POSTS = "rec_posts"; //推荐帖子列表
    public static final String POSTS = "posts"; //悦+帖子列表
    public static final String SUPPLIER_POSTS = "supplier_posts";
    public static final String REC_SUPPLIER_POSTS = "rec_supplier_posts";
    public static final String REC_AD = "rec_ad";         //推荐广告
    public static final String REC_TEAM = "rec_team";       //推荐的团

    /**
     * Holds one of the list constants above, e.g. REC_POSTS or REC_AD.
     */
    public String list_type; //'rec_posts','rec_ad','rec_supplier_posts','supplier_posts','posts'
    public Posts posts;
    public int is_liked; // 如果是邀友 也用这个字段来进行点赞
    public RecInfo rec_info;

    public PersonInfo publisher; //发布者信息
    public PersonInfo group;     //团队信息


    public static class RecInfo implements Serializable {

        private static final long serialVersionUID = -9164616900653424756L;

        public String rec_type;
        public String icon;
        public String title;
        public String recommend_id;
        public String enable_like;

    }


    public static class Posts implements Serializable {
        public static final int POST_TYPE_MATERIAL = 3;// 素材
        private static final long serialVersionUID = -6017203997353218584L;
        public String id;
        public String team_id;
        /**
         * A value of 3 equals POST_TYPE_MATERIAL.
         */
        public int type; // 1--图文 2--语音 3--素材
        public String title;    //标题
        public String content;     //内容
        public String orign_url;
        public int is_top; //是否置顶 0-否 1-是
        public int is_essence; //是否精华 0-否 1-是
        public PostImage front_cover; //封面图
        public List<PostImage> images;

        public String views_str;
        public int views;

        public int comment_num;
        public String liked_num_str;
        public int liked_num;

        public String short_url;

        /**
         * fetchDateFormatted multiplies this by 1000 before formatting, e.g. 1500000000 becomes
         * 1500000000000.
         */
        public long created_at;

        public int is_feed;
        public int is_visible;
        public int click_views;
        public String b_id;        //发布者shop ID
        public String passport_id;
        public String click_url;
        public String click_url1;

        public Card card;


        // 格式化后的发布时间, 为空时生成
        public String createdAtFormatted;
    }

    public static class PersonInfo implements Serializable {
        private static final long serialVersionUID = -67628603403548361L;
        public String name;     //显示姓名
        public String id;       //ID
        public String avatar;   //头像
        public String click_url;
        public String click_url1;


    }


    public static class PostImage implements Serializable {
        private static final long serialVersionUID = 5790523643825742062L;

        public String url;

        /**
         * Width and height are kept as strings; finalW and finalH are separate int fields that
         * this class does not derive from them.
         */
        public String h;
        public String w;

        public int finalW;
        public int finalH;
    }

    public static class Card implements Serializable {
        private static final long serialVersionUID = -7982159710147931597L;
        public String type;   // other 其它,goods 商品
        public String title;
        public String subtitle;
        public String img;
        public String desc;
        public String click_url;
        public String click_url1;
    }


    // 格式化字段
    public String fetchDateFormatted() {
        // posts must be non-null. The text is computed only when the cache is null or empty, so
        // later calls return the same relative-time string even as time passes.
        if (TextUtils.isEmpty(posts.createdAtFormatted)) {
            posts.createdAtFormatted = Utils.getRelayTime(posts.created_at * 1000);
        }
        return posts.createdAtFormatted;
    }


    /**
     * volatile makes a write from one thread visible to reads on another without locking.
     */
    private volatile boolean hasSavedPicWord;

    public boolean isHasSavedPicWord() {
        return hasSavedPicWord;
    }

    public void setHasSavedPicWord(boolean hasSavedPicWord) {
        this.hasSavedPicWord = hasSavedPicWord;
    }

}
