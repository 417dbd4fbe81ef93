/*
 * Holds one page of account records as received: the paging values count, page and limit, a start
 * and end pair, and the list of entries for this page. Nothing here computes one value from
 * another. count and the size of lists are therefore independent, and any paging arithmetic is
 * left to callers.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * Unlike Account, neither this class nor ListsEntity implements Serializable, so instances cannot
 * go through Java serialization.
 */
public class AccountList {

    private int count;
    private int page;
    private int limit;
    /**
     * start and end are text, not numbers, and are returned unparsed.
     */
    private String start;
    private String end;

    /**
     * Null when the input has no list. getLists returns this same reference, so callers that
     * modify it change the bean's list.
     */
    private List<ListsEntity> lists;

    public void setCount(int count) {
        this.count = count;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setLists(List<ListsEntity> lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public int getPage() {
        return page;
    }

    public int getLimit() {
        return limit;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public List<ListsEntity> getLists() {
        return lists;
    }

    /**
     * A non-static inner class, so each entry needs an enclosing AccountList to be created. Every
     * value except created_at is a string.
     */
    public class ListsEntity {
        private String id;
        private String account_id;
        private String serial_num;
        /**
         * amount and the other figure fields are text, so + concatenates them: "1.5" + "2" gives
         * "1.52". Parse them before doing arithmetic.
         */
        private String amount;
        private String type;
        private String business_type;
        private String related_no;
        private String remark;
        private String deposit;
        private String deposit_freeze;
        private String withdraw;
        private String withdraw_freeze;
        private String score;
        private String account_amount;
        /**
         * created_at is a long while updated_at is a String, so code that formats both times must
         * handle them differently.
         */
        private long created_at;
        private String updated_at;

        public void setId(String id) {
            this.id = id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public void setSerial_num(String serial_num) {
            this.serial_num = serial_num;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setBusiness_type(String business_type) {
            this.business_type = business_type;
        }

        public void setRelated_no(String related_no) {
            this.related_no = related_no;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public void setAccount_amount(String account_amount) {
            this.account_amount = account_amount;
        }

        /**
         * Takes a primitive, so there is no null state; an entry whose created_at was never set
         * reads as 0.
         */
        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getId() {
            return id;
        }

        public String getAccount_id() {
            return account_id;
        }

        public String getSerial_num() {
            return serial_num;
        }

        public String getAmount() {
            return amount;
        }

        public String getType() {
            return type;
        }

        public String getBusiness_type() {
            return business_type;
        }

        public String getRelated_no() {
            return related_no;
        }

        public String getRemark() {
            return remark;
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

        public String getAccount_amount() {
            return account_amount;
        }

        public long getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }
    }
}
