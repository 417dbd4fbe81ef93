/*
 * Holds chat user info in memory in an LruCache of 500 entries, each counted as 1 by the default
 * sizeOf, evicting the least recently used entry beyond that.
 */
package com.cyneren.wfx.cache;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.cyneren.wfx.bean.chat.ChatUserInfo;

public class UserInfoCache {

	private LruCache<String, ChatUserInfo> mMemoryUserInfoCache;

	public UserInfoCache(Context context) {
		mMemoryUserInfoCache = new LruCache<String, ChatUserInfo>(500) {
			@Override
			protected int sizeOf(String key, ChatUserInfo value) {
				return super.sizeOf(key, value);
			}
		};

	}

	public void addUserInfoToMemoryCache(String userId, ChatUserInfo chatUserInfo){
		// A null value is ignored; an existing entry for userId is replaced.
		if (chatUserInfo == null) {
			return;
		}
		getUserInfoFromMemoryCache(userId);
		mMemoryUserInfoCache.put(userId, chatUserInfo);
	}


	public int getCount() {
		return mMemoryUserInfoCache != null ? mMemoryUserInfoCache.size() : 0;
	}


	public ChatUserInfo getUserInfoFromMemoryCache(String key) {
		// A null or empty key returns null here without reaching LruCache, whose get rejects a
		// null key.
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		return mMemoryUserInfoCache.get(key);
	}

	public void removeAll() {
		if (mMemoryUserInfoCache != null) {
			mMemoryUserInfoCache.evictAll();
		}
	}
	public void removeUserInfo(String userKey) {
		// A null or empty key is ignored.
		if (TextUtils.isEmpty(userKey)) {
			return;
		}
		mMemoryUserInfoCache.remove(userKey);
	}


}
