package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.bean.message.CommandBean;

/**
 * Posted when a command message (ban, unban, kick ...) arrives over IM.
 */
public class ReceiveCommandEvent {
    private CommandBean commandBean;

    public ReceiveCommandEvent(CommandBean commandBean) {
        this.commandBean = commandBean;
    }

    public CommandBean getCommandBean() {
        return commandBean;
    }
}
