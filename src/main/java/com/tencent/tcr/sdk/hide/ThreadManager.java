/*
 * Supplies two process-wide scheduled executors, one labelled IO and one CPU, plus a helper that
 * starts named HandlerThreads. Each executor is backed by a single non-daemon thread, so tasks on
 * the same executor never overlap. NamedThreadFactory gives each thread its prefix and a running
 * number.
 */
package com.tencent.tcr.sdk.hide;

import android.os.HandlerThread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
    private static final ScheduledExecutorService sIO_WORKER_EXECUTOR = Executors.newScheduledThreadPool(1, new NamedThreadFactory("ThreadManager-IO"));
    private static final ScheduledExecutorService sCPU_WORKER_EXECUTOR = Executors.newScheduledThreadPool(1, new NamedThreadFactory("ThreadManager-CPU"));

    public static HandlerThread createHandlerThread(String name) {
        HandlerThread handlerThread = new HandlerThread("TcrThreadManager-" + name);
        // Started before returning so the caller can take its Looper right away.
        handlerThread.start();
        return handlerThread;
    }

    public static ScheduledExecutorService getCPUExecutor() {
        return sCPU_WORKER_EXECUTOR;
    }

    public static ScheduledExecutorService getIOExecutor() {
        return sIO_WORKER_EXECUTOR;
    }

    public static class NamedThreadFactory implements ThreadFactory {

        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public NamedThreadFactory(String namePrefix) {
            SecurityManager s = System.getSecurityManager();
            // Uses the installed SecurityManager's thread group if there is one, otherwise the
            // group of the thread calling the constructor.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names run "ThreadManager-IO-thread-1", then "-2" and so on; a stack size of 0 leaves
            // the size to the VM.
            Thread t = new Thread(group, r,
                    namePrefix +"-thread-" +
                            threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
