/*
 * Holds account fields and a nested profile, and can rebuild the current Passport from the JSON
 * string ShopConfig returns, using fastjson, which fills values through the setters and public
 * fields. Account-level values are stored as ints and strings, while the nested UserinfoEntity
 * holds the profile values and turns its integer gender into a display label. This class only
 * reads that cached string and never writes back to it. Apart from setHas_bind, every Passport
 * setter returns void.
 */
package com.cyneren.wfx.bean.my;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;

public class Passport {
    /**
     * Public and also reachable through a getter and a chainable setter, so it can be read or
     * written either way with the same effect.
     */
    public int has_bind;

    private UserinfoEntity userinfo;//用户信息

    private int created_at;
    private int disabled;
    private String last_ip;
    private int last_login;
    private String loginname;
    /**
     * Public like has_bind, so code can change it directly without setPassport_id; both routes
     * write the same field, and it is kept apart from the passport_id in UserinfoEntity.
     */
    public String passport_id;
    private String spreader_possport_id;
    private int updated_at;
    public int is_protected;

    public int is_seed;//是否种子用户


    @Nullable
    public static Passport getPassportFromCache() {
        return JSON.parseObject(ShopConfig.getInstance().getPassportInfo(), Passport.class);
    }

    public int getCreated_at() {
        return created_at;
    }

    public int getDisabled() {
        return disabled;
    }

    public int getHas_bind() {
        return has_bind;
    }

    public String getLast_ip() {
        return last_ip;
    }

    public int getLast_login() {
        return last_login;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public String getSpreader_possport_id() {
        return spreader_possport_id;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public UserinfoEntity getUserinfo() {
        return userinfo;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    /**
     * Returns this, so the call can sit inside an expression: Passport q = p.setHas_bind(1) leaves
     * q and p as the same object. It is the only Passport setter that does so.
     */
    public Passport setHas_bind(int has_bind) {
        this.has_bind = has_bind;
        return this;
    }

    public void setLast_ip(String last_ip) {
        this.last_ip = last_ip;
    }

    public void setLast_login(int last_login) {
        this.last_login = last_login;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    public void setSpreader_possport_id(String spreader_possport_id) {
        this.spreader_possport_id = spreader_possport_id;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public void setUserinfo(UserinfoEntity userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Static, so it can be created without an enclosing Passport; it holds the profile reached
     * through getUserinfo, which is null until setUserinfo runs.
     */
    public static class UserinfoEntity {
        private String avatar;
        private int birthday;
        private String email;
        private int gender;
        private String location;
        private String mobile;
        private String nickname;
        private String passport_id;
        private String signature;
        private String truename;
        private int updated_at;

        public String getAvatar() {
            return avatar;
        }

        public int getBirthday() {
            return birthday;
        }

        public String getEmail() {
            return email;
        }

        public int getGender() {
            return gender;
        }

        /**
         * Maps the stored int to a display label: 0 gives a single space rather than an empty
         * string, 1 gives 男, and every other value, such as 2 or -1, falls through to 女.
         */
        public String getGenderToString() {
            if (gender == 0) {
                return " ";
            } else if (gender == 1) {
                return "男";
            } else {
                return "女";
            }
        }

        public String getLocation() {
            return location;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPassport_id() {
            return passport_id;
        }

        public String getSignature() {
            return signature;
        }

        public String getTruename() {
            return truename;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBirthday(int birthday) {
            this.birthday = birthday;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPassport_id(String passport_id) {
            this.passport_id = passport_id;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }
    }
}
