/*
 * Requests the version endpoint and, when an update is needed, shows VersionUpdateDialog, whose
 * action downloads the APK and starts installing it. checkUpdate stores the activity in a field
 * that updateView reads later, so updateView only works after checkUpdate. The UpdateCallback
 * receives false on error or when the dialog is shown, and true when the app is current. Toasts
 * appear only when isHandMatchDownload is set.
 */
package com.prilafen.hhmall.utils;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.dialog.VersionUpdateDialog;
import com.prilafen.hhmall.model.UpdateBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.view.IVersionUpdateView;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.utils.DownloadUpdater;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于检测更新
 */

public class UpdateChecker {
  public FragmentActivity activity;

  private IVersionUpdateView updateView = new IVersionUpdateView() {
    @Override
    public void versionUpdate(String url) {
      final DownloadUpdater downloader = new DownloadUpdater(activity);
      downloader.showDialog(activity);
      // Deletes an update.apk left in the external cache before downloading again under the same
      // name.
      String filePath = activity.getExternalCacheDir() + File.separator + "/update.apk";
      File file = new File(filePath);
      if (file.exists()) {
        file.delete();
      }
      // Both outcomes dismiss the progress dialog and release the downloader; on success the
      // install is started before release.
      downloader.downloadApk(url, "/update.apk", new DownloadUpdater.DownloadCallback() {
        @Override
        public void onSuccess(Uri uri) {
          downloader.dismissDialog();
          downloader.installApk(uri);
          downloader.release();
        }

        @Override
        public void onFailed() {
          downloader.dismissDialog();
          downloader.release();
        }

        @Override
        public void onProgress(int progress) {
          downloader.setProgress(progress);
        }
      }, activity);

    }
  };

  /**
   * @param activity            需要一个FragmentActivity
   * @param isHandMatchDownload 是否手动检测更新
   */
  public void checkUpdate(FragmentActivity activity, final boolean isHandMatchDownload,
      final UpdateCallback callback) {
    this.activity = activity;

    Map<String, String> paramsMap = new HashMap<>();
    HhMallWorkManager.startRequest(activity, MainApi.version, paramsMap, new ResultCallback<UpdateBean>() {
      @Override
      public void onError(ApiError error) {
        if (isHandMatchDownload) {
          Toast.makeText(UpdateChecker.this.activity, "检查更新失败", Toast.LENGTH_SHORT).show();
        }
        callback.onResult(false);
      }

      @Override
      public void onSuccess(UpdateBean o, boolean z) {
        handleResult(o, z);
      }

      public void handleResult(UpdateBean o, boolean z) {
        // A null response, or an update already recorded as required, returns without calling the
        // callback or changing the prefs.
        if (o == null) {
          return;
        }

        if (AppPrefs.isUpdateRequired()) {
          //对于强制升级的直接返回
          return;
        }

        //1是有更新，且地址不为null
        if (o.needUpdate == 1 && o.updateUrl != null) {
          AppPrefs.setNeedUpdate(true);
          //对于强制更新的直接弹出对话框提示
          AppPrefs.setUpdateRequired(true);

          callback.onResult(false);

          VersionUpdateDialog.show(UpdateChecker.this.activity.getSupportFragmentManager(), o, updateView);
        } else {
          //手动检测更新
          if (isHandMatchDownload) {
            Toast.makeText(UpdateChecker.this.activity, "当前为最新版本", Toast.LENGTH_SHORT).show();
          }

          // Any other response clears both flags.
          AppPrefs.setNeedUpdate(false);
          AppPrefs.setUpdateRequired(false);

          callback.onResult(true);
        }
      }
    });
  }

  public interface UpdateCallback {
    void onResult(boolean success);
  }
}
