/*
 * Plain holder that pairs a list of Message entries with a total message count.
 */
package com.cyneren.wfx.bean.message;

import java.util.List;

public class MessageArr{
	public int count;//消息总条数
	public List<Message> msg_arr;//消息数组
}
