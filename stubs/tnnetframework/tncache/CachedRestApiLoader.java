/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * a RestApiLoader that keeps each successful answer under its cache key (in the app's cache
 * folder) and answers from it, marked isFromCache:
 * - onlyCache: the kept answer whatever its age, the server only when none is kept;
 * - cacheFirst: a kept answer younger than cacheTime (ms), else the server;
 * - otherwise the server, and a kept answer younger than cacheTime when the request fails.
 * An empty key keeps nothing.
 */
package tnnetframework.tncache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import tnnetframework.tnclient.RestApiLoader;
import tnnetframework.tnclient.RestClient;
import tnnetframework.tnobject.BaseServerResponse;
import tnnetframework.tnobject.CacheKeyHelper;

public abstract class CachedRestApiLoader<R, S> extends RestApiLoader<R, S> {
    private final File file;
    private final long cacheTime;
    private final boolean cacheFirst;
    private final boolean onlyCache;

    public CachedRestApiLoader(Context context, S service, String cacheKey, long cacheTime, boolean cacheFirst,
            boolean onlyCache) {
        super(context, service);
        this.file = cacheKey == null || cacheKey.isEmpty() ? null
                : new File(new File(context.getCacheDir(), "tnnet-cache"), CacheKeyHelper.getKey(cacheKey));
        this.cacheTime = cacheTime;
        this.cacheFirst = cacheFirst;
        this.onlyCache = onlyCache;
    }

    @Override
    @SuppressWarnings("unchecked")
    public R loadInBackground() {
        boolean kept = file != null && file.exists();
        boolean fresh = kept && System.currentTimeMillis() - file.lastModified() < cacheTime;
        if (onlyCache && kept || cacheFirst && fresh) {
            R cached = (R) read();
            if (cached != null) {
                return cached;
            }
        }
        R result = super.loadInBackground();
        if (result instanceof BaseServerResponse && ((BaseServerResponse) result).success && file != null) {
            write((BaseServerResponse) result);
        } else if (result == null && fresh) {
            return (R) read();
        }
        return result;
    }

    private BaseServerResponse read() {
        try {
            BaseServerResponse response = RestClient.toResponse(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            response.isFromCache = true;
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    private void write(BaseServerResponse response) {
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), response.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file.delete();
        }
    }
}
