package cn.prilafen.android.pontos.support.cache;

/**
 * A cell registered in ListenerRegistry, told when the page is pulled to refresh.
 */
public interface Callback2 {
    void onDispatch();
}
