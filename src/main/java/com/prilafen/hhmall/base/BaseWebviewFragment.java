/*
 * Customises the base web view fragment: a 60dp square loading image, a local GIF and a custom
 * dialog for loading, and share requests handed to the host activity's delegate. buildPageCallback
 * returns a PayCallBack for "/action/cashier" URIs that carry a valid callback name. That callback
 * later writes the payment result back into the page by calling the named JavaScript function.
 * Other URIs go to the base implementation.
 */
package com.prilafen.hhmall.base;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.prilafen.android.cash.component.PayCallBack;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.lib.base.activity.ActivityDelegate;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.view.LoadingDialog;
import cn.prilafen.android.lib.base.webview.BFBaseWebviewFragment;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.HhMallLoadingDialog;

import java.util.Map;

import org.json.JSONObject;

/**
 * @describe 改动:
 * 1.加载动画
 * 2.加载动画大小
 */


public abstract class BaseWebviewFragment extends BFBaseWebviewFragment {




    @Override
    public void shareToSocial(int flagId) {

    }

    @Override
    public void dispatchShare(final int flagId, final BFShareInfo data) {
        // Shares nothing when detached or finishing, or when the host is not a CommonBaseActivity
        // with a delegate.
        if(getActivity() != null && !getActivity().isFinishing()){
            ActivityDelegate delegate = getDelegate();
            if (delegate != null) {
                delegate.share(flagId,data);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        //设置loading大小
        ViewGroup.LayoutParams params = loadingImage.getLayoutParams();
        params.width = AppUtils.dp2px(activity, 60.0F);
        // The height copies the pixel width so the image stays square.
        params.height = params.width;
        loadingImage.setLayoutParams(params);
    }

    @Override
    protected Object buildPageCallback(final WebView webView, final Uri uri) {
        final String callback = uri.getQueryParameter("callback");


        // callback 会拼进 javascript，只接受函数名形式
        if ("/action/cashier".equals(uri.getPath()) && callback != null && !callback.isEmpty()
                && callback.matches("[\\w$.]+")) {
            return new PayCallBack() {


                @Override
                public void payResult(final PayResult rs) {
                    // A null result leaves the page untouched.
                    if (rs != null) {
                        try {
                            // The order id comes from the page's own "parameters" query value,
                            // URL-decoded and parsed as JSON; any exception while decoding or
                            // building the JSON ends in the catch below, and no script runs.
                            String params = uri.getQueryParameter("parameters");

                            params = Uri.decode(params);
                            Map map = JsonUtils.parseJsonToMap(params);

                            String oid = (String) map.get("orderId");

                            JSONObject json = new JSONObject();
                            json.put("status", rs.status);
                            json.put("orderId", oid);
                            json.put("payAmount", rs.amount);


                            // Example: callback app.onPay yields
                            // "javascript:if(app.onPay){app.onPay({...status, orderId,
                            // payAmount...})};", and the guard skips the call when the name
                            // evaluates falsy.
                            webView.loadUrl("javascript:if(" + callback + "){" + callback + "(" + json + ")};");
                        } catch (Exception e) {
                            LogUtils.error("tag", "pay result decode error");
                        }
                    }

                }

                @Override
                public void jumpOtherPage(Object o) {
                    // Navigation requests from the pay flow go through PageRouter with the
                    // original cashier URI and the object passed in.
                    PageRouter.routeVia(activity, uri.toString(), o);
                }
            };
        }
        return super.buildPageCallback(webView, uri);
    }

    /**
     * loading图
     */
    @Override
    protected String getLoadingImageUrl() {
        return "file:///android_asset/hhmall_loading.gif";
    }

    /**
     * loading dialog
     */
    @Override
    protected LoadingDialog getCustomLoadingDialog() {
        HhMallLoadingDialog loadingDialog = new HhMallLoadingDialog(getActivity(),R.style.LibDefaultLoadingDialogStyle);
        // Builds a new dialog on each call, and a touch outside it does not dismiss it.
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    protected ActivityDelegate getDelegate(){
        // Returns null for any host other than CommonBaseActivity, which dispatchShare treats as
        // nothing to do.
        if(activity == null || !(activity instanceof CommonBaseActivity)){
            return null;
        }
        CommonBaseActivity hhMallActivity = (CommonBaseActivity) activity;
        return hhMallActivity.mDelegate;
    }
}
