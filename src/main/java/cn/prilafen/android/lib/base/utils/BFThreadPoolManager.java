/*
 * Runs PriorityTask instances on a shared pool that orders waiting tasks by priority. submit hands
 * a task to the executor. While all core threads are busy the task waits in the priority queue,
 * and TaskComparator picks the highest priority to run next.
 */
package cn.prilafen.android.lib.base.utils;

import cn.prilafen.android.lib.base.common.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * desc:线程池管理器
 */

public class BFThreadPoolManager {
    private static final String logTag = "BFThreadPoolManager";

    private static final PriorityBlockingQueue<Runnable> taskQueue = new PriorityBlockingQueue<>(10, new TaskComparator());
    /**
     * Three core threads take work first; the priority queue is unbounded and never refuses a
     * task, so the pool does not grow past three threads and the maximum of ten is not reached.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(3, 10, 60, TimeUnit.SECONDS, taskQueue);

    public static void submit(PriorityTask task) {
        executor.execute(task);
    }

    // 值越大优先级越高
    @Retention(RetentionPolicy.SOURCE)
    private @interface TaskPriority {

    }

    public static class PriorityTask implements Runnable {
        /**
         * Stays 0 when the no-argument constructor is used.
         */
        private int priority;

        public PriorityTask() {
        }

        public PriorityTask(int priority) {
            this.priority = priority;
        }

        @Override
        public void run() {
            LogUtils.debug(logTag, "优先级" + priority + "的任务执行");
        }

        public int getPriority() {
            return priority;
        }
    }

    private static class TaskComparator<T extends PriorityTask> implements Comparator<T> {

        @Override
        public int compare(T task1, T task2) {
            return comparePriority(task1, task2);
        }

        public int comparePriority(T task1, T task2) {
            // Descending order: for priorities 5 and 2, compare gives 2 - 5 = -3, so the task with
            // priority 5 leaves the queue first.
            return task2.getPriority() - task1.getPriority();
        }
    }
}
