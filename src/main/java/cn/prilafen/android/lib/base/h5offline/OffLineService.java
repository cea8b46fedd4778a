/*
 * Keeps offline H5 resource packages up to date in a background IntentService, running four steps
 * in a fixed order when it receives the INIT_OFFLINE_SERVICE action. First, packages listed in the
 * packages-next record are promoted from their next directories to current ones, and a pending
 * flag is updated from the bundled packages.json asset. Then the local resource set is refreshed
 * and a remote description is fetched. Each newer remote package is fetched either as a patch file
 * or as a full download into its next directory. Finally, local patch files are applied to current
 * content to write next content, which a later run then promotes.
 */
package cn.prilafen.android.lib.base.h5offline;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import cn.prilafen.android.lib.base.common.util.Logger;
import cn.prilafen.android.lib.base.prefs.UpdateFlags;
import cn.prilafen.android.lib.base.h5offline.util.H5FileUtil;
import cn.prilafen.android.lib.base.h5offline.util.H5PackageChecker;
import cn.prilafen.android.lib.base.h5offline.util.H5PackageManager;
import cn.prilafen.android.lib.base.h5offline.model.H5Package;
import cn.prilafen.android.lib.base.h5offline.model.H5Patch;
import cn.prilafen.android.lib.base.h5offline.model.H5Update;
import cn.prilafen.android.lib.base.h5offline.model.H5UpdateRequest;

