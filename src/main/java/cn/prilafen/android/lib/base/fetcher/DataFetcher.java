package cn.prilafen.android.lib.base.fetcher;

/**
 * Data that can come from a local copy or from the server.
 *
 * @param <T> what the request takes
 * @param <U> the data
 */
public abstract class DataFetcher<T, U> {

    public abstract U loadCache();

    public abstract void loadFromServer(Callback<U> callback);

    public interface Callback<U> {
        void onResult(U result);
    }
}
