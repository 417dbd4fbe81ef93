/*
 * Counts calls to autoUpdate and, once the count reaches maxCount, passes the stored
 * identification to the callback and resets to zero. The setters return this for chaining, and the
 * count is volatile so getCurrentCount sees updates made under the lock.
 */
package com.cyneren.wfx.comm;

public class CounterCalculator {
    private volatile int currentCount;
    private int maxCount;
    private ICountChangeCallBack iCounterCallBack;
    private int identification;

    public CounterCalculator(int maxCount) {
        this.setMaxCount(maxCount);
    }

    public interface ICountChangeCallBack {
        void finishCount(int identification);
    }

    /**
     * With maxCount 3, the third call fires and resets; without a callback the count never resets
     * and keeps growing past the maximum.
     */
    public synchronized void autoUpdate() {
        currentCount++;
        if (getCurrentCount() >= getMaxCount()) {
            if (iCounterCallBack != null) {
                iCounterCallBack.finishCount(identification);
                restCounter();
            }
        }
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getMaxCount() {
        return maxCount;
    }


    public void restCounter() {
        currentCount = 0;
    }

    public CounterCalculator setCountChangeCallBack(ICountChangeCallBack iCounterCallBack,
                                                    int identification) {
        this.iCounterCallBack = iCounterCallBack;
        this.identification = identification;
        return this;
    }

    public CounterCalculator setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
}
