/*
 * The contract shared by background cache jobs. Each job keeps its own state between execute and
 * destroy.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;

/**
 * One background caching job run by CacheBackgroundService: execute starts it with the bundle the
 * service was started with, destroy stops whatever it still has running.
 */
public interface CacheExecutor {

    void execute(Bundle bundle);

    void destroy();
}
