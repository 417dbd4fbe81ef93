/*
 * Runs a background worker that drains a shared string queue and passes each non-empty message to
 * a delegate, then pauses four seconds before the next. The loop keeps going while the volatile
 * quit flag is false. quit() raises the flag, drops the delegate and interrupts a pending sleep.
 * restart() clears the flag and sets a new delegate, but only after quit() was called.
 */
package com.cyneren.wfx.module.view.widget.teambroadcast;

import android.text.TextUtils;

import java.util.Queue;

public class PopBroadcastThread extends Thread {

    private Queue<String> msgQueue;

    /**
     * Volatile so that a quit() or restart() call from another thread is seen by the run loop on
     * its next check.
     */
    private volatile boolean mQuit = false;
    private PopBroadcastThreadDelegate popBroadcastThreadDelegate;

    public PopBroadcastThread(Queue<String> msgQueue, PopBroadcastThreadDelegate popBroadcastThreadDelegate) {
        this.msgQueue = msgQueue;
        this.popBroadcastThreadDelegate = popBroadcastThreadDelegate;
    }

    public void quit() {
        mQuit = true;
        popBroadcastThreadDelegate = null;
        interrupt();
    }

    public boolean restart(PopBroadcastThreadDelegate popBroadcastThreadDelegate) {
        if (!mQuit) {
            return false;
        }
        mQuit = false;
        this.popBroadcastThreadDelegate = popBroadcastThreadDelegate;
        interrupt();
        return true;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        while (!mQuit) {
            // poll() returns null on an empty queue, and TextUtils.isEmpty treats null as empty,
            // so the loop polls again at once without pausing.
            String msg = msgQueue.poll();
            if (!TextUtils.isEmpty(msg)) {

                if (this.popBroadcastThreadDelegate == null && mQuit) {
                    return;
                }

                // local copy, quit() may clear the field from another thread
                PopBroadcastThreadDelegate popBroadcastThreadDelegate = this.popBroadcastThreadDelegate;
                if (popBroadcastThreadDelegate == null) {
                    continue;
                }

                popBroadcastThreadDelegate.popMessage(msg);

                try {
                    if (isInterrupted() && !mQuit) {
                        continue;
                    }
                    // An interrupt from quit() or restart() ends this sleep early; the exception
                    // is caught and the loop then rechecks the flag.
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface PopBroadcastThreadDelegate {
        void popMessage(String msg);
    }
}
