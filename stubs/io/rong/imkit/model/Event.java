package io.rong.imkit.model;

import io.rong.imlib.model.Message;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): events the kit
 * posts on RongContext's event bus.
 */
public class Event {

    /** Posted for every message received (after the app's receive listener). */
    public static class OnReceiveMessageEvent {
        private final Message message;
        private final int left;

        public OnReceiveMessageEvent(Message message, int left) {
            this.message = message;
            this.left = left;
        }

        public Message getMessage() {
            return message;
        }

        public int getLeft() {
            return left;
        }
    }
}
