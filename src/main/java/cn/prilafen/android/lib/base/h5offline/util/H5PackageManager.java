package cn.prilafen.android.lib.base.h5offline.util;

import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.h5offline.model.H5Package;
import cn.prilafen.android.lib.base.h5offline.model.H5Patch;
import cn.prilafen.android.lib.base.h5offline.model.H5Update;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The installed offline packages: reads and writes each package folder's info.json, downloads
 * packages and patches (blocking, on the service's thread), and keeps the list of packages in use
 * for the web pages.
 */
public class H5PackageManager {

    private static final H5PackageManager INSTANCE = new H5PackageManager();

    private volatile List<H5Package> localResources = Collections.emptyList();

    public static H5PackageManager getInstance() {
        return INSTANCE;
    }

    /** Reads again which packages are in use. */
    public void refreshLocalResources() {
        H5Update current = getUpdate("packages");
        localResources = isEmpty(current) ? Collections.<H5Package>emptyList() : current.packages;
    }

    public List<H5Package> getLocalResources() {
        return localResources;
    }

    /** The packages with a downloaded patch that waits to be merged. */
    public List<H5Package> getLocalDiffs() {
        List<H5Package> diffs = new ArrayList<>();
        File[] dirs = new File(H5FileUtil.getRootDir("packages-patch")).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    H5Package h5Package = new H5Package();
                    h5Package.packageName = dir.getName();
                    diffs.add(h5Package);
                }
            }
        }
        return diffs;
    }

    /** The packages under "packages" (in use) or "packages-next"; null when there are none. */
    public static H5Update getUpdate(String base) {
        File[] dirs = new File(H5FileUtil.getRootDir(base)).listFiles();
        if (dirs == null) {
            return null;
        }
        H5Update update = new H5Update();
        update.packages = new ArrayList<>();
        for (File dir : dirs) {
            H5Package h5Package = readInfo(dir.getAbsolutePath() + "/");
            if (h5Package != null) {
                update.packages.add(h5Package);
            }
        }
        return update.packages.isEmpty() ? null : update;
    }

    public static boolean isEmpty(H5Update update) {
        return update == null || update.packages == null || update.packages.isEmpty();
    }

    /** Downloads the package's zip into the folder's content/ and writes its info.json. */
    public static void download(H5Package h5Package, String dir) {
        try {
            H5FileUtil.deleteDir(dir);
            fetchZip(h5Package.url, dir + "content/");
            writeInfo(h5Package, dir);
        } catch (IOException e) {
            LogUtils.error("H5PackageManager", "download " + h5Package.packageName + " failed: " + e);
            H5FileUtil.deleteDir(dir);
        }
    }

    /** Downloads the patch zip into the folder. */
    public static void downloadPatch(H5Patch patch, String dir) {
        try {
            H5FileUtil.deleteDir(dir);
            fetchZip(patch.url, dir);
        } catch (IOException e) {
            LogUtils.error("H5PackageManager", "download patch " + patch.patchName + " failed: " + e);
            H5FileUtil.deleteDir(dir);
        }
    }

    static H5Package readInfo(String dir) {
        File info = new File(dir, "info.json");
        if (!info.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(info);
            try {
                return JsonUtils.fromJson(new String(H5FileUtil.readAll(in), "UTF-8"), H5Package.class);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static boolean writeInfo(H5Package h5Package, String dir) {
        try {
            H5FileUtil.write(new java.io.ByteArrayInputStream(JsonUtils.toJson(h5Package).getBytes("UTF-8")),
                    new File(dir, "info.json"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void fetchZip(String url, String dir) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no url");
        }
        HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            try {
                H5FileUtil.unzip(in, dir);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
