/*
 * Plain record of a list of title-and-description promises, with no logic.
 */
package com.cyneren.wfx.bean.dynamic;

import java.util.List;

/**
 * A supplier's service promises (/api/manager/supplierauth/get_security), shown on its
 * introduction page.
 */
public class SecurityResult {
    public List<Security> security;

    /**
     * Static nested class, so it can be built without a SecurityResult.
     */
    public static class Security {
        public String title;
        public String desc;
    }
}
