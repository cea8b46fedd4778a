/*
 * Keeps offline H5 packages on disk in step with a remote description, doing all its work on a
 * background thread. The pass first compares the bundled asset description with the stored current
 * ("packages") and next ("packages-next") descriptions, and copies next directories whose versions
 * are newer into current ones. It then fetches the remote description, downloads full packages or
 * diff patches for entries newer than the stored ones, and hands the fetched update to
 * PackageStore. Five seconds later the same thread passes each staged patch directory to BFPatch,
 * and downloads the full package when that returns non-zero. Instances hold no fields; shared
 * state lives in PackageStore, UpdateState and the package directories.
 */
package cn.prilafen.android.nereus;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.prilafen.android.nereus.offline.PackageChecker;
import cn.prilafen.android.nereus.offline.PackageStore;
import cn.prilafen.android.nereus.offline.Logger;
import cn.prilafen.android.nereus.offline.PackageFiles;
import cn.prilafen.android.nereus.offline.RemoteUpdateFetcher;
import cn.prilafen.android.nereus.offline.UpdateState;
import cn.prilafen.android.nereus.model.H5Package;
import cn.prilafen.android.nereus.model.H5Patch;
import cn.prilafen.android.nereus.model.H5Update;

import com.prilafen.app.ui.BFPatch;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Each start call builds a new instance and starts its own worker thread and update pass.
 */
public class OfflineUpdater {

    public static void start() {
        new OfflineUpdater().startUpdateThread();
    }

