/*
 * Holds a chat contact's id, name and portrait URI, plus list-display data such as sort letters,
 * an update time, team and supplier type, and owner, add, remove and more flags. Each setter
 * returns this so values can be chained. parseToUserInfo turns the id, name and portrait into a
 * Rong UserInfo for the IM layer.
 */
package com.cyneren.wfx.bean.chat;

import android.net.Uri;
import android.text.TextUtils;

import com.cyneren.wfx.bean.BaseData;

import io.rong.imlib.model.UserInfo;

/**
 * 用户信息实体类
 */
public class ChatUserInfo extends BaseData {
    private String name;
    private String id;
    private String portraitUri;

    private String sortLetters;
    private long update_at;
    private boolean isMore;
    private boolean isAdd;
    private boolean isRemove;
    private boolean isOwner;
    private UserInfo userInfo;
    private String team_id;

    public String getSupplier_type() {
        return supplier_type;
    }

    public ChatUserInfo setSupplier_type(String supplier_type) {
        this.supplier_type = supplier_type;
        return this;
    }

    private String supplier_type;

    /**
     * Leaves id null, so parseToUserInfo builds a UserInfo without an id.
     */
    public ChatUserInfo(String name, String portraitUri) {
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public ChatUserInfo(String id, String name, String portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public ChatUserInfo() {

    }

    public ChatUserInfo setName(String name) {
        this.name = name;
        return this;
    }

    public ChatUserInfo setId(String id) {
        this.id = id;
        return this;
    }

    public ChatUserInfo setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
        return this;
    }

    /**
     * An empty or null portrait string gives a null Uri instead of being parsed, so UserInfo gets
     * no avatar; id and name are passed through even when null.
     */
    public UserInfo parseToUserInfo() {
        Uri uri = null;
        if (!TextUtils.isEmpty(getPortraitUri())) {
            uri = Uri.parse(getPortraitUri());
        }
        return new UserInfo(getId(), getName(), uri);
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public ChatUserInfo setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
        return this;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public ChatUserInfo setUpdate_at(long update_at) {
        this.update_at = update_at;
        return this;
    }

    public String getTeam_id() {
        return team_id;
    }

    public ChatUserInfo setTeam_id(String team_id) {
        this.team_id = team_id;
        return this;
    }

    public boolean isMore() {
        return isMore;
    }

    public ChatUserInfo setIsMore(boolean isMore) {
        this.isMore = isMore;
        return this;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public ChatUserInfo setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
        return this;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public ChatUserInfo setIsRemove(boolean isRemove) {
        this.isRemove = isRemove;
        return this;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public ChatUserInfo setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
        return this;
    }

    public ChatUserInfo setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        return this;
    }
}
