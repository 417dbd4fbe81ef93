/*
 * Holds shop and supplier settings parsed from JSON, including offline prize options and a nested
 * QiyuInfo.
 */
package com.cyneren.wfx.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class EntInfo {
    public static final String VSHOP = "vshop";
    public static final String SELF = "self";
    public String vshop_id;
    public String level_id;
    public String level_name;
    public String pic_path;
    public int be_bshop;
    public String shop_type;

    //关于开奖信息
    public int offline_open;//	线下奖开关
    public String offline_intro;//	线下奖介绍
    public List<String> msg_tags;//	线下奖标签

    /**
     * 是否支持企业分拥
     */
    public String split_rule;

    public String supplier_banner;


    public String supplier_title;

    public String supplier_id;

    //qiyu
    public int qiyu_open;
    public QiyuInfo qiyu_info;

    public static class QiyuInfo {
        public String app_id;
        public String session_title;
    }

    /**
     * Parses the whole response text with fastjson, mapping JSON keys onto these public fields.
     * Keys with no matching field are ignored.
     */
    public static EntInfo obtain(String result) {
        return JSON.parseObject(result, EntInfo.class);
    }

}
