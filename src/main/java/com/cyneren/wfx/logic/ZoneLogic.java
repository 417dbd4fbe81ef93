/*
 * Reads the region table cached as a JSON string in ShopConfig and parses it with fastjson into
 * region lists keyed by string, and turns a region list into its names.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.address.ZoneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地区的逻辑
 */
public class ZoneLogic {


    /**
     * 获取所有的地区的Map
     */
    public static Map<String, List<ZoneBean>> getAllZoneMaps() {
        // With no cached string this returns null rather than an empty map, and the string is
        // parsed again on every call.
        String str = ShopConfig.getInstance().getZoneMaps();
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return JSON.parseObject(str, new TypeReference<Map<String, List<ZoneBean>>>() {
        });
    }

    /**
     * 解析ZoneBeans的列表成为字符串的列表
     */
    public static List<String> parseZoneS2Arr(List<ZoneBean> zoneBeanList) {
        // Names keep the input order, so positions in the result match positions in zoneBeanList.
        if (zoneBeanList == null) {
            return null;
        }
        List<String> strs = new ArrayList<>();
        for (ZoneBean zoneBean : zoneBeanList) {
            strs.add(zoneBean.getName());
        }
        return strs;
    }
}
