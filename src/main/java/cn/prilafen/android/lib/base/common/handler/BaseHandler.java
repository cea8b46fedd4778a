package cn.prilafen.android.lib.base.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner weakly: each message goes to
 * {@link #handle(Object, Message)} while the owner lives, and is dropped after.
 */
public abstract class BaseHandler<T> extends Handler {

    private final WeakReference<T> reference;

    public BaseHandler(T owner) {
        super(Looper.getMainLooper());
        this.reference = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T owner = reference.get();
        if (owner != null) {
            handle(owner, msg);
        }
    }

    public abstract void handle(T owner, Message msg);
}
