package cn.prilafen.android.cash.net;

import tnnetframework.tnclient.RestClient;

/**
 * The cashier's one REST client: requests carry the cashier's headers and their failures go
 * through its error handler.
 */
public class ServiceLocator {
    private static ServiceLocator instance;
    private final RestClient client = new RestClient(new HeaderInterceptor(), new NetworkErrorConverter());

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return service.cast(client);
    }
}
