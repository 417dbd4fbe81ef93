/*
 * Wraps one page of notices.
 */
package com.cyneren.wfx.bean.message;

import java.util.List;

/**
 * One page of notices, newest first.
 */
public class NoticeList {
    public List<Notice> lists;
}
