package cn.prilafen.android.lib.base.download;

import java.util.concurrent.BlockingQueue;

/**
 * The worker that runs the queued downloads one after the other.
 */
public class DownloadThread extends Thread {

    private final BlockingQueue<DownloadTask2> queue;

    public DownloadThread(BlockingQueue<DownloadTask2> queue) {
        super("lib-download");
        this.queue = queue;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            try {
                queue.take().run();
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
