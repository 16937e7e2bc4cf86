/*
 * Holds one lazily created ThreadPoolExecutor for the app, reached through
 * getInstance().getExecutor(). The pool keeps one prestarted core thread, queues up to 25 tasks,
 * and grows toward 20 threads only when the queue is full. Tasks beyond that go to a handler that
 * only logs them, so they never run.
 */
package com.melvinor.ott.helper;

import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManagerClass {
    private static ThreadManagerClass instance;

    final String TAG = this.getClass().getSimpleName();
    boolean isPrintRejection = true;
    ThreadPoolExecutor executorPool;

    Integer minThreadPool = 1;
    Integer maxThreadPool = 20;

    Integer maxQueuePool = 25; // maxThreadPool + 5

    Integer timeoutPerThread = 30; // in Seconds


    private ThreadManagerClass() {

        RejectedExecutionHandlerImpl rejectionHandler = new RejectedExecutionHandlerImpl();
        rejectionHandler.setIsPrint(isPrintRejection);

        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        // With a core of 1, a second concurrent task waits in the queue. Extra threads start only
        // at the 27th task, and the 46th (20 running plus 25 queued) is rejected. Threads above
        // the core end after 30 idle seconds.
        executorPool = new ThreadPoolExecutor(minThreadPool, maxThreadPool, timeoutPerThread,
                TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(maxQueuePool), threadFactory, rejectionHandler);


        // The single core thread never times out and is started now rather than on the first task.
        executorPool.allowCoreThreadTimeOut(false);
        executorPool.prestartAllCoreThreads();

    }

    public static ThreadManagerClass getInstance() {
        if (instance == null) {
            instance = new ThreadManagerClass();
        }
        return instance;
    }

    public ThreadPoolExecutor getExecutor() {
        return executorPool;
    }


    class RejectedExecutionHandlerImpl implements RejectedExecutionHandler {

        boolean isPrint = false;

        public RejectedExecutionHandlerImpl() {
        }

        public void setIsPrint(boolean value) {
            isPrint = value;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // The rejected task is dropped either way; the flag only controls logging, which tells
            // a shut-down executor apart from a full pool.
            if (isPrint) {
                if (executor.isShutdown()) {
                    Log.d(TAG, "Rejected because Executor Shutdown!");
                } else {
                    Log.d(TAG, "Rejected!");
                }
            }
        }
    }
}
