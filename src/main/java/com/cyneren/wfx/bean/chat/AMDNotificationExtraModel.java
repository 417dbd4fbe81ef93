/*
 * Parses a notification's extra JSON into an action type, action params, a uiType and a nested
 * sourceData string, then lazily turns sourceData into either a card model or a red-package model.
 * valueOf checks the text with org.json first and only then binds it with fastjson. The two model
 * getters choose by uiType: "redpackage" selects the red-package model and any other value selects
 * the card model. Each getter caches its parsed result in its own field.
 */
package com.cyneren.wfx.bean.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class AMDNotificationExtraModel {
    private String actionParams;
    private String actionType;
    private String uiType;
    private String sourceData;
    private AMDExtraCardModel amdExtraCardModel;
    private AMDExtraRedPackageModel amdExtraRedPackageModel;

    public static AMDNotificationExtraModel valueOf(String extra) {
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // optString returns an empty string for a missing key, so {"actionType":"x"} gives
            // null here just as {"uiType":""} does.
            if (TextUtils.isEmpty(jsonObject.optString("uiType"))) return null;
            return JSON.parseObject(extra, AMDNotificationExtraModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getActionParams() {
        return actionParams;
    }

    public String getActionType() {
        return actionType;
    }


    public AMDExtraCardModel getAmdExtraCardModel() {
        // The parse runs on the first call and is stored; if it yields null, the field stays null
        // and the next call parses again.
        if (amdExtraCardModel == null && !"redpackage".equals(uiType)) {
            amdExtraCardModel = JSON.parseObject(sourceData, AMDExtraCardModel.class);
        }
        return amdExtraCardModel;
    }

    public AMDExtraRedPackageModel getAmdExtraRedPackageModel() {
        // For a uiType other than "redpackage" this returns whatever was set through the setter,
        // or null.
        if (amdExtraRedPackageModel == null && "redpackage".equals(uiType)) {
            amdExtraRedPackageModel = JSON.parseObject(sourceData, AMDExtraRedPackageModel.class);
        }
        return amdExtraRedPackageModel;
    }

    public String getSourceData() {
        return sourceData;
    }

    public String getUiType() {
        return uiType;
    }

    public AMDNotificationExtraModel setActionParams(String actionParams) {
        this.actionParams = actionParams;
        return this;
    }

    public AMDNotificationExtraModel setActionType(String actionType) {
        this.actionType = actionType;
        return this;
    }

    public AMDNotificationExtraModel setAmdExtraCardModel(AMDExtraCardModel amdExtraCardModel) {
        this.amdExtraCardModel = amdExtraCardModel;
        return this;
    }

    public void setAmdExtraRedPackageModel(AMDExtraRedPackageModel amdExtraRedPackageModel) {
        this.amdExtraRedPackageModel = amdExtraRedPackageModel;
    }

    public AMDNotificationExtraModel setSourceData(String sourceData) {
        this.sourceData = sourceData;
        return this;
    }

    public AMDNotificationExtraModel setUiType(String uiType) {
        this.uiType = uiType;
        return this;
    }
}