    private void startUpdateThread() {
        // All network and file work runs on this new thread, so start returns at once; no check
        // keeps two starts from running passes side by side.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Syncing comes first so that the stored descriptions and directories are
                // reconciled before fetchRemoteUpdate reads the current description to choose
                // between a patch and a full download.
                syncPackages();
                H5Update update = fetchRemoteUpdate();
                // update is null when the fetch failed, and that null is still passed to
                // PackageStore.setUpdate.
                initCurrentPackages(update);
                // Handler's no-argument constructor binds to the calling thread's Looper, so this
                // worker must prepare one first; without it the constructor throws.
                Looper.prepare();
                Handler handler = new Handler();
                // Runs mergeDiffFiles 5 * 1000 = 5000 ms after the loop starts, on this worker
                // thread rather than the main thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mergeDiffFiles();
                        // Quitting makes Looper.loop below return, so the thread ends after its
                        // single merge.
                        Looper.myLooper().quit();
                    }
                }, 5 * 1000);
                // Blocks here, handling the delayed message, until the quit above.
                Looper.loop();
            }
        }).start();
    }

    /**
     * 初始化当前有哪些离线资源
     */
    private void initCurrentPackages(final H5Update update) {
        Logger.logDebug("处理完本地离线资源，初始化当前有哪些离线资源");
        // mergeDiffFiles later reads its package list from this same PackageStore instance, so the
        // delayed merge works from the update stored here.
        PackageStore.getInstance().setUpdate(update);
    }


    /**
     * 同步离线包资源
     */
    private void syncPackages() {
        H5Update assets = PackageFiles.readUpdate("packages.json", H5Update.class, Nereus.getContext());
        H5Update current = PackageStore.loadUpdate("packages");
        H5Update next = PackageStore.loadUpdate("packages-next");
        // checkMergeState runs before removeOutdated so that the bundled packages are compared
        // with current and next as they stood before any next directory is promoted.
        checkMergeState(assets, current, next);
        removeOutdated(current, next);
    }

    /**
     * 删除current和next过期的包
     */
    private void removeOutdated(H5Update current, H5Update next) {
        // Without a next description there is nothing to promote. Without a current description,
        // every non-null next package is promoted unconditionally.
        if (PackageStore.isUpdateEmpty(next)) {
            return;
        }
        List<H5Package> nextPackages = next.packages;
        if (PackageStore.isUpdateEmpty(current)) {
            for (H5Package np : nextPackages) {
                if (np == null)
                    continue;
                promoteNextPackage(np);
            }
            return;
        }
        List<H5Package> currentPackages = current.packages;
        for (H5Package np : nextPackages) {
            if (np == null)
                continue;
            // match counts current entries that are null or carry another name. It reaches
            // currentPackages.size() only when no current entry shares np's name; such a new
            // package is then promoted outright.
            int match = 0;
            for (H5Package op : currentPackages) {
                if (op != null && op.name.equals(np.name)) {
                    // Versions are compared with String.compareTo, character by character. A next
                    // "1.3" against a current "1.2" gives a positive result and is promoted, while
                    // an equal or lower next version has its next directory deleted instead.
                    if (np.version.compareTo(op.version) > 0) {
                        promoteNextPackage(np);
                    } else {
                        //删除next对应的文件夹
                        PackageFiles.delete(PackageFiles.getNextPackageDir(np.name));
                    }
                } else {
                    match++;
                }
            }
            if (match == currentPackages.size()) {
                promoteNextPackage(np);
            }
        }
    }

    private void checkMergeState(H5Update assets, H5Update current, H5Update next) {
        // Acts only while the bundled description is non-empty and UpdateState does not yet report
        // the assets as unzipped.
        if (!PackageStore.isUpdateEmpty(assets) && !UpdateState.isAssetUnzipped()) {
            List<H5Package> minePackages = assets.packages;

            if (PackageStore.isUpdateEmpty(current) && PackageStore.isUpdateEmpty(next)) {
                // With no stored descriptions at all, the flag is set only if the ready count
                // reaches the list size; for example, three entries that are all ready give 3 >=
                // 3. Null entries are skipped but still count toward the size.
                int ready = 0;
                for (H5Package mp : minePackages) {
                    if (mp == null)
                        continue;
                    if (PackageChecker.isReady(Nereus.getContext(), mp)) {
                        ready++;
                    }
                }
                if (ready >= minePackages.size()) {
                    UpdateState.setAssetUnzipped(true);
                }
                return;
            }

            // Starts from true and lets the loop below clear it. It stays true only if every
            // bundled package that is missing from the stored list, or at least as new as its
            // stored entry, passes PackageChecker.isReady.
            UpdateState.setAssetUnzipped(true);

            //取current或者next的信息与预置信息比对
            List<H5Package> serverPackages;
            // Prefers the current description and falls back to next only when current is null.
            if (current != null) {
                serverPackages = current.packages;
            } else {
                serverPackages = next.packages;
            }
            for (H5Package mp : minePackages) {
                if (mp == null) {
                    continue;
                }
                int match = 0;
                for (H5Package sp : serverPackages) {
                    if (sp != null && sp.name.equals(mp.name)) {
                        // A bundled version equal to or higher than the stored one, when not
                        // ready, clears the flag; an older bundled version is ignored.
                        if (mp.version.compareTo(sp.version) >= 0 && !PackageChecker.isReady(Nereus.getContext(), mp)) {
                            UpdateState.setAssetUnzipped(false);
                        }
                    } else {
                        match++;
                    }
                }
                // No stored entry has this name, so the bundled package itself must be ready.
                if (match == serverPackages.size() && !PackageChecker.isReady(Nereus.getContext(), mp)) {
                    UpdateState.setAssetUnzipped(false);
                }
            }

        }
    }

    /**
     * 将next放到current
     */
    private void promoteNextPackage(H5Package h5Package) {
        // Clears the current directory, copies the next directory into it, and deletes the next
        // directory only when the copy succeeded. On failure the next directory stays, but the
        // current one has already been cleared.
        String currenetPkgdirPath = PackageFiles.getCurrentPackageDir(h5Package.name);
        String nextPkgdirPath = PackageFiles.getNextPackageDir(h5Package.name);
        //删除currentdir下的文件
        PackageFiles.delete(currenetPkgdirPath);
        //将nextdir下的文件拷贝到currentdir下
        boolean flag = PackageFiles.copyDir(nextPkgdirPath, currenetPkgdirPath);
        if(flag){
            Logger.logDebug("拷贝next目录的包到current成功");
            Logger.logDebug("删除next的目录");
            PackageFiles.delete(nextPkgdirPath);
        }else{
            Logger.logDebug("拷贝next目录的包到current失败");
        }
    }


    /**
     * 获取描述内容的地址
     */
    private String getDescriptionUrl() {
        // The app key is used directly as the URL prefix, so a configured key needs its trailing
        // slash. When the key is empty, which is also the case when no config is set,
        // Nereus.isEnabled picks a built-in base: the test base when true, the production base
        // otherwise.
        String appKey = Nereus.getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            // 测试环境
            if (Nereus.isEnabled()) {
                appKey = "http://test-api.example/tnp/";
            } else {
                appKey = "https://api.example/tnp/";
            }
        }
        return appKey + "app/offlinePackage/getDescriptionContent";
    }

    /**
     * 获取远程离线包信息，从服务器端
     */
    private H5Update fetchRemoteUpdate() {
        H5Update update = new RemoteUpdateFetcher(getDescriptionUrl()).fetchLatestUpdate();
        // When the fetch gives null, no downloads happen, and the caller passes that null on to
        // PackageStore.
        if (update == null) {
            return null;
        }
        //对比新老版本，如果老版本存在并且更低，则使用diff更新，否则下载完整包
        H5Update current = PackageStore.loadUpdate("packages");
        List<H5Package> serverPackages = update.packages;
        // With no current description, every eligible server package is new, so each one gets a
        // full download into its current directory.
        if (PackageStore.isUpdateEmpty(current)) {
            for (H5Package np : serverPackages) {
                // Downloads happen only for usable packages (disable 0 or 2, see
                // PackageStore.isUsableStatus).
                if (np != null && !PackageStore.isUsableStatus(np.disable)) {
                    PackageStore.downloadPackage(np, PackageFiles.getCurrentPackageDir(np.name));
                }
            }
            return update;
        }
        List<H5Package> currentPackages = current.packages;
        for (H5Package np : serverPackages) {
            // Here, as in the empty-current branch and in downloadFullPackage, only packages for
            // which PackageStore.isUsableStatus returns false go on to be downloaded.
            if (np == null || PackageStore.isUsableStatus(np.disable)) {
                continue;
            }
            // The break on an up-to-date entry leaves match below the size, so no full download
            // follows. For example, with current [A 1.0, B 2.0] and server B 2.0, match is 1 after
            // A, the loop breaks at B, and 1 != 2 skips the download.
            int match = 0;
            for (H5Package op : currentPackages) {
                if (op == null || !op.name.equals(np.name)) {
                    match++;
                    continue;
                }
                if (np.version.compareTo(op.version) <= 0) {
                    //当前版本高于或者等于远程版本，不更新
                    break;
                }
                //使用diff更新
                boolean isApply = tryApplyPatch(np, op);
                // A true result only means a matching patch entry exists and its staging directory
                // already exists or has been requested; the patch itself is handled later by
                // mergeDiffFiles.
                if (!isApply) {
                    //diff更新失败，下载完整包
                    PackageStore.downloadPackage(np, PackageFiles.getCurrentPackageDir(np.name));
                }
            }
            if (match == currentPackages.size()) {
                //本地不存在，直接下载整包更新
                PackageStore.downloadPackage(np, PackageFiles.getCurrentPackageDir(np.name));
            }
        }
        return update;
    }

    /**
     * 尝试使用diff更新
     */
    private boolean tryApplyPatch(H5Package np, H5Package op) {
        // Patches are keyed by the local version they start from, and the key equal to op.version
        // selects the patch. For example, a local "1.0" with keys "0.9" and "1.0" picks the "1.0"
        // entry. No matching key, a null patch or an empty url returns false, and the caller then
        // downloads the full package.
        HashMap<String, H5Patch> patchHashMap = np.patches;
        if (patchHashMap == null || patchHashMap.isEmpty()) {
            return false;
        }
        for (String key : patchHashMap.keySet()) {
            H5Patch patch;
            if (key.equals(op.version)) {
                //保存到临时文件中
                patch = patchHashMap.get(key);
                if (patch == null || TextUtils.isEmpty(patch.url)) {
                    return false;
                }
                String tempPkgDir = PackageFiles.getPackageRoot(np);
                // An existing staging directory counts as an already staged patch and is not
                // downloaded again. True is returned either way, whatever the outcome of
                // downloadPatch.
                if (!PackageFiles.exists(tempPkgDir)) {
                    //下载diff patch包到临时目录中
                    PackageStore.downloadPatch(np, patch, tempPkgDir);
                }
                return true;
            }
        }
        return false;
    }


    /**
     * 合并本地差分包
     */
    private void mergeDiffFiles() {
        Logger.logDebug("开始合并本地差分文件");
        // Reads the package list from the same PackageStore instance that initCurrentPackages
        // filled on this pass.
        List<H5Package> packages = PackageStore.getInstance().getPackages();
        if (packages == null || packages.isEmpty()) {
            return;
        }
        for (H5Package p : packages) {
            if (p == null) {
                continue;
            }
            // This is the same staging directory that tryApplyPatch downloads into. "info.json"
            // and "content/" are appended directly, so the root path is expected to end with a
            // separator.
            String rootDirPath = PackageFiles.getPackageRoot(p);

            //info文件
            String localInfoPath = rootDirPath + "info.json";

            //差分文件存放地址
            String patchContentPath = rootDirPath + "content/";

            //没有差分包目录时跳过
            if (!PackageFiles.exists(rootDirPath)) {
                // No staging directory means no patch was staged for this package, so the package
                // is left alone.
                continue;
            }

            //待差分文件目录(前一版本文件做为老文件)
            String currentContentPath = PackageFiles.getCurrentContentPath(p);

            String currentPkgDirPath = PackageFiles.getCurrentPackageDir(p.name);
            File currentPkgDir = new File(currentPkgDirPath);

            String nextPkgDirPath = PackageFiles.getPackageDirFor("packages-next", p.name);

            //初始化包目录
            if (!currentPkgDir.exists()) {
                currentPkgDir.mkdirs();
            }
            //存放合并后新版本文件目录
            String nextContentPath = PackageFiles.getNextContentPath(p);
            //差分合并
            Logger.logDebug("差分----currentContentPath:" + currentContentPath + ",nextContentPath:" + nextContentPath + ",patchContent:" + patchContentPath);
            // Only a return code of 0 takes the success path, which copies info.json into the next
            // package directory; any other code falls back to downloadFullPackage. On both paths
            // the staging directory is deleted afterwards, so a later pass never reuses these
            // staged files.
            int retCode = new BFPatch().a(currentContentPath, nextContentPath, patchContentPath);
            if (retCode == 0) {
                //拷贝info文件,如果失败不影响后续操作
                PackageFiles.copyFile(localInfoPath, nextPkgDirPath);
                Logger.logDebug("patch 合并成功");
            } else {
                Logger.logDebug("patch 合并失败，直接下载全量包");
                //合并失败,则去下载全量包
                downloadFullPackage(p);
            }
            //删除临时差分包
            PackageFiles.delete(rootDirPath);
        }
        Logger.logDebug("结束合并本地差分文件");
    }

    private void downloadFullPackage(H5Package np) {
        if (np == null || PackageStore.isUsableStatus(np.disable)) {
            return;
        }
        // Uses the same skip rule as fetchRemoteUpdate, and compares against the current
        // description as it is read now.
        H5Update current = PackageStore.loadUpdate("packages");
        if (PackageStore.isUpdateEmpty(current)) {
            PackageStore.downloadPackage(np, PackageFiles.getCurrentPackageDir(np.name));
        } else {
            List<H5Package> packages = current.packages;
            // Unlike fetchRemoteUpdate, an up-to-date match returns from the whole method, and a
            // newer one downloads without breaking the loop. A same-named entry never increments
            // match, so the final check does not repeat its download. For example, with current [A
            // 1.0], np A 1.1 downloads once, while np C 1.0 leaves match 1 == 1 and downloads as a
            // new package.
            int match = 0;
            for (H5Package np1 : packages) {
                if (np1 != null && np1.name.equals(np.name)) {
                    if (np.version.compareTo(np1.version) <= 0) {
                        //当前版本高于或者等于远程版本，不更新
                        return;
                    }
                    PackageStore.downloadPackage(np, PackageFiles.getCurrentPackageDir(np.name));
                } else {
                    match++;
                }
            }
            if (match == packages.size()) {
                //直接下载整包更新
                PackageStore.downloadPackage(np, PackageFiles.getCurrentPackageDir(np.name));
            }
        }
    }
}
