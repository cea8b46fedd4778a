/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * a support-library Loader that runs call() on a background thread. A failure gives a null
 * result and keeps the exception for getException().
 */
package tnnetframework.tnclient;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class RestApiLoader<R, S> extends AsyncTaskLoader<R> {
    protected final S service;
    private volatile Exception exception;
    private R result;

    public RestApiLoader(Context context, S service) {
        super(context);
        this.service = service;
    }

    public abstract R call();

    @Override
    public R loadInBackground() {
        exception = null;
        try {
            return call();
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(R data) {
        result = data;
        super.deliverResult(data);
    }

    public Exception getException() {
        return exception;
    }
}
