/*
 * Wraps one page of requests.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * One page of withdrawal requests.
 */
public class RecordResult {
    public List<Record> lists;
}
