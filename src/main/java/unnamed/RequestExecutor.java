/*
 * Runs submitted tasks on one static ThreadPoolExecutor shared by all callers.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池，用于执行任务
 *
 */

public final class RequestExecutor {

    /**
     * 线程池核心线程数
     */
    private static int corePoolSize = 5;

    /**
     * 线程池最大线程数
     */
    private static int maxPoolSize = 100;

    /**
     * 空闲线程存活时间（秒）
     */
    private static int keepAliveTime = 10 * 1000;

    /**
     * 线程池任务队列
     */
    private static BlockingQueue workQueue = new ArrayBlockingQueue(10);

    /**
     * 线程池工厂
     */
    private static ThreadFactory threadFactory = new ThreadFactory() {
        // Numbers threads from 0, giving names such as "myThreadPool thread:0" and "myThreadPool
        // thread:1".
        private final AtomicInteger threadCounter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "myThreadPool thread:" + threadCounter.getAndIncrement());
        }
    };

    /**
     * Tasks first use up to 5 core threads, then wait in the 10-slot queue, and only then start
     * extra threads up to 100. When all 100 are busy and the queue is full, execute throws
     * RejectedExecutionException under the default abort policy. keepAliveTime is 10 * 1000 =
     * 10000 and is read here as seconds.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue, threadFactory);

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
