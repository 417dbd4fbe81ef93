/*
 * Holds a count and a list of customer records, and each customer carries its own list of
 * addresses, giving three levels of nested inner classes. All three levels implement Serializable,
 * so a CustomerList can be written and read back with Java serialization as one object graph.
 * Values are stored and returned without checks or conversion, and count is never derived from
 * sc_arr.
 */
package com.cyneren.wfx.bean.my;

import java.io.Serializable;
import java.util.List;

/**
 * 会员列表
 */
public class CustomerList implements Serializable {

    /**
     * count is a separate value and is not updated when sc_arr is set, so it can differ from
     * sc_arr.size().
     */
    private int count;
    /**
     * Null when no list was provided; the getter returns this reference, not a copy.
     */
    private List<Sc_arrEntity> sc_arr;

    public void setCount(int count) {
        this.count = count;
    }

    public void setSc_arr(List<Sc_arrEntity> sc_arr) {
        this.sc_arr = sc_arr;
    }

    public int getCount() {
        return count;
    }

    public List<Sc_arrEntity> getSc_arr() {
        return sc_arr;
    }

    /**
     * A non-static inner class, so creating one needs a CustomerList instance. Serializing a
     * single customer also writes the enclosing CustomerList, including every other customer in
     * sc_arr.
     */
    public class Sc_arrEntity implements Serializable {
        private String customer_id;
        private String shop_id;
        private String passport_id;
        private String avatar;
        private String truename;
        private String nickname;
        /**
         * birthday is an int rather than text; no code in this class interprets its encoding.
         */
        private int birthday;
        /**
         * gender, mobile_checked and the other int fields default to 0 when never set, so a stored
         * 0 cannot be told apart from an unset value.
         */
        private int gender;
        private String mobile;
        private String email;
        private int mobile_checked;
        /**
         * total_spent is an int, so it holds no fraction and its largest value is 2147483647.
         */
        private int total_spent;
        /**
         * created_at and updated_at are ints here, while AccountList uses a long and a String for
         * fields with the same names.
         */
        private int created_at;
        private int updated_at;
        private int orders_count;

        /**
         * Each customer owns its own address list. Addresses repeat customer_id, but nothing here
         * checks that it matches the owning customer.
         */
        private List<Address_arrEntity> address_arr;

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setPassport_id(String passport_id) {
            this.passport_id = passport_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setBirthday(int birthday) {
            this.birthday = birthday;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setMobile_checked(int mobile_checked) {
            this.mobile_checked = mobile_checked;
        }

        public void setTotal_spent(int total_spent) {
            this.total_spent = total_spent;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        public void setOrders_count(int orders_count) {
            this.orders_count = orders_count;
        }

        /**
         * Stores the given list reference directly, so later changes to that list show through
         * getAddress_arr.
         */
        public void setAddress_arr(List<Address_arrEntity> address_arr) {
            this.address_arr = address_arr;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getPassport_id() {
            return passport_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTruename() {
            return truename;
        }

        public String getNickname() {
            return nickname;
        }

        public int getBirthday() {
            return birthday;
        }

        public int getGender() {
            return gender;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public int getMobile_checked() {
            return mobile_checked;
        }

        public int getTotal_spent() {
            return total_spent;
        }

        public int getCreated_at() {
            return created_at;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public int getOrders_count() {
            return orders_count;
        }

        public List<Address_arrEntity> getAddress_arr() {
            return address_arr;
        }

        /**
         * An address nested two levels deep, so an instance needs an Sc_arrEntity. This class
         * implements Serializable, so it is serialized along with its customer.
         */
        public class Address_arrEntity implements Serializable {
            private String addr_id;
            private String customer_id;
            private String name;
            private String province;
            private String city;
            private String district;
            private String mobile;
            private String tel;
            private String zipcode;
            /**
             * zipcode and zip_code_path are two separate fields, set and read independently of
             * each other.
             */
            private String zip_code_path;
            /**
             * address1 and address2 are two separate strings. Nothing here joins them, so code
             * that shows a full address must combine them itself.
             */
            private String address1;
            private String address2;
            private String country;
            /**
             * default_tag is an int read as stored; nothing here ensures that only one address in
             * a list carries a particular value.
             */
            private int default_tag;
            /**
             * The address's own created_at and updated_at are separate from the customer's fields
             * of the same names, and both are ints.
             */
            private int created_at;
            private int updated_at;

            public void setAddr_id(String addr_id) {
                this.addr_id = addr_id;
            }

            public void setCustomer_id(String customer_id) {
                this.customer_id = customer_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public void setZipcode(String zipcode) {
                this.zipcode = zipcode;
            }

            public void setZip_code_path(String zip_code_path) {
                this.zip_code_path = zip_code_path;
            }

            public void setAddress1(String address1) {
                this.address1 = address1;
            }

            public void setAddress2(String address2) {
                this.address2 = address2;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setDefault_tag(int default_tag) {
                this.default_tag = default_tag;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            public String getAddr_id() {
                return addr_id;
            }

            public String getCustomer_id() {
                return customer_id;
            }

            public String getName() {
                return name;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getMobile() {
                return mobile;
            }

            public String getTel() {
                return tel;
            }

            public String getZipcode() {
                return zipcode;
            }

            public String getZip_code_path() {
                return zip_code_path;
            }

            public String getAddress1() {
                return address1;
            }

            public String getAddress2() {
                return address2;
            }

            public String getCountry() {
                return country;
            }

            /**
             * Returns 0 when default_tag was never set, since the field is a primitive.
             */
            public int getDefault_tag() {
                return default_tag;
            }

            public int getCreated_at() {
                return created_at;
            }

            public int getUpdated_at() {
                return updated_at;
            }
        }
    }



}
