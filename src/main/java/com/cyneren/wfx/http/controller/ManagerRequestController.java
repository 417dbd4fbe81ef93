/*
 * Sends two POST requests about a supplier through the inherited postSendRequest. Each method
 * packs its arguments into a fresh map and uses its own fixed request code, 2114 or 2115.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class ManagerRequestController extends BaseHttpRequest {

    public ManagerRequestController(ResponseCallback callback) {
        super(callback);
    }

    /**
     * 小店获取认证状态
     *
     * @param supplier_id
     */
    public void sendPostRequestGetAuthInfo(String supplier_id) {
        Map<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("supplier_id", supplier_id);
        // Only supplier_id is sent. The request code 2114 and the dialog flag true are fixed, so
        // callers cannot suppress the dialog.
        postSendRequest(ServerUrl.SUPPLIER_MANAGER.SUPPLIER_AUTH_INFO, sendMap, 2114, true, "");
    }

    /**
     * 获取资金所在地付款方风控信息
     *
     * @param supplier_id
     */
    public void sendPostRequestGetSecurity(String supplier_id, String select_type) {
        Map<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("supplier_id", supplier_id);
        // select_type is passed through unchecked. HashMap accepts null, so a null argument
        // becomes a null entry rather than a missing key.
        sendMap.put("select_type", select_type);
        postSendRequest(ServerUrl.SUPPLIER_MANAGER.SUPPLIER_SECURITY, sendMap, 2115, true, "");
    }

}
