package com.cyneren.wfx.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 开团信息
 */
public class GroupCombinationBean implements Serializable {

    private static final long serialVersionUID = -1077648641682043732L;
    public static final int STATUS_READY = 1; //未开始
    public static final int STATUS_STARTED = 2; //进行中
    public static final int STATUS_ENDED = 3; //已结束

    public String team_id; // 开启记录id
    public String ori_product_id; // 原商品ID
    public String product_id; // 商品ID
    public String shop_id; // 门店ID
    public String supplier_id; // 商家ID
    public String title;  // 标题
    public String img;  // 图片 完整的
    public long start_time;  // 开始时间
    public long end_time;  // 结束时间
    public long join_num;  // 已参加的人数
    public String price;  // 价格
    public String tuan_list_url;
    public int status; //  1准备中 2拼团中 3已结束

    public String pt_product_id; // 平台拼团商品对应的id
    public int created_at; // 拼团开启时间

    /**
     * The JSONField annotation excludes this from serialization. The time is in seconds, so 1700000000
     * becomes milliseconds by multiplying by 1000 and is formatted in the device's default zone.
     */
    @JSONField(deserialize = false, serialize = false)
    public String getTime(long time) {
        return new SimpleDateFormat("MM-dd  HH:mm").format(new Date(time * 1000L));
    }
}
