/*
 * Models one list entry as a tree of plain holder objects. A top-level record points to a
 * publisher, a group, a post, recommendation info and a recommended ad, and also holds an is_liked
 * integer. Each part has its own static nested class with getters and setters. Posts and ads carry
 * their own card and image-list classes, and further nested holders describe teams, dealers,
 * recommended teams and recommended posts. Nothing is computed or validated: each getter returns
 * what was last set, and object fields start as null.
 */
package com.cyneren.wfx.bean.index;

import java.util.List;

/**
 * Reference fields stay null until set, so a chain such as getPosts().getCard().getTitle() needs a
 * null check at each step.
 */
public class Index2 {

    private PublisherEntity publisher;
    /**
     * Kept as a raw string. Nothing here ties its value to which of the other fields are filled.
     */
    private String list_type;

    private GroupEntity group;
    private PostsEntity posts;
    private RecInfoEntity rec_info;
    /**
     * An int, not a boolean, so callers compare it against numbers; an instance whose setter was
     * never called reports 0.
     */
    private int is_liked;
    private RecAdEntity rec_ad;

    public GroupEntity getGroup() {
        return group;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public String getList_type() {
        return list_type;
    }

    /**
     * Null until setPosts is called, so check it before reaching into the post.
     */
    public PostsEntity getPosts() {
        return posts;
    }

    public PublisherEntity getPublisher() {
        return publisher;
    }

    public RecAdEntity getRec_ad() {
        return rec_ad;
    }

    public RecInfoEntity getRec_info() {
        return rec_info;
    }

    public void setGroup(GroupEntity group) {
        this.group = group;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public void setPosts(PostsEntity posts) {
        this.posts = posts;
    }

    public void setPublisher(PublisherEntity publisher) {
        this.publisher = publisher;
    }

    public void setRec_ad(RecAdEntity rec_ad) {
        this.rec_ad = rec_ad;
    }

    public void setRec_info(RecInfoEntity rec_info) {
        this.rec_info = rec_info;
    }

    /**
     * Has the same five string fields as GroupEntity but is a separate type, so one cannot be
     * passed where the other is expected without copying each field.
     */
    public static class PublisherEntity {
        private String id;
        private String name;
        private String avatar;
        /**
         * click_url and click_url1 are independent strings; neither setter touches the other, so
         * they may differ or one may be null.
         */
        private String click_url;
        private String click_url1;

        public String getAvatar() {
            return avatar;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getClick_url1() {
            return click_url1;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setClick_url1(String click_url1) {
            this.click_url1 = click_url1;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * Every field here, enable_like included, is a String and is returned as stored, without
     * conversion to a boolean or number.
     */
    public static class RecInfoEntity {
        private String title;
        private String rec_type;
        private String recommend_id;
        private String icon;
        private String enable_like;

        public String getEnable_like() {
            return enable_like;
        }

        public String getIcon() {
            return icon;
        }

        public String getRec_type() {
            return rec_type;
        }

        public String getRecommend_id() {
            return recommend_id;
        }

        public String getTitle() {
            return title;
        }

        public void setEnable_like(String enable_like) {
            this.enable_like = enable_like;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setRec_type(String rec_type) {
            this.rec_type = rec_type;
        }

        public void setRecommend_id(String recommend_id) {
            this.recommend_id = recommend_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Structurally identical to PublisherEntity; editing one class does not change the other.
     */
    public static class GroupEntity {
        private String id;
        private String name;
        private String avatar;
        private String click_url;
        private String click_url1;

        public String getAvatar() {
            return avatar;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getClick_url1() {
            return click_url1;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setClick_url1(String click_url1) {
            this.click_url1 = click_url1;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Full post record. Ids such as passport_id, b_id, team_id and supplier_id are strings, while
     * counters and flags are ints.
     */
    public static class PostsEntity {
        private String id;
        private String passport_id;
        private String title;
        private String content;
        private String short_url;
        private String orign_url;
        /**
         * created_at and update_at are ints, unlike the string timestamps in ContactBean, so any
         * value must fit the int range, at most 2147483647.
         */
        private int created_at;
        private int update_at;
        private String ip;
        /**
         * views, liked_num and comment_num are plain ints whose setters accept any value,
         * negatives included. Nothing here changes a count by itself, so a new like must be
         * written back as setLiked_num(getLiked_num() + 1).
         */
        private int views;
        /**
         * is_top, is_feed and is_essence are ints rather than booleans, and this class does not
         * limit them to 0 and 1.
         */
        private int is_top;
        private int is_feed;
        private int is_essence;
        private int liked_num;
        private int comment_num;
        private String b_id;
        private String team_id;
        private String supplier_id;
        private String click_url;
        private String click_url1;
        /**
         * PostsEntity.CardEntity is a different type from the card classes nested in RecAdEntity,
         * RecTeamEntity and RecPostsEntity, even though all four declare the same six string
         * fields.
         */
        private CardEntity card;
        /**
         * Holds PostsEntity.ImagesEntity, whose w and h are strings rather than the ints used by
         * the ad and recommended-post image classes.
         */
        private List<ImagesEntity> images;

        public String getB_id() {
            return b_id;
        }

        public CardEntity getCard() {
            return card;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getClick_url1() {
            return click_url1;
        }

        public int getComment_num() {
            return comment_num;
        }

        public String getContent() {
            return content;
        }

        public int getCreated_at() {
            return created_at;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns the stored list reference itself, so adding to or clearing the returned list
         * changes this post. It is null until setImages is called.
         */
        public List<ImagesEntity> getImages() {
            return images;
        }

        public String getIp() {
            return ip;
        }

        public int getIs_essence() {
            return is_essence;
        }

        public int getIs_feed() {
            return is_feed;
        }

        public int getIs_top() {
            return is_top;
        }

        public int getLiked_num() {
            return liked_num;
        }

        public String getOrign_url() {
            return orign_url;
        }

        public String getPassport_id() {
            return passport_id;
        }

        public String getShort_url() {
            return short_url;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getTitle() {
            return title;
        }

        public int getUpdate_at() {
            return update_at;
        }

        public int getViews() {
            return views;
        }

        public void setB_id(String b_id) {
            this.b_id = b_id;
        }

        public void setCard(CardEntity card) {
            this.card = card;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setClick_url1(String click_url1) {
            this.click_url1 = click_url1;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Stores the caller's list reference without copying, so later changes the caller makes to
         * that list show up here.
         */
        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIs_essence(int is_essence) {
            this.is_essence = is_essence;
        }

        public void setIs_feed(int is_feed) {
            this.is_feed = is_feed;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public void setLiked_num(int liked_num) {
            this.liked_num = liked_num;
        }

        public void setOrign_url(String orign_url) {
            this.orign_url = orign_url;
        }

        public void setPassport_id(String passport_id) {
            this.passport_id = passport_id;
        }

        public void setShort_url(String short_url) {
            this.short_url = short_url;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdate_at(int update_at) {
            this.update_at = update_at;
        }

        public void setViews(int views) {
            this.views = views;
        }

        /**
         * Six string fields with plain getters and setters. type is a free string, and nothing in
         * this class chooses behaviour from it.
         */
        public static class CardEntity {
            private String type;
            private String title;
            private String subtitle;
            private String desc;
            private String img;
            private String click_url;

            public String getClick_url() {
                return click_url;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setClick_url(String click_url) {
                this.click_url = click_url;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Width and height are strings, so callers must parse them before sizing anything. For
         * example, w "640" and h "480" give a 4:3 ratio only after conversion, and
         * Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        public static class ImagesEntity {
            private String url;
            private String w;
            private String h;

            public String getH() {
                return h;
            }

            public String getUrl() {
                return url;
            }

            public String getW() {
                return w;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setW(String w) {
                this.w = w;
            }
        }
    }

    /**
     * An ad entry carries a title, content, a link, like and comment counts, a card and images.
     * Unlike PostsEntity, it has no id, passport_id or timestamps.
     */
    public static class RecAdEntity {
        private String title;
        private String content;
        /**
         * Uses RecAdEntity.CardEntity, which cannot be assigned from a PostsEntity card even
         * though the fields match.
         */
        private CardEntity card;
        private String click_url;
        /**
         * The ad's counts are ints like the post counters and read 0 until set.
         */
        private int comment_num;
        private int liked_num;
        private List<ImagesEntity> images;

        public CardEntity getCard() {
            return card;
        }

        public String getClick_url() {
            return click_url;
        }

        public int getComment_num() {
            return comment_num;
        }

        public String getContent() {
            return content;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public int getLiked_num() {
            return liked_num;
        }

        public String getTitle() {
            return title;
        }

        public void setCard(CardEntity card) {
            this.card = card;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setLiked_num(int liked_num) {
            this.liked_num = liked_num;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public static class CardEntity {
            private String type;
            private String title;
            private String subtitle;
            private String desc;
            private String img;
            private String click_url;

            public String getClick_url() {
                return click_url;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setClick_url(String click_url) {
                this.click_url = click_url;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Here w and h are ints, so an instance whose setters were never called reports 0 for
         * both. Code that divides by h to get an aspect ratio has to handle that 0.
         */
        public static class ImagesEntity {
            private String url;
            private int w;
            private int h;

            public int getH() {
                return h;
            }

            public String getUrl() {
                return url;
            }

            public int getW() {
                return w;
            }

            public void setH(int h) {
                this.h = h;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setW(int w) {
                this.w = w;
            }
        }
    }

    /**
     * Three string fields for a team: id, name and avatar. Unlike RecTeamEntity, it has no card or
     * link.
     */
    public static class TeamEntity {
        private String team_id;
        private String team_name;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }
    }

    /**
     * Same shape as TeamEntity, with dealer_id and nickname as field names; it is a plain string
     * holder with no derived values.
     */
    public static class DealerEntity {
        private String dealer_id;
        private String nickname;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getDealer_id() {
            return dealer_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDealer_id(String dealer_id) {
            this.dealer_id = dealer_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * Pairs a team_id with a link string and its own CardEntity type. It has no name or avatar
     * field of its own.
     */
    public static class RecTeamEntity {
        private String team_id;
        private String click_url;
        private CardEntity card;

        public CardEntity getCard() {
            return card;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setCard(CardEntity card) {
            this.card = card;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        /**
         * Another copy of the six-field card shape, scoped to RecTeamEntity and not
         * interchangeable with the other card types.
         */
        public static class CardEntity {
            private String type;
            private String title;
            private String subtitle;
            private String desc;
            private String img;
            private String click_url;

            public String getClick_url() {
                return click_url;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setClick_url(String click_url) {
                this.click_url = click_url;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * Mirrors the id, counter, flag and timestamp fields of PostsEntity but lacks short_url,
     * orign_url, supplier_id and both click_url fields. Its images use int sizes, so turning a
     * PostsEntity into this type means copying field by field and parsing w and h.
     */
    public static class RecPostsEntity {
        private String id;
        private String passport_id;
        private String title;
        private String content;
        private int created_at;
        private int update_at;
        private String ip;
        private int views;
        private int is_top;
        private int is_feed;
        private int is_essence;
        private int liked_num;
        private int comment_num;
        private String b_id;
        private String team_id;
        private CardEntity card;
        private List<ImagesEntity> images;

        public String getB_id() {
            return b_id;
        }

        public CardEntity getCard() {
            return card;
        }

        public int getComment_num() {
            return comment_num;
        }

        public String getContent() {
            return content;
        }

        public int getCreated_at() {
            return created_at;
        }

        public String getId() {
            return id;
        }

        /**
         * As in PostsEntity, the live list reference is returned, not a copy, and it is null until
         * setImages is called.
         */
        public List<ImagesEntity> getImages() {
            return images;
        }

        public String getIp() {
            return ip;
        }

        public int getIs_essence() {
            return is_essence;
        }

        public int getIs_feed() {
            return is_feed;
        }

        public int getIs_top() {
            return is_top;
        }

        public int getLiked_num() {
            return liked_num;
        }

        public String getPassport_id() {
            return passport_id;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getTitle() {
            return title;
        }

        public int getUpdate_at() {
            return update_at;
        }

        public int getViews() {
            return views;
        }

        public void setB_id(String b_id) {
            this.b_id = b_id;
        }

        public void setCard(CardEntity card) {
            this.card = card;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIs_essence(int is_essence) {
            this.is_essence = is_essence;
        }

        public void setIs_feed(int is_feed) {
            this.is_feed = is_feed;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public void setLiked_num(int liked_num) {
            this.liked_num = liked_num;
        }

        public void setPassport_id(String passport_id) {
            this.passport_id = passport_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdate_at(int update_at) {
            this.update_at = update_at;
        }

        public void setViews(int views) {
            this.views = views;
        }

        /**
         * A separate card type for recommended posts, with the same fields as the other three card
         * classes.
         */
        public static class CardEntity {
            private String type;
            private String title;
            private String subtitle;
            private String desc;
            private String img;
            private String click_url;

            public String getClick_url() {
                return click_url;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setClick_url(String click_url) {
                this.click_url = click_url;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Int width and height, matching RecAdEntity.ImagesEntity but not
         * PostsEntity.ImagesEntity; unset values read as 0.
         */
        public static class ImagesEntity {
            private String url;
            private int w;
            private int h;

            public int getH() {
                return h;
            }

            public String getUrl() {
                return url;
            }

            public int getW() {
                return w;
            }

            public void setH(int h) {
                this.h = h;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setW(int w) {
                this.w = w;
            }
        }
    }
}
