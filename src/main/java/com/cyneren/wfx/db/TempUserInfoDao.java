/*
 * Caches chat user profiles as JSON in TempUserInfoBean rows keyed by user id, with the caller's
 * useType stored alongside. The id ylplatform is skipped by both save and lookup, so a lookup for
 * it always returns null.
 */
package com.cyneren.wfx.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.chat.TempUserInfoBean;

public class TempUserInfoDao {
	private DbDao dbDao;
	private final String TAG = this.getClass().getName();

	public TempUserInfoDao(Context con) {
		dbDao = DbDao.getInstance(false);
	}

	/**
	 * 数据库的信息转成具体信息
	 */
	private ChatUserInfo parseTempUserInfoToChatUser(TempUserInfoBean tempUserInfo) {
		if (tempUserInfo == null)
			return null;
		return JSON.parseObject(tempUserInfo.getItem(), ChatUserInfo.class);
	}

	public void deleteChatUserInfo(String userid) {
		try {
			dbDao.getDBUtils().delete(TempUserInfoBean.class, WhereBuilder.b("itemId", "=", userid));
		} catch (Exception e) {
			Logger.logStackTrace(e);
		}
	}

	/**
	 * 从本地数据库读取聊天的用户信息(包括头像，民称)
	 * 
	 * @param userid
	 * @return
	 */
	public ChatUserInfo findChatUserInfo(String userid) {
		ChatUserInfo chatUserInfo = null;
		try {
			// A null userid throws here, lands in the catch and yields null.
			if (userid.equals("ylplatform")) {
				return null;
			}
			TempUserInfoBean tempUserInfoBean = dbDao.getDBUtils().findById(TempUserInfoBean.class, userid);
			// A missing row gives null; JSON that cannot be parsed throws and also ends as null.
			chatUserInfo = parseTempUserInfoToChatUser(tempUserInfoBean);
		} catch (Exception e) {
			Logger.logStackTrace(e);
		}
		return chatUserInfo;
	}

	/**
	 * 缓存用户信息
	 * 
	 * @param tempUserInfo
	 * @param useType
	 */
	public void saveTempUserInfo(ChatUserInfo tempUserInfo, int useType) {
		if (tempUserInfo.getId().equals("ylplatform")) {
			return;
		}
		TempUserInfoBean tempUserInfoBean = new TempUserInfoBean();
		tempUserInfoBean.setItemId(tempUserInfo.getId());
		tempUserInfoBean.setItem(JSON.toJSONString(tempUserInfo));
		// useType is stored as the row's type; nothing in this class reads it back.
		tempUserInfoBean.setType(useType);

		try {
			// saveOrUpdate overwrites an earlier row with the same id, so the latest profile is
			// the one stored.
			dbDao.getDBUtils().saveOrUpdate(tempUserInfoBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
