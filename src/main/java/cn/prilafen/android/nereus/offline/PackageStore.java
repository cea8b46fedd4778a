/*
 * Serves offline H5 package files to a WebView through one shared instance. Downloaded archives
 * are checked against a signature, unzipped, and described by an info.json file. loadUpdate
 * rebuilds a package list from per-directory JSON files, and setUpdate installs that list sorted
 * by prefix length. interceptRequest maps a URL to a local file by matching authority plus path
 * against each package's comma-separated prefixes, after filtering packages by disable status and
 * minimum app version. Single-page packages may instead have the path walked upward to find an
 * index.html.
 */
package cn.prilafen.android.nereus.offline;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import cn.prilafen.android.nereus.Nereus;
import cn.prilafen.android.nereus.download.Downloader;
import cn.prilafen.android.nereus.download.DownloadRequest;
import cn.prilafen.android.nereus.download.model.BpDownloadError;
import cn.prilafen.android.nereus.model.H5Package;
import cn.prilafen.android.nereus.model.H5Patch;
import cn.prilafen.android.nereus.model.H5Update;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageStore {

    /**
     * Created lazily on the first getInstance call; the static download and load helpers need no
     * instance.
     */
    private static PackageStore instance;

    /**
     * Set only by setUpdate; while null or empty, interceptRequest and resolveFilePath return null
     * for every URL.
     */
    private List<H5Package> packages;

    /**
     * When false, interceptRequest returns null before any lookup.
     */
    private boolean enabled = true;

    /**
     * Process-wide cache that getAppVersion fills.
     */
    private static String appVersion = "";

    private PackageStore(){

    }

    public static PackageStore getInstance() {
        if (instance == null) {
            instance = new PackageStore();
        }
        return instance;
    }

    /**
     * Returns null only when the root directory is absent; an existing directory with nothing
     * readable yields an update with an empty list, which isUpdateEmpty still treats as empty. A
     * subdirectory adds a package only when the file named by joinPath(basePath, its name) exists
     * and parses to a non-null H5Package.
     */
    public static H5Update loadUpdate(String basePath) {
        H5Update update = new H5Update();
        update.packages = new ArrayList<>();

        String packageDirPath = PackageFiles.getRootPath(basePath);
        File packageDir = new File(packageDirPath);
        if (!packageDir.exists()) { //没有可用缓存
            return null;
        }

        for (File dir : packageDir.listFiles()) {
            if (!dir.exists() ||!dir.isDirectory()) {
                continue;
            }
            String infoFile = PackageFiles.joinPath(basePath, dir.getName());
            if (!PackageFiles.exists(infoFile)){
                continue;
            }
            H5Package aPackage = PackageFiles.readJson(infoFile, H5Package.class);
            if (aPackage!=null){
                update.packages.add(aPackage);
            }
        }
        return update;
    }

    public static boolean isUpdateEmpty(H5Update update) {
        return update == null || update.packages == null || update.packages.isEmpty();
    }

    /**
     * Queues the download on the shared Downloader and returns at once; all checking, unzipping
     * and writing happens later in the listener.
     */
    public static void downloadPackage(final H5Package aPackage, final String destPath) {
        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                .setUrl(aPackage.url)
                .setListener(new DownloadRequest.DownloadListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        Logger.logDebug("离线包：" + destPath + ",下载完成");
                        // The archive is checked against the package's own sign before anything is
                        // unzipped, so a mismatch deletes the download and leaves destPath
                        // untouched.
                        boolean signVerified = SignatureVerifier.verifyFileSignature(filePath,
                                aPackage.sign);
                        if (!signVerified) {
                            //检测签名失败
                            PackageFiles.deleteFile(filePath);
                            return;
                        }
                        // If the unzip fails nothing more happens: the downloaded archive stays on
                        // disk and destPath gets no info.json.
                        boolean unzipped = PackageChecker.unzipFileStream(filePath, destPath);
                        if (unzipped) {
                            PackageFiles.writeFile(H5PackageReader.toJson(aPackage),
                                    destPath,
                                    "info.json");
                            PackageFiles.deleteFile(filePath);
                        }
                    }

                    @Override
                    public void onFailure(BpDownloadError bpDownloadError) {
                        Logger.logDebug("离线包：" + destPath + ",下载失败");
                    }

                    @Override
                    public void onProgress(int currentProgress) {

                    }
                }).build();
        Downloader.getInstance().enqueue(request);

    }

    /**
     * Follows the same flow as downloadPackage, but the archive comes from patch.url and is
     * verified against patch.sign. The info.json written afterwards holds the parent aPackage, not
     * the patch.
     */
    public static void downloadPatch(final H5Package aPackage,
                                     final H5Patch patch,
                                     final String destPath) {
        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                .setUrl(patch.url)
                .setListener(new DownloadRequest.DownloadListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        Logger.logDebug("离线差分包：" + destPath + ",下载完成");
                        boolean signVerified = SignatureVerifier.verifyFileSignature(filePath,
                                patch.sign);
                        if (!signVerified) {
                            //检测签名失败
                            PackageFiles.deleteFile(filePath);
                            return;
                        }
                        boolean unzipped = PackageChecker.unzipFileStream(filePath, destPath);
                        // As in downloadPackage, info.json is written only after a good unzip;
                        // the downloaded file is deleted only on success.
                        if (unzipped) {
                            PackageFiles.writeFile(H5PackageReader.toJson(aPackage),
                                    destPath,
                                    "info.json");
                            PackageFiles.deleteFile(filePath);
                        }
                    }

                    @Override
                    public void onFailure(BpDownloadError bpDownloadError) {
                        Logger.logDebug("离线差分包：" + destPath + ",下载失败");
                    }

                    @Override
                    public void onProgress(int currentProgress) {

                    }
                }).build();
        Downloader.getInstance().enqueue(request);
    }


    /**
     * Returns a response that streams the matched local file, or null when the context is missing,
     * the URL is empty, the store is disabled, no packages are loaded, the URL has no path, no
     * package matches, or the file can't be opened.
     */
    public  WebResourceResponse interceptRequest(String url) {
        // Checked first because resolveFilePath reads the app version through this context.
        if (Nereus.getContext() == null) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!isEnabled()) {
            return null;
        }
        if (packages == null || packages.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String authority = uri.getAuthority();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The MIME type comes from the path alone, and it also decides whether resolveFilePath
        // tries the single-page fallback.
        String mimeType = MimeTypes.getMimeType(path);
        String resolvePath = resolveFilePath(authority, path, mimeType);
        if (TextUtils.isEmpty(resolvePath)) {
            //未命中缓存
            Logger.logDebug("缓存未命中：" + path);
            return null;
        }
        WebResourceResponse response = null;
        try {
            // The constructor that takes a status, a reason and headers exists only from API 21,
            // so only there are the CORS headers and an explicit 200 sent; older versions get just
            // the MIME type, the encoding and the stream.
            if (android.os.Build.VERSION.SDK_INT>=21) {
                Map<String, String> header = new HashMap<>();
                header.put("Access-Control-Allow-Origin", "*");
                header.put("Access-Control-Allow-Headers", "Origin, Authorization, Accept");
                header.put("Access-Control-Allow-Methods", "POST, GET, OPTIONS");
                header.put("Content-Type", mimeType);
                response = new WebResourceResponse(mimeType,
                        "utf-8", 200,"ok", header,
                        new FileInputStream(resolvePath));
            }else {
                response = new WebResourceResponse(mimeType,
                        "utf-8", new FileInputStream(resolvePath));
            }
            Logger.logError("命中缓存，url路径：" + path + "；mimeType：" + mimeType +
                    "；缓存路径：" + resolvePath);
        } catch (FileNotFoundException e) {
            // resolveFilePath does not check that a resource file exists, so a missing file ends
            // up here and the response stays null.
            Logger.logDebug("缓存未命中(找不到文件)：" + path);
        }
        return response;
    }

    /**
     * Walks packages in the order setUpdate gave them and returns a path for the first package
     * whose prefix matches authority plus path, so when several match, the one with the shorter
     * prefix field wins.
     */
    private  String resolveFilePath(String authority, String path, String mimeType) {
        if (packages == null || packages.isEmpty()) {
            return null;
        }
        // Example: authority a.b and path /x/y.js give a.b/x/y.js, which matches the prefix a.b/x.
        String targetPath = authority + path;
        String appVersion = getAppVersion(Nereus.getContext());

        for (H5Package aPackage : packages) {
            // Skips a package whenever isUsableStatus is true, which holds for any disable value
            // other than 0 or 2.
            if (aPackage == null || PackageStore.isUsableStatus(aPackage.disable)){
                continue;
            }
            //判断app版本号是否满足
            if (!TextUtils.isEmpty(appVersion) && !TextUtils.isEmpty(aPackage.min_version)
                    && compareVersion(appVersion, aPackage.min_version) < 0){
                // Reached only when both versions are known and the app is older, e.g. app 1.9
                // against min_version 1.10 compares 9 with 10 and gives -1; an empty version on
                // either side never excludes a package.
                continue;
            }
            if (TextUtils.isEmpty(aPackage.prefix)) {
                continue;
            }
            // The split does not trim, so a space after a comma becomes part of the next prefix.
            String[] prefixes = aPackage.prefix.split(",");
            if (prefixes==null ||prefixes.length<=0){
                continue;
            }
            for (String prefix : prefixes) {
                if (TextUtils.isEmpty(prefix)) {
                    continue;
                }
                // This is a plain string test, so the prefix a.b/x also matches a.b/xyz.
                if (targetPath.startsWith(prefix)) {
                    // The index fallback applies only when the global switch, the package's
                    // single_page flag and an empty or octet-stream MIME type all hold; if no
                    // index.html is found, the ordinary resource path is returned.
                    if (isSinglePageEnabled() && aPackage.single_page
                            && (TextUtils.isEmpty(mimeType) ||
                                    "application/octet-stream".equals(mimeType))) {
                        Logger.logDebug("index html match");
                        String indexPath = resolveIndexPath(aPackage, authority, path);
                        if (!TextUtils.isEmpty(indexPath)) {
                            return indexPath;
                        }
                    }
                    return PackageFiles.resolveResourcePath(aPackage, authority, path);
                }
            }
        }
        return null;
    }

    /**
     * Compares dot-separated versions part by part as integers and treats missing parts as 0, so
     * 1.2 equals 1.2.0 and 1.10 is greater than 1.9 because 10 > 9.
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = versionPart(a, i);
            int y = versionPart(b, i);
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Keeps only the leading digits of a part, so 3-beta becomes 3 and a part with no leading
        // digit counts as 0; a digit run too long for int, such as 99999999999, also counts as 0.
        String digits = parts[i].trim().replaceAll("\\D.*", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Tries path plus /index.html, then recurses on the parent path until a file exists: /a/b/c
     * tries /a/b/c/index.html, /a/b/index.html, then /a/index.html. The parent of /a is empty, so
     * an empty string is returned and the root index.html is never tried.
     */
    private String resolveIndexPath(H5Package aPackage, String authority, String path) {
        String indexPath = PackageFiles.resolveResourcePath(aPackage, authority, path + "/index.html");
        if (PackageFiles.exists(indexPath)) {
            Logger.logDebug("find index:" + indexPath);
            return indexPath;
        }
        Logger.logError(indexPath + " not exists");
        String newPath = path.substring(0, path.lastIndexOf("/"));
        if (TextUtils.isEmpty(newPath)) {
            return "";
        }
        return resolveIndexPath(aPackage, authority, newPath);
    }

    /**
     * Sorts update.packages in place and keeps that same list object, so the caller sees the new
     * order and later edits to that list reach the lookups. An empty update clears the store.
     */
    public void setUpdate(H5Update update) {
        if (isUpdateEmpty(update)) {
            packages = null;
            return;
        }
        List<H5Package> _packages = update.packages;
        //根据prefix长度升序排序，prefix为空的排在前面
        Collections.sort(_packages, new Comparator<H5Package>() {
            @Override
            public int compare(H5Package p1, H5Package p2) {
                if (TextUtils.isEmpty(p1.prefix)) {
                    return TextUtils.isEmpty(p2.prefix) ? 0 : -1;
                }
                if (TextUtils.isEmpty(p2.prefix)) {
                    return 1;
                }
                // Uses the length of the whole prefix field, commas included, so a.b/x,c.d/y (11
                // chars) sorts after a.b/xyz (7 chars).
                return p1.prefix.length() - p2.prefix.length();
            }
        });
        packages = _packages;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<H5Package> getPackages(){
        return packages;
    }

    /**
     * Returns the cached versionName when it is non-empty; otherwise it asks the PackageManager
     * and caches the answer. A lookup failure returns an empty string without caching, and a null
     * versionName is fetched again on the next call, so context must be non-null whenever the
     * cache is empty.
     */
    public static String getAppVersion(Context context) {
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appVersion = packageInfo.versionName;
            return appVersion;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("package info not get");
            return "";
        }
    }

    /**
     * Off by default; a package's single_page flag takes effect only while this is on.
     */
    private boolean singlePageEnabled = false;

    public boolean isSinglePageEnabled() {
        return singlePageEnabled;
    }

    public void setSinglePageEnabled(boolean singlePageEnabled) {
        this.singlePageEnabled = singlePageEnabled;
    }

    /**
     * 状态值既不是0也不是2时返回true
     * @param stateValue 包的disable状态值
     * @return
     */
    public static boolean isUsableStatus(int stateValue) {
        // For example, disable 1 gives true here and resolveFilePath then skips that package,
        // while 0 and 2 give false.
        boolean result = stateValue == 0 ||
                        stateValue == 2;

        return !result;
    }
}
