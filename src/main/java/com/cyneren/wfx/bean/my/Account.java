/*
 * Groups three blocks of account data received together: capital figures, a linked account record
 * and authentication details. Each block is its own inner class with plain getters and setters.
 * Account and all three inner classes implement Serializable, so a whole Account can be written
 * out with Java serialization.
 */
package com.cyneren.wfx.bean.my;

import java.io.Serializable;

/**
 * Any block absent from the input stays null, so callers check getCapital_info, getAccount_info
 * and getAuth_info before reading through them.
 */
public class Account implements Serializable {

    private Capital_infoEntity capital_info;
    private Account_infoEntity account_info;

    private Auth_infoEntity auth_info;

    public Auth_infoEntity getAuth_info() {
        return auth_info;
    }

    public void setAuth_info(Auth_infoEntity auth_info) {
        this.auth_info = auth_info;
    }

    public void setCapital_info(Capital_infoEntity capital_info) {
        this.capital_info = capital_info;
    }

    public void setAccount_info(Account_infoEntity account_info) {
        this.account_info = account_info;
    }

    /**
     * Getters return the stored objects, so changes made through them alter this Account.
     */
    public Capital_infoEntity getCapital_info() {
        return capital_info;
    }

    public Account_infoEntity getAccount_info() {
        return account_info;
    }

    /**
     * This is a non-static inner class. Constructing one needs an enclosing Account, and
     * serializing one also writes that Account, which works because Account is Serializable.
     */
    public class Capital_infoEntity implements Serializable {
        private String id;
        /**
         * All figures are strings exactly as received, so comparing or adding them needs parsing
         * first. As text, "9.00" compares greater than "10.00".
         */
        private String account_amount;
        private String deposit;
        private String deposit_freeze;
        private String withdraw;
        private String withdraw_freeze;
        private String score;
        private String type;
        private String thirdpart_id;
        /**
         * These time values are text as well; nothing in this class parses them.
         */
        private String created_at;
        private String updated_at;

        public void setId(String id) {
            this.id = id;
        }

        public void setAccount_amount(String account_amount) {
            this.account_amount = account_amount;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public void setDeposit_freeze(String deposit_freeze) {
            this.deposit_freeze = deposit_freeze;
        }

        public void setWithdraw(String withdraw) {
            this.withdraw = withdraw;
        }

        public void setWithdraw_freeze(String withdraw_freeze) {
            this.withdraw_freeze = withdraw_freeze;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setThirdpart_id(String thirdpart_id) {
            this.thirdpart_id = thirdpart_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getId() {
            return id;
        }

        public String getAccount_amount() {
            return account_amount;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getDeposit_freeze() {
            return deposit_freeze;
        }

        public String getWithdraw() {
            return withdraw;
        }

        public String getWithdraw_freeze() {
            return withdraw_freeze;
        }

        public String getScore() {
            return score;
        }

        public String getType() {
            return type;
        }

        public String getThirdpart_id() {
            return thirdpart_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }
    }

    /**
     * This is also an inner class tied to an Account instance. Its fields are stored and returned
     * without any check.
     */
    public class Account_infoEntity implements Serializable {
        private String id;
        private String type;
        private String name;
        private String num;
        private String bank;
        /**
         * account_id is stored on its own and is never compared with Capital_infoEntity.id or any
         * other field.
         */
        private String account_id;
        private String create_time;
        private String update_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getBank() {
            return bank;
        }

        public String getAccount_id() {
            return account_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }

    /**
     * An inner class like the other two. authenticated is a String, not a boolean, so callers
     * compare its text rather than test it directly.
     */
    public class Auth_infoEntity implements Serializable {
        private String authenticated;
        private String supplier_title;//供应商名称
        private String supplier_id;
        /**
         * mobile is stored as given, with no formatting or checking applied here.
         */
        private String mobile;

        public void setAuthenticated(String authenticated) {
            this.authenticated = authenticated;
        }

        public void setSupplier_title(String supplier_title) {
            this.supplier_title = supplier_title;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAuthenticated() {
            return authenticated;
        }

        public String getSupplier_title() {
            return supplier_title;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
