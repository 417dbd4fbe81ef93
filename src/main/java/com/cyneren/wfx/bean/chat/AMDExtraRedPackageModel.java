/*
 * Data holder for a red-package payload, built by AMDNotificationExtraModel from its sourceData
 * string when uiType is "redpackage". Because it extends BaseData, it also carries whatever that
 * base type declares. Fastjson fills the fields through these setters by matching JSON keys to
 * property names.
 */
package com.cyneren.wfx.bean.chat;

import com.cyneren.wfx.bean.BaseData;

public class AMDExtraRedPackageModel extends BaseData {
    /**
     * Kept as raw text; nothing in this class checks or parses the colour value.
     */
    private String backgroundColorHex;
    private String packageContent;
    private String packageImageUrl;
    private String packageSource;
    private String packageSourceText;
    private String packageTitle;

    public String getBackgroundColorHex() {
        return backgroundColorHex;
    }

    public String getPackageContent() {
        return packageContent;
    }

    public String getPackageImageUrl() {
        return packageImageUrl;
    }

    public String getPackageSource() {
        return packageSource;
    }

    public String getPackageSourceText() {
        return packageSourceText;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setBackgroundColorHex(String backgroundColorHex) {
        this.backgroundColorHex = backgroundColorHex;
    }

    public void setPackageContent(String packageContent) {
        this.packageContent = packageContent;
    }

    public void setPackageImageUrl(String packageImageUrl) {
        this.packageImageUrl = packageImageUrl;
    }

    /**
     * Only setPackageSource and setPackageSourceText return this for chaining; the other four
     * setters return void.
     */
    public AMDExtraRedPackageModel setPackageSource(String packageSource) {
        this.packageSource = packageSource;
        return this;
    }

    public AMDExtraRedPackageModel setPackageSourceText(String packageSourceText) {
        this.packageSourceText = packageSourceText;
        return this;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }
}
