package cn.prilafen.android.lib.base.utils;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on a shared pool, each task at its thread priority.
 */
public class ThreadUtils {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(BackgroundTask task) {
        POOL.execute(task);
    }

    /**
     * A task run off the main thread; the given priority is a
     * {@link Process#setThreadPriority(int)} offset from background priority.
     */
    public static class BackgroundTask implements Runnable {

        private final int priority;

        public BackgroundTask() {
            this(0);
        }

        public BackgroundTask(int priority) {
            this.priority = priority;
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + priority);
        }
    }
}
