/*
 * Every access to the shared list holds the class lock; dead weak references are pruned whenever
 * removeActivity or finishActivity walks the list.
 */
package com.cyneren.wfx.comm;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The open activities, in the order they were created, so one screen can close others (e.g. the
 * old main screen before a new one starts). Activities are held weakly, so a destroyed one that was
 * never removed does not stay in memory.
 */
public class AppManager {

    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        // Duplicates are not checked, so the same activity added twice gets two entries;
        // removeActivity drops both.
        activities.add(new WeakReference<>(activity));
    }

    public static synchronized void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Also drops entries whose activity has already been collected.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /**
     * Finishes and removes every open activity of this class.
     */
    public static void finishActivity(Class<?> cls) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (AppManager.class) {
            Iterator<WeakReference<Activity>> it = activities.iterator();
            while (it.hasNext()) {
                Activity a = it.next().get();
                // Collected entries are dropped on the way; only an exact class match, not a
                // subclass of cls, is taken out for finishing.
                if (a == null) {
                    it.remove();
                } else if (a.getClass().equals(cls)) {
                    it.remove();
                    toFinish.add(a);
                }
            }
        }
        // finish() runs after the lock is released, and the entries are already gone, so an
        // activity that calls removeActivity as it closes finds nothing left to remove.
        for (Activity a : toFinish) {
            // Skips activities already closing, so finish() is not asked twice.
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }
}
