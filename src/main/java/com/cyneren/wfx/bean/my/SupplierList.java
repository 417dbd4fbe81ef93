/*
 * Holds a count plus a list of entries, where each entry groups three nested records: a follow
 * record, a supplier record and a level record. The supplier record nests an info record, which in
 * turn nests a share record with goods and home records, so the deepest path runs entry, supplier,
 * info, share, then goods or home. Every class here is an inner (non-static) class, so objects are
 * built top-down: an entry needs a SupplierList instance, a SupplierEntity needs an entry, an
 * InfoEntity needs a SupplierEntity, and so on. All methods only store or return fields; nothing
 * validates, copies or derives values.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

public class SupplierList {

    /**
     * Independent of supplier_arr, because no method here derives it from the list. count and
     * getSupplier_arr().size() can therefore differ, for example count 25 with a list of 10
     * entries if whoever filled the object set them that way.
     */
    private int count;

    private List<Supplier_arrEntity> supplier_arr;

    public void setCount(int count) {
        this.count = count;
    }

    public void setSupplier_arr(List<Supplier_arrEntity> supplier_arr) {
        this.supplier_arr = supplier_arr;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the held reference directly, so callers that modify the returned list modify this
     * object's list; a list that was never set comes back as null.
     */
    public List<Supplier_arrEntity> getSupplier_arr() {
        return supplier_arr;
    }

    /**
     * One row of the list. Any of follow, supplier or level is null until its setter is called, so
     * a chain such as getSupplier().getSupplier_title() must check each step.
     */
    public class Supplier_arrEntity {

        /**
         * supplier_id appears separately in follow, supplier and level. The three copies are
         * independent fields with no cross-check.
         */
        private FollowEntity follow;

        private SupplierEntity supplier;

        private LevelEntity level;

        public void setFollow(FollowEntity follow) {
            this.follow = follow;
        }

        public void setSupplier(SupplierEntity supplier) {
            this.supplier = supplier;
        }

        public void setLevel(LevelEntity level) {
            this.level = level;
        }

        public FollowEntity getFollow() {
            return follow;
        }

        public SupplierEntity getSupplier() {
            return supplier;
        }

        public LevelEntity getLevel() {
            return level;
        }

        /**
         * The follow record for the row. Unlike the follow entries in SupplierFllow, its
         * created_at, updated_at and followed_at are int rather than double, so assigning one of
         * those doubles here needs a narrowing cast that drops any fraction. It also adds b_source
         * and broker_source.
         */
        public class FollowEntity {
            /**
             * be_b_at and unfollowed_at are int like the other *_at fields in this class, so all
             * five share one range, capped at 2147483647.
             */
            private int be_b_at;
            private int unfollowed_at;
            private String b_status;
            private String source;
            private String supplier_id;
            private String shop_id;
            private String passport_id;
            /**
             * Defaults to 0 when unset. Because the field is a primitive int, that default is
             * indistinguishable from an explicitly stored 0.
             */
            private int created_at;
            private String follow_id;
            private String f_status;
            private int updated_at;
            private int followed_at;
            private String qq;
            private int b_level_id;
            private String b_source;
            private String broker_source;
            /**
             * is_broker is an int, not a boolean, so its setter stores any value; nothing here
             * restricts it to 0 or 1.
             */
            private int is_broker;
            private String memo_name;

            public void setBe_b_at(int be_b_at) {
                this.be_b_at = be_b_at;
            }

            public void setUnfollowed_at(int unfollowed_at) {
                this.unfollowed_at = unfollowed_at;
            }

            public void setB_status(String b_status) {
                this.b_status = b_status;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public void setPassport_id(String passport_id) {
                this.passport_id = passport_id;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setFollow_id(String follow_id) {
                this.follow_id = follow_id;
            }

            public void setF_status(String f_status) {
                this.f_status = f_status;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            public void setFollowed_at(int followed_at) {
                this.followed_at = followed_at;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public void setB_level_id(int b_level_id) {
                this.b_level_id = b_level_id;
            }

            public void setB_source(String b_source) {
                this.b_source = b_source;
            }

            public void setBroker_source(String broker_source) {
                this.broker_source = broker_source;
            }

            public void setIs_broker(int is_broker) {
                this.is_broker = is_broker;
            }

            public void setMemo_name(String memo_name) {
                this.memo_name = memo_name;
            }

            public int getBe_b_at() {
                return be_b_at;
            }

            public int getUnfollowed_at() {
                return unfollowed_at;
            }

            public String getB_status() {
                return b_status;
            }

            public String getSource() {
                return source;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getPassport_id() {
                return passport_id;
            }

            public int getCreated_at() {
                return created_at;
            }

            public String getFollow_id() {
                return follow_id;
            }

            public String getF_status() {
                return f_status;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            public int getFollowed_at() {
                return followed_at;
            }

            public String getQq() {
                return qq;
            }

            public int getB_level_id() {
                return b_level_id;
            }

            public String getB_source() {
                return b_source;
            }

            public String getBroker_source() {
                return broker_source;
            }

            public int getIs_broker() {
                return is_broker;
            }

            public String getMemo_name() {
                return memo_name;
            }
        }

        /**
         * The full supplier record. It has its own location field and InfoEntity has another; both
         * are plain strings set separately, so reading one says nothing about the other.
         */
        public class SupplierEntity {
            private String supplier_id;
            private int created_at;
            private String nick;
            private String bulletin;

            private String url;
            private int cid;
            private String split_rule;
            private String supplier_title;
            private String location;
            private String source;
            private String apply_b_type;
            /**
             * follow_count, new_product_count, product_count and bshop_count are stored exactly as
             * given. product_count is not computed from product_arr, which may be null or hold a
             * different number of elements.
             */
            private int follow_count;
            private String passport_id;
            /**
             * enable_qq and authenticated are ints whose setters accept any value, so code
             * branching on them should not assume only 0 and 1.
             */
            private int enable_qq;
            private String spm;
            private int split_cycle;
            private int updated_at;
            private int authenticated;
            private String supplier_banner;
            private int new_product_count;
            private int product_count;
            private int bshop_count;
            private String pic_path;

            private InfoEntity info;
            private String desc;
            /**
             * Declared as List<?>, so the element type is unknown here. Reads yield Object, and
             * through this reference only null can be added, so callers must cast elements to
             * whatever type the list actually holds.
             */
            private List<?> product_arr;

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setBulletin(String bulletin) {
                this.bulletin = bulletin;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public void setSplit_rule(String split_rule) {
                this.split_rule = split_rule;
            }

            public void setSupplier_title(String supplier_title) {
                this.supplier_title = supplier_title;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setApply_b_type(String apply_b_type) {
                this.apply_b_type = apply_b_type;
            }

            public void setFollow_count(int follow_count) {
                this.follow_count = follow_count;
            }

            public void setPassport_id(String passport_id) {
                this.passport_id = passport_id;
            }

            public void setEnable_qq(int enable_qq) {
                this.enable_qq = enable_qq;
            }

            public void setSpm(String spm) {
                this.spm = spm;
            }

            public void setSplit_cycle(int split_cycle) {
                this.split_cycle = split_cycle;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            public void setAuthenticated(int authenticated) {
                this.authenticated = authenticated;
            }

            public void setSupplier_banner(String supplier_banner) {
                this.supplier_banner = supplier_banner;
            }

            public void setNew_product_count(int new_product_count) {
                this.new_product_count = new_product_count;
            }

            public void setProduct_count(int product_count) {
                this.product_count = product_count;
            }

            public void setBshop_count(int bshop_count) {
                this.bshop_count = bshop_count;
            }

            public void setPic_path(String pic_path) {
                this.pic_path = pic_path;
            }

            public void setInfo(InfoEntity info) {
                this.info = info;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setProduct_arr(List<?> product_arr) {
                this.product_arr = product_arr;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public int getCreated_at() {
                return created_at;
            }

            public String getNick() {
                return nick;
            }

            public String getBulletin() {
                return bulletin;
            }

            public String getUrl() {
                return url;
            }

            public int getCid() {
                return cid;
            }

            public String getSplit_rule() {
                return split_rule;
            }

            public String getSupplier_title() {
                return supplier_title;
            }

            public String getLocation() {
                return location;
            }

            public String getSource() {
                return source;
            }

            public String getApply_b_type() {
                return apply_b_type;
            }

            public int getFollow_count() {
                return follow_count;
            }

            public String getPassport_id() {
                return passport_id;
            }

            public int getEnable_qq() {
                return enable_qq;
            }

            public String getSpm() {
                return spm;
            }

            public int getSplit_cycle() {
                return split_cycle;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            public int getAuthenticated() {
                return authenticated;
            }

            public String getSupplier_banner() {
                return supplier_banner;
            }

            public int getNew_product_count() {
                return new_product_count;
            }

            public int getProduct_count() {
                return product_count;
            }

            public int getBshop_count() {
                return bshop_count;
            }

            public String getPic_path() {
                return pic_path;
            }

            public InfoEntity getInfo() {
                return info;
            }

            public String getDesc() {
                return desc;
            }

            public List<?> getProduct_arr() {
                return product_arr;
            }

            /**
             * Detail record reached through getInfo(), with its own qq, location and other strings
             * that nothing copies to or from the outer records. It is created as supplier.new
             * InfoEntity(). If it is later passed to setInfo on a different supplier, its hidden
             * enclosing reference still points at the supplier used to create it.
             */
            public class InfoEntity {
                private String kefu;
                private String qq;
                private String weixin;
                private String location;
                private String category;
                private String weixin_focus;

                /**
                 * Null until setShare runs, so getShare().getGoods() on an info object whose share
                 * was never set throws a NullPointerException.
                 */
                private ShareEntity share;

                public void setKefu(String kefu) {
                    this.kefu = kefu;
                }

                public void setQq(String qq) {
                    this.qq = qq;
                }

                public void setWeixin(String weixin) {
                    this.weixin = weixin;
                }

                public void setLocation(String location) {
                    this.location = location;
                }

                public void setCategory(String category) {
                    this.category = category;
                }

                public void setWeixin_focus(String weixin_focus) {
                    this.weixin_focus = weixin_focus;
                }

                public void setShare(ShareEntity share) {
                    this.share = share;
                }

                public String getKefu() {
                    return kefu;
                }

                public String getQq() {
                    return qq;
                }

                public String getWeixin() {
                    return weixin;
                }

                public String getLocation() {
                    return location;
                }

                public String getCategory() {
                    return category;
                }

                public String getWeixin_focus() {
                    return weixin_focus;
                }

                public ShareEntity getShare() {
                    return share;
                }

                /**
                 * Holds two text pairs, goods and home. They have the same fields but are distinct
                 * classes, so a GoodsEntity cannot be assigned where a HomeEntity is expected.
                 */
                public class ShareEntity {

                    /**
                     * This GoodsEntity resolves to the class declared inside ShareEntity, because
                     * the innermost nested declaration shadows the same-named class declared
                     * directly in SupplierEntity; the two are unrelated types.
                     */
                    private GoodsEntity goods;
                    private HomeEntity home;

                    public void setGoods(GoodsEntity goods) {
                        this.goods = goods;
                    }

                    public void setHome(HomeEntity home) {
                        this.home = home;
                    }

                    public GoodsEntity getGoods() {
                        return goods;
                    }

                    public HomeEntity getHome() {
                        return home;
                    }

                    /**
                     * Building one takes the full chain: list.new Supplier_arrEntity(), then
                     * entry.new SupplierEntity(), supplier.new InfoEntity(), info.new
                     * ShareEntity(), and finally share.new GoodsEntity().
                     */
                    public class GoodsEntity {
                        private String share_desc;
                        private String share_title;

                        public void setShare_desc(String share_desc) {
                            this.share_desc = share_desc;
                        }

                        public void setShare_title(String share_title) {
                            this.share_title = share_title;
                        }

                        public String getShare_desc() {
                            return share_desc;
                        }

                        public String getShare_title() {
                            return share_title;
                        }
                    }

                    /**
                     * Same two string fields as the goods pair, but held in a separate object, so
                     * setting one pair never changes the other.
                     */
                    public class HomeEntity {
                        private String share_desc;
                        private String share_title;

                        public void setShare_desc(String share_desc) {
                            this.share_desc = share_desc;
                        }

                        public void setShare_title(String share_title) {
                            this.share_title = share_title;
                        }

                        public String getShare_desc() {
                            return share_desc;
                        }

                        public String getShare_title() {
                            return share_title;
                        }
                    }
                }
            }

            /**
             * A separate type from ShareEntity's GoodsEntity despite the shared name and fields.
             * From outside it is named SupplierList.Supplier_arrEntity.SupplierEntity.GoodsEntity,
             * and it is created from a SupplierEntity rather than a ShareEntity.
             */
            public class GoodsEntity {
                private String share_desc;
                private String share_title;

                public void setShare_desc(String share_desc) {
                    this.share_desc = share_desc;
                }

                public void setShare_title(String share_title) {
                    this.share_title = share_title;
                }

                public String getShare_desc() {
                    return share_desc;
                }

                public String getShare_title() {
                    return share_title;
                }
            }
        }

        /**
         * The level record for the row. discount and level_id are strings while level is an int,
         * so any numeric use of discount needs parsing by the caller, and Double.parseDouble or
         * Integer.parseInt throws NumberFormatException on non-numeric text.
         */
        public class LevelEntity {
            private String discount;
            private int updated_at;
            private String supplier_id;
            private String name;
            private int created_at;
            private String level_id;
            /**
             * Defaults to 0 when unset, which cannot be told apart from a stored level of 0.
             */
            private int level;

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setLevel_id(String level_id) {
                this.level_id = level_id;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getDiscount() {
                return discount;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getName() {
                return name;
            }

            public int getCreated_at() {
                return created_at;
            }

            public String getLevel_id() {
                return level_id;
            }

            public int getLevel() {
                return level;
            }
        }
    }
}
