package io.rong.imkit.manager;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): told the total
 * unread count of the conversation types it was registered for, at once and on every change.
 */
public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
