package cn.prilafen.android.lib.base.h5offline.cache;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import cn.prilafen.android.lib.base.h5offline.model.H5Package;
import cn.prilafen.android.lib.base.h5offline.util.H5FileUtil;
import cn.prilafen.android.lib.base.h5offline.util.H5PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Answers a web page's requests from the offline packages in use: a GET of
 * "https://host/path" is served from a package's content/host/path when that file exists.
 */
public class OfflineCacheManager {

    private static final OfflineCacheManager INSTANCE = new OfflineCacheManager();

    public static OfflineCacheManager getInstance() {
        return INSTANCE;
    }

    /** @return the file's response, or null to load it from the network */
    public WebResourceResponse getResponse(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || uri.getPath() == null || uri.getPath().contains("..")) {
            return null;
        }
        for (H5Package h5Package : H5PackageManager.getInstance().getLocalResources()) {
            File file = new File(H5FileUtil.getCurrentContentPath(h5Package) + uri.getHost() + uri.getPath());
            if (file.isFile()) {
                try {
                    String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                    return new WebResourceResponse(mimeType == null ? "application/octet-stream" : mimeType,
                            "UTF-8", new FileInputStream(file));
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
