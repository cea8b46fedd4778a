package cn.prilafen.android.lib.base.download;

import java.util.concurrent.BlockingQueue;

/**
 * The worker that runs the queued downloads one after the other. A task stays in the queue until
 * it has run, so that an equal task added meanwhile is dropped as pending.
 */
public class DownloadThread extends Thread {

    private final BlockingQueue<DownloadTask> queue;

    public DownloadThread(BlockingQueue<DownloadTask> queue) {
        super("lib-download");
        this.queue = queue;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            DownloadTask task = queue.peek();
            if (task == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            task.run();
            queue.remove(task);
        }
    }
}
