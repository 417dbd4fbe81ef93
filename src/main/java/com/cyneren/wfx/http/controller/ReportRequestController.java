/*
 * Posts a content report to /api/manager/reports/add, built from the fields of a ReportBean, under
 * request code 2129.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.bean.chat.ReportBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯举报
 */
public class ReportRequestController extends BaseHttpRequest {
    public ReportRequestController(ResponseCallback responseCallback) {
        super(responseCallback);
    }

    public void report(ReportBean bean){
        Map<String, Object> map = new HashMap<>();
        map.put("rel_id",bean.getRel_id());
        map.put("rel_type",bean.getRel_type());
        map.put("type",bean.getType());
        // feedback and screenshot are optional and left out when null, while rel_id, rel_type and
        // type are always put, even if null.
        if(bean.getFeedback() != null){
            map.put("feedback",bean.getFeedback());
        }
        if(bean.getScreenshot() != null){
            map.put("screenshot",bean.getScreenshot());
        }
        postSendRequest("/api/manager/reports/add",map,2129,true,"");
    }
}
