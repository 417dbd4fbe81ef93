package com.cyneren.wfx.module.message.im;

/**
 * Decides whether the chat input may be used: inputType 1 is voice input, 2 the send button.
 */
public interface BannedDelegate {

    /**
     * Returns true to let that input be used.
     */
    boolean isAllowInput(int inputType);
}
