/*
 * Lazily creates four shared executors, each one on its first request, and returns that same
 * instance on every later call. The getters are synchronized static methods, so concurrent first
 * calls still build only one pool each. Nothing here shuts the pools down, so they live as long as
 * the process.
 */
package com.yuyh.library.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共用的线程池
 */
public class ThreadManager {

    private static ExecutorService io;
    private static ExecutorService io1;
    private static ExecutorService io1_2;
    private static ExecutorService cache;

    /**
     * 一般的 IO 任务：3 个线程
     */
    public static synchronized ExecutorService getIO() {
        if (io == null) {
            // A fixed pool never grows beyond three threads; any extra tasks wait in its unbounded
            // queue.
            io = Executors.newFixedThreadPool(3);
        }
        return io;
    }

    /**
     * 单线程，任务按提交顺序执行
     */
    public static synchronized ExecutorService getIO1() {
        if (io1 == null) {
            io1 = Executors.newSingleThreadExecutor();
        }
        return io1;
    }

    /**
     * 另一个单线程队列，与 getIO1 互不阻塞
     */
    public static synchronized ExecutorService getIO1_2() {
        if (io1_2 == null) {
            io1_2 = Executors.newSingleThreadExecutor();
        }
        return io1_2;
    }

    /**
     * 按需创建线程、空闲线程复用
     */
    public static synchronized ExecutorService getCache() {
        if (cache == null) {
            cache = Executors.newCachedThreadPool();
        }
        return cache;
    }
}
