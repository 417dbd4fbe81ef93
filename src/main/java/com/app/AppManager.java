/*
 * A lazily created singleton holds one stack of activities. Every method locks on a monitor, so
 * adds and removes from different threads do not interleave.
 */
package com.app;

import android.app.Activity;

import java.util.Stack;

/**
 * The core library's stack of open activities: the base activities add themselves when created
 * and take themselves out when destroyed.
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Takes the activity out of the stack and finishes it if it is not finishing already.
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Stack.remove drops only the first occurrence, so an activity added twice stays in the
        // stack once.
        activityStack.remove(activity);
        // Activities that are already finishing are not finished a second time.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
