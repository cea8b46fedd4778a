package cn.prilafen.android.lib.base.net;

/**
 * The REST service of the endpoints marked dnh or BmManager: a client of its own, made like
 * {@link ServiceLocator}'s.
 */
public class BmServiceLocator extends ServiceLocator {

    private static BmServiceLocator instance;

    public static synchronized BmServiceLocator getInstance() {
        if (instance == null) {
            instance = new BmServiceLocator();
        }
        return instance;
    }
}
