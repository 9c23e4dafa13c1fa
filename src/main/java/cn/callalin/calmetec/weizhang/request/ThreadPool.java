/*
 * Runs background tasks on two static executors, each with an unbounded queue, split by thread
 * priority. execute sends work to the normal pool. remove takes a task that has not started yet
 * out of the queues of both pools.
 */
package cn.callalin.calmetec.weizhang.request;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    /**
     * Because the queues are unbounded, ThreadPoolExecutor never grows past the core size. With 4
     * CPUs, for example, the normal pool runs at most 5 threads and the low pool runs 1, even
     * though the maximum here is 9.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * In seconds. It applies only to threads above the core size, so with these queues idle core
     * threads stay alive.
     */
    private static final long KEEP_ALIVE_TIME = 10L;

    public static enum Priority {
        LOW, NORMAL
    }

    private ThreadPool() {
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int priority;

        NamedThreadFactory(int priority) {
            this.priority = priority;
            this.group = Thread.currentThread().getThreadGroup();
            // The pools are created in declaration order, so the low pool's threads are named
            // "pool-1-1-thread-1", "pool-1-1-thread-2" and so on, and the normal pool's are
            // "pool-5-2-thread-1" and so on.
            this.namePrefix = "pool-" + priority + "-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        }

        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the stack size to the platform.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            t.setDaemon(false);
            // 1 and 5 equal Thread.MIN_PRIORITY and Thread.NORM_PRIORITY.
            t.setPriority(priority);
            return t;
        }
    }

    public static final ThreadPoolExecutor LOW_PRIORITY_POOL = new ThreadPoolExecutor(1,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory(1));

    public static final ThreadPoolExecutor NORMAL_PRIORITY_POOL = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory(5));

    public static void executeWithPriority(Runnable runnable, Priority priority) {
        if (priority == Priority.LOW) {
            LOW_PRIORITY_POOL.execute(runnable);
        } else {
            NORMAL_PRIORITY_POOL.execute(runnable);
        }
    }

    public static void execute(Runnable runnable) {
        executeWithPriority(runnable, Priority.NORMAL);
    }

    public static void remove(Runnable runnable) {
        // Only tasks still waiting in a queue are removed; a task already running keeps going.
        if (runnable != null) {
            LOW_PRIORITY_POOL.remove(runnable);
            NORMAL_PRIORITY_POOL.remove(runnable);
        }
    }
}
