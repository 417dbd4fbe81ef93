package com.cyneren.wfx.comm.event;

/**
 * Posted when the background customer sync has written new customers to the local database, so
 * member lists query it again.
 */
public class BackGroundUpdatedCustomerEvent {
}
