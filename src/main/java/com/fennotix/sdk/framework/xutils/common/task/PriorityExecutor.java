package com.fennotix.sdk.framework.xutils.common.task;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A pool of {@code poolSize} daemon threads running tasks in submission order. Task priorities are
 * not supported and only first-in-first-out order is (the only one callers use), so {@code fifo}
 * is ignored.
 */
public class PriorityExecutor implements Executor {

    /**
     * Shared by all pools, so thread names stay unique across them.
     */
    private static final AtomicInteger threadCount = new AtomicInteger();

    private final ThreadPoolExecutor pool;

    public PriorityExecutor(int poolSize, boolean fifo) {
        // Core equals max and the queue is unbounded. At most poolSize tasks run at once, and the
        // rest wait in order instead of being rejected.
        pool = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "tn-http-" + threadCount.incrementAndGet());
                // Daemon threads do not keep the process's JVM from exiting.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Core threads also end after 30 s idle, so an idle pool holds no threads.
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
