/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * one API endpoint, its URL and the flags that say how the request goes.
 */
package tnnetframework.http;

public class UrlFactory {
    protected String mUrl;
    protected String mRelativePath;
    protected boolean mIsPost;
    protected boolean mIsCache;
    protected boolean mUseCacheOnly;
    protected boolean mIsDnh;
    protected boolean mIsBmManager;
    protected boolean mIsJrFinance;
    protected boolean mIsHttps;
    protected boolean mWithExtendParams = true;
    /** Read and write timeout of the request in milliseconds; 0 keeps the client's. */
    protected int mTimeout;

    public String getUrl() {
        return mUrl;
    }

    public boolean isPost() {
        return mIsPost;
    }

    public boolean isCache() {
        return mIsCache;
    }

    public boolean isOnlyCache() {
        return mUseCacheOnly;
    }

    public boolean isDnh() {
        return mIsDnh;
    }

    public boolean isBmManager() {
        return mIsBmManager;
    }

    public boolean isWithExtendParams() {
        return mWithExtendParams;
    }

    public int getTimeout() {
        return mTimeout;
    }
}
