package cn.prilafen.android.lib.base.net;

import tnnetframework.RequestInterceptor;
import tnnetframework.tnclient.RestClient;

/**
 * The app's REST service: one client whose failures become error codes through
 * {@link ExceptionMapper}, with the request headers of the interceptor the app sets.
 */
public class ServiceLocator {

    private static ServiceLocator instance;

    private RestClient client = new RestClient(null, new ExceptionMapper());

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    /** The headers every request of this service carries. */
    public void setRequestInterceptor(RequestInterceptor interceptor) {
        client = new RestClient(interceptor, new ExceptionMapper());
    }

    public <T> T getService(Class<T> service) {
        return service.cast(client);
    }
}
