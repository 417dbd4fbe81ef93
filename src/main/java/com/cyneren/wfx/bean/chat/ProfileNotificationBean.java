/*
 * Turns an instant-messaging profile notification message into a flat bean. The static factory
 * reads the message's data and extra JSON strings, plus its target id and sent time, and copies
 * them into fields. The data JSON supplies only the nickname, while the extra JSON supplies the
 * operator type, source type, source user id and team id. Setters return the bean for chaining.
 */
package com.cyneren.wfx.bean.chat;

import android.text.TextUtils;

import com.jalvador.comm.Logger;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ProfileNotificationMessage;

import org.json.JSONObject;

public class ProfileNotificationBean  {
	
	private String team_nickName;
	private String operatorType;
	private String sourceType;
	private String sourceUserId;
	private String team_id;
	private String group_id;
	private long updated_at;
	
	/**
	 * True only when sourceType is exactly "team"; calling equals on the literal means a null
	 * sourceType gives false instead of throwing.
	 */
	private boolean isTeamProfileNotifi(){
		if("team".equals(getSourceType())){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null if the message has no content or its content is not a
	 * ProfileNotificationMessage. Bad JSON in data is only logged, and the bean is still returned
	 * without a nickname. Bad JSON in extra is logged and makes the method return null, so the two
	 * strings fail differently.
	 */
	public static ProfileNotificationBean obatin(Message message){
		MessageContent messageContent = message.getContent();
		if(null == messageContent) return null;
		if(!(messageContent instanceof ProfileNotificationMessage))return null; 
		ProfileNotificationBean profile = new ProfileNotificationBean();
		ProfileNotificationMessage profileMsg = (ProfileNotificationMessage)messageContent;
		String data = profileMsg.getData();
		String local = profileMsg.getExtra();
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonBean = new JSONObject(data);
				profile.setTeam_nickName(jsonBean.optString("nickname"));
			} catch (Exception e) {
				Logger.logStackTrace(e);
			}
		}
		if(!TextUtils.isEmpty(local)){
			try {
				JSONObject jsonBean = new JSONObject(local);
				profile.setOperatorType(jsonBean.optString("operatorType"));
				profile.setSourceType(jsonBean.optString("sourceType"));
				profile.setSourceUserId(jsonBean.optString("sourceUserId"));
				profile.setTeam_id(jsonBean.optString("team_id"));
			} catch (Exception e) {
				Logger.logStackTrace(e);
				return null;
			}
		}
		// The target id and sent time are copied even when both JSON strings are empty, so a bean
		// with only group_id and updated_at set is a normal result.
		profile.setGroup_id(message.getTargetId());
		profile.setUpdated_at(message.getSentTime());
		return profile;
	}

	

	public String getGroup_id() {
		return group_id;
	}

	public String getOperatorType() {
		return operatorType;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getSourceUserId() {
		return sourceUserId;
	}

	public String getTeam_id() {
		return team_id;
	}

	public String getTeam_nickName() {
		return team_nickName;
	}

	public long getUpdated_at() {
		return updated_at;
	}

	public ProfileNotificationBean setGroup_id(String group_id) {
		this.group_id = group_id;
		return this;
	}

	public ProfileNotificationBean setOperatorType(String operatorType) {
		this.operatorType = operatorType;
		return this;
	}

	public ProfileNotificationBean setSourceType(String sourceType) {
		this.sourceType = sourceType;
		return this;
	}

	public ProfileNotificationBean setSourceUserId(String sourceUserId) {
		this.sourceUserId = sourceUserId;
		return this;
	}

	public ProfileNotificationBean setTeam_id(String team_id) {
		this.team_id = team_id;
		return this;
	}

	public ProfileNotificationBean setTeam_nickName(String team_nickName) {
		this.team_nickName = team_nickName;
		return this;
	}

	public ProfileNotificationBean setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
		return this;
	}

}
