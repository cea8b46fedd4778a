/*
 * Checks whether the Alipay or WeChat app can handle its URL scheme and reacts when it cannot:
 * Alipay gets a dialog offering the Alipay mobile website, WeChat gets a short toast. openAlipay
 * also launches Alipay with a URL, wrapping any non-Alipay URL in an Alipay scheme link. All
 * detection goes through isAppInstalled, which asks the PackageManager for activities that resolve
 * a VIEW intent on the scheme.
 */
package cn.prilafen.android.cash.thirdpay;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.net.config.LogUtils;
import cn.prilafen.android.cash.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class PayAppUtils {

    private static final String tag = "a";

    private PayAppUtils() {
    }

    /**
     * Returns false as soon as the dialog is shown, without waiting for the user's choice, so
     * callers treat false as final for this attempt. A null context returns false with no dialog.
     */
    public static boolean ensureAlipayInstalled(final Context context) {
        if (context == null) return false;
        boolean installed = isAppInstalled(context, "alipays://");
        if (!installed) {
            // 打开支付宝官网
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.cash_ali_client_download_tip))
                    .setPositiveButton(context.getString(R.string.cash_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openAlipayWebsite(context);
                        }
                    })
                    .setNegativeButton(context.getString(R.string.cash_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;
        }
        return true;
    }

    /**
     * 打开支付宝APP
     *
     * @param context 操作对象
     * @param url     支付宝scheme路径
     */
    public static void openAlipay(final Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) return;
        boolean installed = isAppInstalled(context, "alipays://");
        if (installed) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                StringBuilder builder = new StringBuilder();
                // A URL that already contains alipays is opened as given. Anything else is
                // URL-encoded in UTF-8 and appended to the startApp link, so a/b?c=1 becomes
                // url=a%2Fb%3Fc%3D1.
                if (url.contains("alipays")) {
                    builder.append(url);
                } else {
                    builder.append("alipays://platformapi/startApp?appId=10000011&url=");
                    builder.append(URLEncoder.encode(url, "UTF-8"));
                }
                intent.setData(Uri.parse(builder.toString()));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showLong(context, context.getString(R.string.cash_ali_pay_fail_tip));
                LogUtils.error(tag, "Ali ActivityNotFoundException");
            } catch (UnsupportedEncodingException e) {
                ToastUtil.showLong(context, context.getString(R.string.cash_ali_pay_fail_tip));
                LogUtils.error(tag, "Ali url encode error!");
            }
        } else {
            // 打开支付宝官网
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.cash_ali_client_download_tip))
                    .setPositiveButton(context.getString(R.string.cash_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openAlipayWebsite(context);
                        }
                    })
                    .setNegativeButton(context.getString(R.string.cash_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Unlike the Alipay check, a missing WeChat gets only a short toast with no route to install
     * it. A null context returns false silently.
     */
    public static boolean ensureWeChatInstalled(Context context) {
        if (context == null) return false;
        boolean installed = isAppInstalled(context, "weixin://");
        if (!installed) {
            Toast.makeText(context, context.getString(R.string.cash_wechat_not_install), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 判断APP是否已安装
     *
     * @param context 操作对象
     * @param scheme  应用Scheme
     * @return 是否安装
     */
    private static boolean isAppInstalled(Context context, String scheme) {
        if (context == null) return false;
        PackageManager manager = context.getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse(scheme));
        // GET_RESOLVED_FILTER only adds filter details to each ResolveInfo. Any resolving
        // activity, from any app, counts as installed, and a null list is treated like an empty
        // one.
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    /**
     * 打开支付宝网页版
     *
     * @param context 操作对象
     */
    private static void openAlipayWebsite(final Context context) {
        // Opens the Alipay mobile site in whatever app handles VIEW. If no app handles it, a short
        // toast is shown instead of the launch.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://m.alipay.com"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(context, context.getString(R.string.cash_ali_pay_fail_tip));
        }
    }

}
