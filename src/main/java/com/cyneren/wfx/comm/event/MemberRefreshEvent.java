package com.cyneren.wfx.comm.event;

/**
 * Posted after a customer or customer address was saved, so member lists reload.
 */
public class MemberRefreshEvent {
}
