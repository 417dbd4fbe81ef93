/*
 * Plain data holder for a notification card: title, description, image URL and source text.
 * AMDNotificationExtraModel fills it by parsing its sourceData JSON with fastjson, which matches
 * JSON keys to these property names.
 */
package com.cyneren.wfx.bean.chat;

public class AMDExtraCardModel {

    private String cardDescription;
    private String cardImgUrl;
    private String cardSource;
    private String cardTitle;

    public String getCardDescription() {
        return cardDescription;
    }

    public String getCardImgUrl() {
        return cardImgUrl;
    }

    public String getCardSource() {
        return cardSource;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public AMDExtraCardModel setCardDescription(String cardDescription) {
        this.cardDescription = cardDescription;
        return this;
    }

    public AMDExtraCardModel setCardImgUrl(String cardImgUrl) {
        this.cardImgUrl = cardImgUrl;
        return this;
    }

    /**
     * Unlike the other setters here, this one returns void, so it cannot be chained.
     */
    public void setCardSource(String cardSource) {
        this.cardSource = cardSource;
    }

    public AMDExtraCardModel setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
        return this;
    }
}
