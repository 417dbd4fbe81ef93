package com.ta.utdid2.device;

/**
 * Stand-in for the UTDID library's stored device-id record (shipped inside the Alipay/Umeng jars,
 * not served by any registry). Only the member the code calls.
 */
public class UtdidRecord {

    private final String utdid;

    UtdidRecord(String utdid) {
        this.utdid = utdid;
    }

    public String getUtdid() {
        return utdid;
    }
}
