/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * runs callbacks on the main thread.
 */
package tnnetframework.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class CallbackExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
