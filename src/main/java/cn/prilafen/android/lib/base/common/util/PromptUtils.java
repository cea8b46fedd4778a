/*
 * Shows toasts and dialogs for general messages, API errors and login prompts. The toast overloads
 * hand text to ToastHelper and ignore their context, while showLongToast uses the platform Toast.
 * The login prompts have a login button that calls LoginFacade with a forced-login flag, and a
 * cancel path that routes to the host main page. showLoginPrompt uses the static
 * loginPromptShowing flag so that only one of its dialogs is raised at a time.
 */
package cn.prilafen.android.lib.base.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.toast.ToastHelper;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.ui.common.AlertDialogHelper;
import cn.prilafen.android.lib.base.utils.AppUtils;

/**
 * popup提醒
 */
public class PromptUtils {

  /**
   * Set right after showLoginPrompt shows its dialog and cleared only in that dialog's two
   * callbacks. While it is true, further calls return without showing anything.
   */
  private static boolean loginPromptShowing;

  public static void showDialog(Context context, String title,
                                String message, int rightButtonText) {
    // A null context is ignored. The positive button's text comes from a string resource id.
    if(context == null)
      return;

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton(rightButtonText, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

  public static void showToast(Context context, int resId) {
    ToastHelper.show(resId);
  }

  public static void showToast(Context context, String text) {
    ToastHelper.show(text);
  }

  public static void showLongToast(Context context, String text) {
    // A null context or empty text shows nothing.
    if (context != null && !TextUtils.isEmpty(text)) {
      Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
  }

  /** The login prompt of an expired session (see showLoginPrompt). */
  public static void showLoginDialog(Context context, String message) {
    showLoginPrompt(context, message);
  }

  /** The prompt to log in again (see showLoginRequired). */
  public static void showReLoginDialog(Context context, String message) {
    showLoginRequired(context, message);
  }

  public static void showToast(String text) {
    ToastHelper.show(text);
  }

  public static void showToast2(Context context, String text) {
    ToastHelper.show(text);
  }

  public static void showLoginPrompt(final Context context, String message) {
    // A context that is not an Activity gets the message as a short toast, and loginPromptShowing
    // is left unchanged.
    if (!(context instanceof Activity)) {
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
      return;
    }

    if (AppUtils.isActivityFinishing(context) || loginPromptShowing)
      return;

    new AlertDialogHelper(context, message, context.getString(R.string.lib_go_to_login),
            new AlertDialogHelper.ActionListener() {
              @Override
              public void onComplete() {
                loginPromptShowing = false;

                Bundle bundle = new Bundle();
                // Both login prompts pass this same forced-login flag.
                bundle.putBoolean("user_intent_force_login", true);
                LoginFacade.login(context, bundle);
              }

              @Override
              public void onCancel() {
                loginPromptShowing = false;

                PageRouter.route(context, "demoapp://hybrid.example/page/host/main");
              }
            }, false).show();

    // Set after show() so it marks a dialog on screen; each callback clears it before acting.
    loginPromptShowing = true;
  }

  /**
   * Unlike showLoginPrompt, this has neither the loginPromptShowing check nor the toast fallback,
   * and it adds a cancel button label.
   */
  public static void showLoginRequired(final Context context, String message) {
    if (AppUtils.isActivityFinishing(context))
      return;

    new AlertDialogHelper(context, message, context.getString(R.string.lib_continue_to_login), new AlertDialogHelper.ActionListener() {
      @Override
      public void onComplete() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("user_intent_force_login", true);
        LoginFacade.login(context, bundle);
      }

      @Override
      public void onCancel() {
        PageRouter.route(context, "demoapp://hybrid.example/page/host/main");
      }
    }, true, context.getString(R.string.lib_cancel)).show();
  }

  /**
   * Api错误
   */
  public static void showApiError(final Context context, final ApiError error) {
    if (AppUtils.isActivityFinishing(context)) {
      return;
    }

    // A null error shows nothing.
    if (error != null && !TextUtils.isEmpty(String.valueOf(error.getCode()))) {
      // A code whose decimal text begins with 91, such as 9101, gets a modal dialog with one
      // confirm button. Any other code shows the message as a toast through the application
      // context.
      if (String.valueOf(error.getCode()).startsWith("91")) {
        new AlertDialogHelper(context, error.getMessage(), "确定", new AlertDialogHelper.ActionListener() {
          @Override
          public void onComplete() {
          }

          @Override
          public void onCancel() {
          }
        }, false).show();
      } else {
        PromptUtils.showToast(BaseConfig.getContext(), error.getMessage());
      }
    }
  }

  public static void showConfirm(final Context context, String message) {
    if (AppUtils.isActivityFinishing(context)) {
      return;
    }

    // Both callbacks are empty, so the dialog only shows message until it is dismissed.
    new AlertDialogHelper(context, message, "确定", new AlertDialogHelper.ActionListener() {
      @Override
      public void onComplete() {
      }

      @Override
      public void onCancel() {
      }
    }, false).show();
  }
}
