package cn.prilafen.android.lib.base.net;

/**
 * One request run on a pool thread for its owner, who gets the answer.
 */
public abstract class RequestTask implements Runnable {

    protected final ApiRequest owner;

    public RequestTask(ApiRequest owner) {
        this.owner = owner;
    }

    public abstract void performRequest();

    @Override
    public void run() {
        performRequest();
    }
}
