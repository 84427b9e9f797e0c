/*
 * Three static entry points over shared executors. exec runs a TaskCallback's execute on a pooled
 * worker and passes any Exception to callback on the main thread. runDelayed waits on the main
 * looper, then calls exec. executeBackground queues Runnables on one thread, so they run one at a
 * time in submission order.
 */
package com.smart.browser;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background thread and reports back on the main thread.
 */
public class TaskRunner {
    /**
     * Cached pool: a new thread starts when none is idle, so exec tasks run in parallel with no
     * fixed order.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final ExecutorService sSerial = Executors.newSingleThreadExecutor();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** Runs task.execute() on a worker thread, then task.callback(error) on the main thread. */
    public static void exec(TaskCallback task) {
        sExecutor.execute(() -> {
            // Stays null, and reaches callback as null, when execute finished without an
            // Exception.
            Exception error = null;
            try {
                task.execute();
            } catch (Exception e) {
                error = e;
            }
            final Exception result = error;
            sMainHandler.post(() -> task.callback(result));
        });
    }

    /** Like exec, after delayMs. */
    public static void runDelayed(TaskCallback task, long delayMs) {
        // The delay is timed on the main thread; the work itself still runs on a worker through
        // exec.
        sMainHandler.postDelayed(() -> exec(task), delayMs);
    }

    /**
     * Fire and forget on a worker thread, in order: a history row written by one task is there for
     * the next one that reads it (an unlock saved before the next episode's record).
     */
    public static void executeBackground(Runnable r) {
        sSerial.execute(r);
    }

    public abstract static class TaskCallback {
        /**
         * Empty by default, so a task can override only callback.
         */
        public void execute() throws Exception {
        }

        public abstract void callback(Exception error);
    }
}
