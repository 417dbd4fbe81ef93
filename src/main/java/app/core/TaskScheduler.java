/*
 * Lazily creates one shared instance that owns a single-thread scheduled executor. scheduleTask
 * starts a repeating fixed-delay run and stores its Future; getTask returns that Future, and
 * cancelTask interrupts and clears it. A second scheduleTask replaces the stored Future, so
 * cancelTask then reaches only the newest run. isNewKey separately tracks the last key passed in.
 */
package app.core;

import android.text.TextUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 轮询任务
 * 在单线程中按固定延迟执行任务。
 */
public class TaskScheduler {

    private static TaskScheduler instance;
    /**
     * With one worker thread, runs never overlap, and under a fixed delay each run starts the
     * given delay after the previous one ends.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private Future task;
    private String lastKey = "";

    private TaskScheduler() {

    }

    public static TaskScheduler getInstance() {
        try {
            if (instance == null) { // 对象未建立
                synchronized (TaskScheduler.class) { // 线程锁
                    if (instance == null) // 待确认对象未建立
                        instance = new TaskScheduler();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return instance;
    }

    /**
     * 取消已经申请的任务
     */
    public void cancelTask() {
        try {
            if (task != null) {
                task.cancel(true);
                task = null;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 记录key并与上次的key比较
     * key为空或与上次不同时返回false,
     * 首次设置或与上次相同时返回true
     */
    public boolean isNewKey(String key) {
        try {
            // Traced from the initial empty lastKey: "a" gives true, "a" again gives true, "b"
            // gives false and stores "b", and "b" again gives true. An empty or null key gives
            // false and resets lastKey, so the next non-empty key gives true.
            if (TextUtils.isEmpty(key)) {
                lastKey = key;
                return false;
            } else if (TextUtils.isEmpty(lastKey)) {
                lastKey = key;
                return true;
            } else if (!TextUtils.equals(lastKey, key)) {
                lastKey = key;
                return false;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return true;
    }

    public Future getTask() {
        return task;
    }

    /**
     * 按固定延迟周期执行任务
     *
     * @param runnable 任务接口
     * @return 任务
     */

    public Future scheduleTask(Runnable runnable, long initialDelay, long delay, TimeUnit unit) {
        try {
            // If scheduling throws, task keeps its earlier value, and that value is returned
            // instead.
            task = executor.scheduleWithFixedDelay(runnable, initialDelay, delay, unit);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return task;
    }

}
