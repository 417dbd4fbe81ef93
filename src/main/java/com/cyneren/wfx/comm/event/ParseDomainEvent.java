package com.cyneren.wfx.comm.event;

/**
 * Posted when the domain parse finishes; isSuccess is false only when the request failed.
 */
public class ParseDomainEvent {

	public boolean isSuccess;

	public ParseDomainEvent(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

}
