/*
 * Shows two preset SimpleDialog prompts: a one-button message, and a notification prompt whose
 * confirm button opens this app's system settings page.
 */
package com.prilafen.hhmall.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.prilafen.hhmall.wiget.SimpleDialog;

/**
 * dlg工具类
 */

public class DialogUtils {
  public static void showMessageDialog(Context context, String message) {
    new SimpleDialog(context, null, message, "确定", null, null, null).show();
  }

  /**
   * 提示去设置页面设置权限
   */
  public static void showSettingsDialog(final Context context) {
    new SimpleDialog(
        context,
        null,
        "打开应用通知能够快速获取佣金到账信息哦",
        "去设置",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Builds the intent for the system app details screen of this package.
            Intent intent = new Intent();
            // NEW_TASK lets startActivity work when the given context is not an Activity, such as
            // an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
          }
        },
        "取消",
        null).show();
  }
}
