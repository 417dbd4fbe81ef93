/*
 * Fetches the material product categories and caches them in ShopConfig. It stores the update
 * time, then stores the category list as JSON. An explicitly empty list clears the stored value,
 * while a missing list leaves it untouched.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import okhttp3.Call;

public class PrecacheProductCategory implements CacheExecutor{

    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestMaterialProductCategory(new BaseHttpCallBack<HttpMaterialProduct>(){

            @Override
            public void onResponse(HttpMaterialProduct response) {
                super.onResponse(response);
                if(response == null){
                    return;
                }
                // Long.parseLong throws if the time is null or not numeric, and then neither
                // branch below runs.
                ShopConfig.setMaterialProductTime(Long.parseLong(response.getLast_updated_at()));
                if (Utils.isListNotEmpty(response.getGoodscat_list())) {
                    ShopConfig.setMaterialProject(JSON.toJSONString(response.getGoodscat_list()));
                }else if(response.getGoodscat_list() != null && response.getGoodscat_list().size() == 0){
                    ShopConfig.setMaterialProject(null);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    @Override
    public void destroy() {

    }
}
