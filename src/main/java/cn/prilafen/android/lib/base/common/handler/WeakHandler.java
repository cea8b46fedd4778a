package cn.prilafen.android.lib.base.common.handler;

/**
 * The weak-owner Handler under this name: see {@link BaseHandler}.
 */
public abstract class WeakHandler<T> extends BaseHandler<T> {

    public WeakHandler(T owner) {
        super(owner);
    }
}
