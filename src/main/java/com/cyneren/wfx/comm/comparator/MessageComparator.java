/*
 * Compares helper messages by updateTime in ascending order, using explicit comparisons rather
 * than subtracting two longs and casting the result to int.
 */
package com.cyneren.wfx.comm.comparator;

import com.cyneren.wfx.bean.message.YlHelperMsgBean;

import java.util.Comparator;

/**
 * Orders helper messages by time, oldest first.
 */
public class MessageComparator implements Comparator<YlHelperMsgBean> {

    @Override
    public int compare(YlHelperMsgBean o1, YlHelperMsgBean o2) {
        long t1 = o1.getUpdateTime();
        long t2 = o2.getUpdateTime();
        return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
    }
}
