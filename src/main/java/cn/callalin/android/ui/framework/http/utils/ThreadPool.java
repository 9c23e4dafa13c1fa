/*
 * Runs background tasks on one of two shared thread pools chosen by priority; execute() uses the
 * normal one. Both pools pass each task straight to a thread through a SynchronousQueue, so a task
 * never waits in a queue: an idle thread takes it, or a new one is created up to the maximum size.
 * Threads above the core size end after 10 seconds idle.
 */
package cn.callalin.android.ui.framework.http.utils;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

    /**
     * 优先级
     */
    public enum Priority {
        /**
         * 低优先级
         */
        LOW,
        /**
         * 默认优先级
         */
        NORMAL;
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    /**
     * For example, 4 processors give a core size of 5 and a maximum of 9.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Keeps a single core thread, and its threads run at Thread.MIN_PRIORITY.
     */
    public static final ThreadPoolExecutor LOW_PRIORITY_EXECUTOR = new ThreadPoolExecutor(
            1,
            MAXIMUM_POOL_SIZE,
            10L,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(true),
            new PoolThreadFactory(Thread.MIN_PRIORITY)
    );

    public static final ThreadPoolExecutor NORMAL_PRIORITY_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            10L,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(true),
            new PoolThreadFactory(Thread.NORM_PRIORITY)
    );

    /**
     * When all maximum threads are busy, execute throws RejectedExecutionException under the
     * executor's default handler.
     */
    public static void executeWithPriority(final Runnable runnable, Priority priority) {
        if (priority == Priority.LOW) {
            LOW_PRIORITY_EXECUTOR.execute(runnable);
        } else {
            NORMAL_PRIORITY_EXECUTOR.execute(runnable);
        }
    }

    public static void execute(final Runnable runnable) {
        executeWithPriority(runnable, Priority.NORMAL);
    }

    private static class PoolThreadFactory implements ThreadFactory {
        /**
         * Shared by all factories, so each pool gets its own number in thread names, such as
         * pool-1-1-thread-3.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;
        private final int priority;

        PoolThreadFactory(int priority) {
            this.priority = priority;

            group = Thread.currentThread().getThreadGroup();
            namePrefix = "pool-"
                    + priority + "-"
                    + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the JVM use its default; each thread is made non-daemon and
            // given the factory's priority.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }
}
