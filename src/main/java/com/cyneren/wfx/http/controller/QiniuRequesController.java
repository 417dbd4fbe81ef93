/*
 * Asks the app server for a Qiniu upload token, naming the image category the upload belongs to.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class QiniuRequesController extends BaseRequestController{

    public QiniuRequesController(IDataResponse mResponse) {
        super(mResponse);
    }


    /**
     * 这张图片放在什么地方
     * @param image_tag
     */
    public void sendGetQiniuUploadToken(String image_tag) {
        Map<String, Object> maps = new HashMap<String, Object>();
        // The key is spelled image-type with a hyphen, and the map is a HashMap.
        maps.put("image-type", image_tag); // 图片 放在这个文件夹中
        getSendRequest(ServerUrl.OTHER.QINIU_UPLOAD_TOKEN, maps, 2005, false, "");
    }
}
