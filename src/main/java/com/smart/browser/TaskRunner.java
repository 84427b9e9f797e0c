package com.smart.browser;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background thread and reports back on the main thread.
 */
public class TaskRunner {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** Runs task.execute() on a worker thread, then task.callback(error) on the main thread. */
    public static void exec(TaskCallback task) {
        sExecutor.execute(() -> {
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
        sMainHandler.postDelayed(() -> exec(task), delayMs);
    }

    /** Fire and forget on a worker thread. */
    public static void executeBackground(Runnable r) {
        sExecutor.execute(r);
    }

    public abstract static class TaskCallback {
        public void execute() throws Exception {
        }

        public abstract void callback(Exception error);
    }
}
