package cn.prilafen.android.lib.base.h5offline.model;

import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.h5offline.util.H5FileUtil;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the remote description of the offline packages (a JSON {@link H5Update}); blocking.
 */
public class H5UpdateRequest {

    private final String url;

    public H5UpdateRequest(String url) {
        this.url = url;
    }

    /** @return the remote description, or null when it cannot be had */
    public H5Update fetch() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return JsonUtils.fromJson(new String(H5FileUtil.readAll(in), "UTF-8"), H5Update.class);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils.error("H5UpdateRequest", "fetch " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
