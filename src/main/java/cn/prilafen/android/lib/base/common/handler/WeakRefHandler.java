package cn.prilafen.android.lib.base.common.handler;

/**
 * The weak-owner Handler under this name: see {@link BaseHandler}.
 */
public abstract class WeakRefHandler<T> extends BaseHandler<T> {

    public WeakRefHandler(T owner) {
        super(owner);
    }
}
