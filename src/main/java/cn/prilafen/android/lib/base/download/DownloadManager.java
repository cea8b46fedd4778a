/*
 * Queues DownloadTask objects in a priority queue that is drained by one DownloadThread, built
 * together with the manager. download(url) wraps a URL in a task whose listener shows toasts.
 * addTask skips a task already in the queue, judged by the task's equals, before adding it and
 * starting the worker. The singleton is created on the first getInstance call.
 */
package cn.prilafen.android.lib.base.download;

import java.util.concurrent.PriorityBlockingQueue;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.download.error.DownloadError;

/**
 * 下载管理器
 *
 * @ClassName DownloadManager
 */
public class DownloadManager {

    private static DownloadManager instance = null;

    /**
     * No comparator is given, so tasks follow DownloadTask's natural ordering. The queue is shared
     * with the worker thread.
     */
    private PriorityBlockingQueue<DownloadTask> taskQueue;
    private DownloadThread worker;

    private DownloadManager() {
        if (taskQueue == null) {
            taskQueue = new PriorityBlockingQueue<>();
            worker = new DownloadThread(taskQueue);
        }
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }

        return instance;
    }

    public void download(String url) {

        DownloadTask downloadTask = new DownloadTask.DownloadRequestBuilder()
                .setListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadProgress(int percent) {
                        // Each callback skips its toast until BaseConfig reports ready, because
                        // the toast needs its app context.
                        if (!BaseConfig.isReady()) {
                            return;
                        }

                        // Only these exact values show a toast, so a jump from 49 straight to 51
                        // shows nothing for 50.
                        if (percent == 0 || percent == 10
                                || percent == 50 || percent == 90
                                || percent == 99) {
                            PromptUtils.showToast(BaseConfig.getAppContext(), "已下载：" + percent);
                        }

                    }

                    @Override
                    public void onDownloadComplete(String filePath) {
                        if (!BaseConfig.isReady()) {
                            return;
                        }

                        PromptUtils.showToast(BaseConfig.getAppContext(), "文件下载成功：" + filePath);
                    }

                    @Override
                    public void onDownloadFailed(DownloadError error) {
                        if (error == null) {
                            return;
                        }

                        if (!BaseConfig.isReady()) {
                            return;
                        }

                        PromptUtils.showToast(BaseConfig.getAppContext(), error.message);
                    }
                })
                .setAutoInstall(false)
                .setUrl(url)
                .build();
        this.addTask(downloadTask);
    }

    /**
     * Queues a download of url without a listener: dropped, as an equal task, while one for the
     * same URL (such as the one a DownloadRequestBuilder started) waits or runs.
     */
    public void addTask(String url) {
        addTask(new DownloadTask.DownloadRequestBuilder().setUrl(url).build());
    }

    public void addTask(DownloadTask task2) {
        // contains relies on DownloadTask's equals, so an equal task that is already queued is
        // ignored.
        if (taskQueue.contains(task2)) {
            return;
        }

        taskQueue.add(task2);

        // The worker is started on demand, so no thread runs before the first task is queued.
        if (!worker.isAlive()) {
            worker.start();
        }
    }

}
