/*
 * Reply holder whose supplier_arr lists nested EnterpriseSelect entries; everything is a public
 * field and there is no logic.
 */
package com.cyneren.wfx.bean.supplier;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The suppliers an enterprise account can switch to.
 */
public class EnterpriseSelectBean {
    public List<EnterpriseSelect> supplier_arr;

    /**
     * Static, so an entry can be created on its own without an enclosing EnterpriseSelectBean;
     * credit_level is its only numeric field.
     */
    public static class EnterpriseSelect {
        public String supplier_id;
        public String supplier_title;
        public String supplier_logo;
        public int credit_level;
        /**
         * Whether this is the supplier the app acts for now; set locally, not part of the reply.
         */
        @JSONField(deserialize = false, serialize = false)
        public boolean isSelect;
    }
}
