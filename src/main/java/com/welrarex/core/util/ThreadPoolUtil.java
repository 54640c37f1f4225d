/*
 * Keeps one lazily made instance whose cached pool runs each submitted task, reusing an idle
 * thread or creating a new one when none is free.
 */
package com.welrarex.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    private static ThreadPoolUtil instance;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * Synchronized so that two first callers cannot build two pools.
     */
    public static synchronized ThreadPoolUtil getInstance() {
        if (instance == null) {
            instance = new ThreadPoolUtil();
        }
        return instance;
    }

    /** Runs the task on a pool thread. */
    public void newThread(Runnable runnable) {
        pool.execute(runnable);
    }
}
