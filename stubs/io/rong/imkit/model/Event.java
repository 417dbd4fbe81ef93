package io.rong.imkit.model;

import io.rong.imlib.model.Message;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): events the kit
 * posts on RongContext's event bus.
 */
public class Event {

    /** Posted for every message received. */
    public static class OnReceiveMessageEvent {
        private final Message message;

        public OnReceiveMessageEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }
}