import com.prilafen.app.ui.BFPatch;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OffLineService extends IntentService {
  private static final String TAG = "OffLineService";

  /**
   * Set in onStartCommand, which runs before onHandleIntent does its work, so the asset read and
   * the readiness checks always get a non-null context.
   */
  private Context context;

  public OffLineService() {
    super("OffLineService");
  }

  public OffLineService(String name) {
    super(name);
  }

  @Override
  public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
    context = getApplicationContext();
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  protected void onHandleIntent(@Nullable Intent intent) {
    String action = intent.getAction();
    // Any other action is ignored, so none of the four steps run.
    if (!"INIT_OFFLINE_SERVICE".equals(action)) return;
    //检查assets中的包名
    checkPackageUpdates();
    //初始化本地有哪些离线资源
    initCurrentResources();
    //检查远程是否有差分包更新
    checkRemoteUpdates();
    //合并差分到next目录
    mergeLocalDiffs();
  }


  /**
   * 初始化本地资源包的集合
   */
  private void initCurrentResources() {
    Logger.info(TAG, "\u5904\u7406\u5b8c\u672c\u5730\u79bb\u7ebf\u8d44\u6e90\uff0c\u521d\u59cb\u5316\u5f53\u524d\u6709\u54ea\u4e9b\u79bb\u7ebf\u8d44\u6e90");
    H5PackageManager.getInstance().refreshLocalResources();
  }

  /**
   * 资源及差分包的处理
   */
  private void checkPackageUpdates() {
    // Three views of the package set are compared: the bundled asset, the installed current record
    // and the staged next record.
    H5Update updateInAsset = H5FileUtil.readAsset("packages.json", H5Update.class, context);
    H5Update currentUpdateInfo = H5PackageManager.getUpdate("packages");
    H5Update nextUpdateInfo = H5PackageManager.getUpdate("packages-next");
    updateLocalPackageFlags(updateInAsset, currentUpdateInfo, nextUpdateInfo);
    //if next json not empty:copy next packages that OK to current,delete next packages
    compareAndCopyPackages(currentUpdateInfo, nextUpdateInfo);
  }

  /**
   * Promotes staged next packages to current. When there is no current record, every non-null next
   * package is copied. Otherwise, a same-named package is copied only if its next version is
   * greater, and a next package with no same-named current entry is always copied.
   */
  private void compareAndCopyPackages(H5Update currentUpdateInfo, H5Update nextUpdateInfo) {
    if (H5PackageManager.isEmpty(nextUpdateInfo)) {
      return;
    }
    List<H5Package> nextPackages = nextUpdateInfo.packages;
    boolean isCurrentUpdateEmpty = H5PackageManager.isEmpty(currentUpdateInfo);
    if (isCurrentUpdateEmpty) {
      for (H5Package nextPackageItem : nextPackages) {
        if (null == nextPackageItem) continue;
        copyNextPackage(nextPackageItem);
      }
    } else {
      // Counts the current entries whose name differs, null entries included. A count equal to the
      // list size means no match was found.
      int flag = 0;
      List<H5Package> currentPackages = currentUpdateInfo.packages;
      for (H5Package nextPackageItem : nextPackages) {
        flag = 0;
        if (null == nextPackageItem) continue;
        for (H5Package currentPackageItem : currentPackages) {
          if (null != currentPackageItem && currentPackageItem.packageName.equals(nextPackageItem.packageName)) {
            if (H5PackageChecker.compareVersions(nextPackageItem.packageVersion, currentPackageItem.packageVersion) > 0) {//next,current版本大小处理
              copyNextPackage(nextPackageItem);
            } else {
              // A staged package that is not newer is dropped by deleting its next directory.
              H5FileUtil.deleteDir(H5FileUtil.getNextDir(nextPackageItem.packageName));
            }
          } else {
            flag++;
          }
        }
        // Example: current holds [a, b] and next is c, so flag reaches 2, which equals size 2, and
        // c is copied.
        if (flag == currentPackages.size()) {//current中没有同名的包时,需要拷贝Next包到Current目录中
          copyNextPackage(nextPackageItem);
        }
      }
    }
  }

  /**
   * Sets the pending flag from the bundled asset, returning at once if the asset is empty or the
   * flag is already set. With no current record, pending is set only when every asset package is
   * ready. Otherwise, pending is set first and then cleared by any asset package that is not ready
   * and is either absent from current or at a version greater than or equal to its current one.
   */
  private void updateLocalPackageFlags(H5Update updateInAsset, H5Update currentUpdateInfo, H5Update nextUpdateInfo) {
    if (H5PackageManager.isEmpty(updateInAsset) || UpdateFlags.isPending()) {
      return;
    }
    List<H5Package> assetPackages = updateInAsset.packages;
    boolean isCurrentUpdateEmpty = H5PackageManager.isEmpty(currentUpdateInfo);
    int flag = 0;
    if (isCurrentUpdateEmpty) {
      for (H5Package packageItem : assetPackages) {
        if (null == packageItem) continue;
        if (H5PackageChecker.isPackageReady(context, packageItem)) {
          flag++;
        }
      }
      // Null entries are skipped but still count toward the size. Example: three entries, one of
      // them null, with two ready gives flag 2, which is below 3, so pending stays unchanged.
      if (flag >= assetPackages.size()) {
        UpdateFlags.setPending(true);
      }
    } else {
      // Set optimistically here; the loop below clears it on the first package it finds unready.
      UpdateFlags.setPending(true);
      List<H5Package> currentPackages = currentUpdateInfo.packages;
      for (H5Package assetPackageItem : assetPackages) {
        flag = 0;
        if (null == assetPackageItem) continue;
        for (H5Package currentPackageItem : currentPackages) {
          if (null != currentPackageItem && currentPackageItem.packageName.equals(assetPackageItem.packageName)) {
            //asset version >= current version,如果解压的包不存在，说明包未准备好
            if (H5PackageChecker.compareVersions(assetPackageItem.packageVersion, currentPackageItem.packageVersion) >= 0
                && !H5PackageChecker.isPackageReady(context, assetPackageItem)) {
              UpdateFlags.setPending(false);
            }
          } else {
            flag++;
          }
        }
        if (flag == currentPackages.size() && !H5PackageChecker.isPackageReady(context, assetPackageItem)) {//current中没有同名的包且包未准备好
          UpdateFlags.setPending(false);
        }
      }
    }
  }

  /**
   * copy next to current dir
   */
  private void copyNextPackage(H5Package currentPackageItem) {
    String nextPackagePath, currentPackagePath;
    nextPackagePath = H5FileUtil.getNextDir(currentPackageItem.packageName);
    currentPackagePath = H5FileUtil.getCurrentDir(currentPackageItem.packageName);
    File currentDir = new File(currentPackagePath);
    // The current directory is moved to a sibling with a .bak suffix so it can be restored if the
    // copy fails. Any old backup is removed first.
    File backupDir = new File(currentDir.getParentFile(), currentDir.getName() + ".bak");
    H5FileUtil.deleteDir(backupDir.getPath());
    currentDir.renameTo(backupDir);
    // Clears whatever remains at the current path, in case the rename did not move it.
    H5FileUtil.deleteDir(currentPackagePath);
    // On success, both the next directory and the backup are deleted. On failure, the partial copy
    // is removed and the backup is renamed back into place.
    if (H5FileUtil.copyDir(nextPackagePath, currentPackagePath)) {
      Logger.info(TAG, "\u62f7\u8d1dnext\u76ee\u5f55\u7684\u5305\u5230current\u6210\u529f");
      Logger.info(TAG, "\u5220\u9664next\u7684\u76ee\u5f55");
      H5FileUtil.deleteDir(nextPackagePath);
      H5FileUtil.deleteDir(backupDir.getPath());
    } else {
      Logger.info(TAG, "\u62f7\u8d1dnext\u76ee\u5f55\u7684\u5305\u5230current\u5931\u8d25");
      H5FileUtil.deleteDir(currentPackagePath);
      backupDir.renameTo(currentDir);
    }
  }


  /**
   * 远程检测更新package
   */
  private void checkRemoteUpdates() {
    // The current time is appended as a query value so each request has a unique URL. A null
    // result skips the whole remote step.
    H5Update nextUpdateFromRemote = new H5UpdateRequest("http://203.0.113.55:1080/C%3A/home/tomcat_dir/data/description/latest.json?_=" + System.currentTimeMillis()
    ).fetch();
    if (nextUpdateFromRemote == null) {
      return;
    }
    H5Update currentUpdateFromLocal = H5PackageManager.getUpdate("packages");
    List<H5Package> nextPackages = nextUpdateFromRemote.packages;
    // With no current record, every non-null remote package is downloaded whole into its next
    // directory.
    if (H5PackageManager.isEmpty(currentUpdateFromLocal)) {
      for (H5Package nextPackageItem : nextPackages) {
        if (nextPackageItem == null) {
          continue;
        }
        H5PackageManager.download(nextPackageItem, H5FileUtil.getNextDir(nextPackageItem.packageName));
      }
    } else {
      int flag = 0;
      List<H5Package> currentPackages = currentUpdateFromLocal.packages;
      for (H5Package nextPackageItem : nextPackages) {
        flag = 0;
        if (nextPackageItem == null) {
          continue;
        }
        for (H5Package currentPackageItem : currentPackages) {
          if (currentPackageItem != null && currentPackageItem.packageName.equals(nextPackageItem.packageName)) {
            // applyPatches only runs for a newer remote version, because of the short-circuit. A
            // full download happens only when no patch matched.
            if (H5PackageChecker.compareVersions(nextPackageItem.packageVersion, currentPackageItem.packageVersion) > 0 && !applyPatches(nextPackageItem, currentPackageItem)) {
              H5PackageManager.download(nextPackageItem, H5FileUtil.getNextDir(nextPackageItem.packageName));
            }
          } else {
            flag++;
          }
        }
        // Same counting rule as above: a remote package with no same-named current entry is
        // downloaded whole.
        if (flag == currentPackages.size()) {//current中没有同名的包时,需要下载to Next目录中
          H5PackageManager.download(nextPackageItem, H5FileUtil.getNextDir(nextPackageItem.packageName));
        }
      }
    }
  }

  /**
   * Looks up a patch keyed by the installed version and downloads it to the package's patch file
   * path, returning true when it did. Example: current is at 1.0 and patches holds {"1.0": p,
   * "0.9": q}, so p is fetched and the method returns true. A missing map, no matching key or a
   * null entry returns false.
   */
  private boolean applyPatches(H5Package remotePackage, H5Package currentPackage) {
    //判断下有没有对应的差分包
    HashMap<String, H5Patch> patches = remotePackage.patches;
    if (patches == null || patches.isEmpty()) {
      return false;
    }
    boolean canMergeData = false;
    Iterator<String> iterator = patches.keySet().iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      if (!key.equals(currentPackage.packageVersion)) {
        continue;
      }
      H5Patch h5Patch = patches.get(key);
      if (null == h5Patch) {
        break;
      }
      H5PackageManager.downloadPatch(h5Patch, H5FileUtil.getPatchFilePath(remotePackage));
      canMergeData = true;
      break;
    }
    return canMergeData;
  }

  /**
   * 合并离线包:将需要合并合并到next目录中
   */
  private void mergeLocalDiffs() {
    Logger.info(TAG, "\u5f00\u59cb\u5408\u5e76\u672c\u5730\u5dee\u5206\u6587\u4ef6");
    // Packages with pending diffs come from the package manager singleton. A null or empty list
    // ends the step.
    List<H5Package> diffPackages = H5PackageManager.getInstance().getLocalDiffs();
    if (null == diffPackages || diffPackages.isEmpty())
      return;

    for (H5Package h5PackageItem : diffPackages) {
      if (h5PackageItem == null) {
        continue;
      }
      String patchFilePath = H5FileUtil.getPatchFilePath(h5PackageItem);
      // A package whose patch file has not arrived is skipped and is retried on a later run.
      if (!H5FileUtil.patchFileExists(patchFilePath)) {
        continue;
      }
      String currentContentPath = H5FileUtil.getCurrentContentPath(h5PackageItem);
      String nextContentDirPath = H5FileUtil.getNextDir(h5PackageItem.packageName);
      File nextH5ContentDir = new File(nextContentDirPath);
      // The next directory is created first so the patch output has somewhere to be written.
      if (!nextH5ContentDir.exists()) {
        nextH5ContentDir.mkdirs();
      }
      String nextContentPath = H5FileUtil.getNextContentPath(h5PackageItem);
      Logger.info(TAG, "\u5dee\u5206----currentContentPath:" + currentContentPath +",nextContentPath:" + nextContentPath + ",patchFilePath:" + patchFilePath);
      // Reads the current content and the patch file, and writes the result to the next content
      // path.
      new BFPatch().bfPatch(currentContentPath, nextContentPath, patchFilePath);
    }
    Logger.info(TAG, "\u7ed3\u675f\u5408\u5e76\u672c\u5730\u5dee\u5206\u6587\u4ef6");
  }
}
