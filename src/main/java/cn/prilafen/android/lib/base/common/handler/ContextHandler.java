package cn.prilafen.android.lib.base.common.handler;

/**
 * The weak-owner Handler under this name: see {@link BaseHandler}.
 */
public abstract class ContextHandler<T> extends BaseHandler<T> {

    public ContextHandler(T owner) {
        super(owner);
    }
}
