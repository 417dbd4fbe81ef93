/*
 * Describes a tiered pricing rule: two type strings plus a list of Rule_arrEntity tiers, each
 * holding an amount, an int num and a value. It only stores these values; it picks no tier and
 * does no price arithmetic.
 */
package com.cyneren.wfx.bean.product;

import java.util.List;

/**
 * Bulk_rule字段解析
 *
 */
public class Bulk_ruleEntity {

    private String bulk_type;
    private String price_type;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show through
     * getRule_arr.
     */
    private List<Rule_arrEntity> rule_arr;

    public String getBulk_type() {
        return bulk_type;
    }

    public String getPrice_type() {
        return price_type;
    }

    public List<Rule_arrEntity> getRule_arr() {
        return rule_arr;
    }

    public void setBulk_type(String bulk_type) {
        this.bulk_type = bulk_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public void setRule_arr(List<Rule_arrEntity> rule_arr) {
        this.rule_arr = rule_arr;
    }

    /**
     * Not static, so every tier is tied to an enclosing Bulk_ruleEntity, and creating one in code
     * needs an outer instance, e.g. rule.new Rule_arrEntity().
     */
    public class Rule_arrEntity {

        private String amount;
        /**
         * num is an int while amount and value are strings, and nothing here converts between
         * them.
         */
        private int num;
        private String value;

        public String getAmount() {
            return amount;
        }

        public int getNum() {
            return num;
        }

        public String getValue() {
            return value;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
