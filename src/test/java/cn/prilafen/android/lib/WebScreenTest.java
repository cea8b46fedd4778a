package cn.prilafen.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.login.LoginProvider;
import cn.prilafen.android.lib.base.ui.dialog.ChoosePicDialogFragment;
import cn.prilafen.android.lib.base.webview.BFWebviewActivity;
import cn.prilafen.android.lib.base.webview.BFX5WebviewActivity;
import cn.prilafen.android.lib.base.webview.BaseWebviewFragment;
import cn.prilafen.android.lib.base.webview.CommonBaseWebviewFragment;
import cn.prilafen.android.lib.base.webview.FishWebview;
import cn.prilafen.android.lib.base.webview.JsApiBridge;
import cn.prilafen.android.lib.base.webview.TencentWebview;
import cn.prilafen.android.lib.base.webview.WebviewConfig;
import cn.prilafen.android.lib.base.webview.WebviewConfigManager;
import cn.prilafen.android.lib.base.webview.model.WebviewWhiteList;

/**
 * The older web screens (system WebView and X5): each loads the page of its h5_url extra, and the
 * page's BFBridge calls reach the screen's hooks (a toast here) through the bridge's messages; the
 * pages of the allowed hosts get the signed-in user's cookies.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    @Test
    public void loadsItsUrlAndAnswersTheBridge() {
        String url = "https://m.shop.example/h5/index.html";
        BFWebviewActivity activity = Robolectric.buildActivity(BFWebviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BFWebviewActivity.class).putExtra("h5_url", url))
                .setup().get();
        FishWebview webView = activity.findViewById(R.id.fwb_common_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        Object bridge = shadowOf(webView).getJavascriptInterface("BFBridge");
        assertTrue(bridge instanceof JsApiBridge);
        ((JsApiBridge) bridge).showToast("{\"message\":\"已保存\",\"duration\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesOfTheAllowedHostsGetTheSignedInUsersCookies() {
        LoginFacade.init((LoginProvider) Proxy.newProxyInstance(LoginProvider.class.getClassLoader(),
                new Class<?>[]{LoginProvider.class}, (proxy, method, args) ->
                        "getToken".equals(method.getName()) ? "tk-cookie"
                                : "getPhoneNo".equals(method.getName()) ? "13800000009" : null));
        try {
            for (String url : new String[]{"https://web.alpha.example/h5/a.html", "https://m.shop.example/h5/b.html"}) {
                Robolectric.buildActivity(BFWebviewActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), BFWebviewActivity.class).putExtra("h5_url", url)).setup();
            }
            String cookies = CookieManager.getInstance().getCookie("https://web.alpha.example/");
            assertTrue(cookies, cookies.contains("token=tk-cookie"));
            assertTrue(cookies, cookies.contains("phoneNumber=13800000009"));
            assertTrue(cookies, cookies.contains("os=android"));
            // a host outside the allow list gets none
            assertNull(CookieManager.getInstance().getCookie("https://m.shop.example/"));
        } finally {
            LoginFacade.init(null);
        }
    }

    @Test
    public void x5ScreenLoadsItsUrl() {
        String url = "https://m.shop.example/h5/x5.html";
        BFX5WebviewActivity activity = Robolectric.buildActivity(BFX5WebviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BFX5WebviewActivity.class).putExtra("h5_url", url))
                .create().get();
        TencentWebview webView = activity.findViewById(R.id.fwb_common_webview);
        assertEquals(url, webView.getUrl());
    }

    @Test
    public void webFragmentLoadsItsUrl() {
        String url = "https://m.shop.example/h5/part.html";
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        BaseWebviewFragment fragment = new BaseWebviewFragment();
        Bundle args = new Bundle();
        args.putString("h5_url", url);
        fragment.setArguments(args);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.start();
        assertEquals(url, ((TencentWebview) fragment.getView().findViewById(R.id.fwb_common_webview)).getUrl());
    }

    /** A web fragment on its screen, loading its page. */
    private static BaseWebviewFragment webFragmentOn(ActivityController<FragmentActivity> host) {
        BaseWebviewFragment fragment = new BaseWebviewFragment();
        Bundle args = new Bundle();
        args.putString("h5_url", "https://m.shop.example/h5/part.html");
        fragment.setArguments(args);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.start().resume();
        return fragment;
    }

    @Test
    public void aLoadingEndThatComesAfterTheUserLeftIsIgnored() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        BaseWebviewFragment fragment = webFragmentOn(host);
        // the page's reload ends just as the user leaves the page
        fragment.dismissLoadingDialog();
        host.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLoadingStartThatComesAfterTheUserLeftShowsNoDialog() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        BaseWebviewFragment fragment = webFragmentOn(host);
        // the page reloads just as the user leaves the page
        fragment.refreshPage();
        host.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFileChooserLeftWithoutAPickAnswersThePageWithNothing() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        BaseWebviewFragment fragment = new BaseWebviewFragment();
        Bundle args = new Bundle();
        args.putString("h5_url", "https://m.shop.example/h5/upload.html");
        fragment.setArguments(args);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.start();
        TencentWebview webView = fragment.getView().findViewById(R.id.fwb_common_webview);
        final Object[] answer = {"unanswered"};
        webView.getWebChromeClient().onShowFileChooser(webView, uris -> answer[0] = uris, null);

        // the user backs out of the chooser: no photo was taken, nothing was picked
        fragment.onActivityResult(1, android.app.Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
    }

    @Test
    public void aPagesSignRequestIsAnsweredWithTheSign() {
        FishWebview webView = Robolectric.buildActivity(BFWebviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BFWebviewActivity.class)
                        .putExtra("h5_url", "https://m.shop.example/h5/sign.html")).setup().get()
                .findViewById(R.id.fwb_common_webview);
        ((JsApiBridge) shadowOf(webView).getJavascriptInterface("BFBridge")).sign("{\"callback\":\"onSign\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("onSign") && answer.contains("\"success\":1"));
    }

    @Test
    public void aFileChooserOfTheWebScreenLeftWithoutAPickAnswersThePageWithNothing() {
        ActivityController<BFWebviewActivity> screen = Robolectric.buildActivity(BFWebviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BFWebviewActivity.class)
                        .putExtra("h5_url", "https://m.shop.example/h5/upload.html")).setup();
        FishWebview webView = screen.get().findViewById(R.id.fwb_common_webview);
        final Object[] answer = {"unanswered"};
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> answer[0] = uris, null);

        // the user backs out of the chooser: no photo was taken, nothing was picked
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivity(),
                android.app.Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
    }

    @Test
    public void aPhotoTheUserCancelsAnswersTheWebPagesFileInputWithNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        CommonBaseWebviewFragment fragment = new CommonBaseWebviewFragment();
        Bundle args = new Bundle();
        args.putString("h5_url", "https://m.shop.example/h5/upload.html");
        fragment.setArguments(args);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.start().resume();
        FishWebview webView = fragment.getView().findViewById(R.id.fwb_common_webview);
        final Object[] answer = {"unanswered"};
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> answer[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return null; }
                });
        shadowOf(Looper.getMainLooper()).idle();
        ChoosePicDialogFragment choose = (ChoosePicDialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("choose_pic");
        choose.getDialog().findViewById(R.id.lib_tv_take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the user backs out of the camera: no photo was taken
        shadowOf(host.get()).receiveResult(shadowOf(host.get()).getNextStartedActivity(),
                android.app.Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
    }

    @Test
    public void aPagesLocationRequestWaitsForTheUsersAnswer() {
        BFWebviewActivity activity = Robolectric.buildActivity(BFWebviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BFWebviewActivity.class)
                        .putExtra("h5_url", "https://m.shop.example/h5/map.html")).setup().get();
        FishWebview webView = activity.findViewById(R.id.fwb_common_webview);
        List<Boolean> answers = new ArrayList<>();
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://m.shop.example",
                (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), answers);
    }

    @Test
    public void x5PagesLocationRequestWaitsForTheUsersAnswer() {
        BFX5WebviewActivity activity = Robolectric.buildActivity(BFX5WebviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BFX5WebviewActivity.class)
                        .putExtra("h5_url", "https://m.shop.example/h5/map.html")).create().get();
        TencentWebview webView = activity.findViewById(R.id.fwb_common_webview);
        List<Boolean> answers = new ArrayList<>();
        webView.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://m.shop.example",
                (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false), answers);
    }

    /** What a page of that address gets from the bridge's clipboard read, the shop's host allowed. */
    private static String clipboardAsReadBy(String url) {
        WebviewWhiteList shop = new WebviewWhiteList();
        shop.host = "m.shop.example";
        shop.scope = 2;
        WebviewConfigManager.getInstance().setConfig(new WebviewConfig.Builder().setWhiteList(new WebviewWhiteList[]{shop}).build());
        BaseConfig.debugEnabled = false;
        try {
            FishWebview webView = Robolectric.buildActivity(BFWebviewActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), BFWebviewActivity.class).putExtra("h5_url", url))
                    .setup().get().findViewById(R.id.fwb_common_webview);
            ((JsApiBridge) shadowOf(webView).getJavascriptInterface("BFBridge")).getClipboard("{\"callback\":\"onPaste\"}");
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(webView).getLastEvaluatedJavascript();
        } finally {
            BaseConfig.debugEnabled = true;
            WebviewConfigManager.getInstance().setConfig(null);
        }
    }

    @Test
    public void onlyAnAllowedHostsPageReadsTheClipboard() {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setText("INVITE-88");
        assertTrue(String.valueOf(clipboardAsReadBy("https://m.shop.example/h5/invite.html")).contains("\"data\":\"INVITE-88\""));
        assertFalse(String.valueOf(clipboardAsReadBy("https://other.example/h5/invite.html")).contains("INVITE-88"));
    }
}
