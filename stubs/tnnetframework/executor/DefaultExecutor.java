/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * runs requests on a pool of background threads.
 */
package tnnetframework.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultExecutor implements Executor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable command) {
        POOL.execute(command);
    }
}
