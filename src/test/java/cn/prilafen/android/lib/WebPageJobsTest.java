package cn.prilafen.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.widget.GridView;
import android.widget.ImageView;

import com.prilafen.app.ui.qqShare.TencentEntryActivity;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.ui.fragment.H5BrowserFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.event.WebviewJsLoaded;
import cn.prilafen.android.lib.base.ui.dialog.ChoosePicDialogFragment;
import cn.prilafen.android.lib.base.ui.dialog.LongPicShareFragment;
import cn.prilafen.android.lib.base.ui.dialog.TitleMenuDialogFragment;
import cn.prilafen.android.lib.base.webview.BridgeMessageHandler;
import cn.prilafen.android.lib.base.webview.JsApiBridge;
import cn.prilafen.android.lib.base.webview.WebviewConfig;
import cn.prilafen.android.lib.base.webview.WebviewConfigManager;
import cn.prilafen.android.lib.base.webview.model.WebviewWhiteList;
import testsupport.FreshEventBus;
import testsupport.ServerRule;

/**
 * The app's web screen (H5BrowserActivity on the lib's CommonBaseWebviewActivity and
 * BFBaseWebviewFragment) and what its pages ask of the lib: the module bridge (BFBridge2), sharing
 * through the share menu, the QR poster and straight to an app, and a video download.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {
    @Rule public ServerRule server = new ServerRule();

    private H5BrowserActivity screen;
    private H5BrowserFragment page;

    @Before
    public void openPage() throws Exception {
        FreshEventBus.reset();
        BaseConfig.setFlagged(true);
        server.store().object("core.sessions").addProperty("tk-web", "20001");
        HhMallLoginImp.saveLogin("tk-web", "13800000001", "HH20001", "20001");
        screen = Robolectric.buildActivity(H5BrowserActivity.class,
                new Intent().putExtra("h5_url", "https://shop.example/h5/item.html")).setup().get();
        page = (H5BrowserFragment) screen.getSupportFragmentManager().findFragmentByTag("h5");
        server.await(() -> page.getWebView() != null && page.getWebView().getUrl() != null);
    }

    private JsApiBridge bridge() {
        return (JsApiBridge) shadowOf(page.getWebView()).getJavascriptInterface("BFBridge");
    }

    private static void installQq() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    private BFShareInfo sharedToQq() {
        Intent entry = shadowOf(screen).getNextStartedActivity();
        assertEquals(TencentEntryActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(0, entry.getIntExtra("share_type", -1));
        return entry.getParcelableExtra("share_info");
    }

    @Test
    public void pageModulesAreRegisteredAndAnswered() throws Exception {
        // the bridge script has loaded in the page
        EventBus.getDefault().post(new WebviewJsLoaded());
        String registration = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        assertTrue(registration, registration.startsWith("if(window[\"_bf_wvjs_bridge\"][\"_registerModuleObj\"])"));
        assertTrue(registration, registration.contains("\"name\":\"BFBridge2\""));

        BridgeMessageHandler nativeBridge = (BridgeMessageHandler) shadowOf(page.getWebView()).getJavascriptInterface("_bf_wvjs_native_bridge");
        String answer = nativeBridge.callSyncHandler("{\"moduleName\":\"BFBridge2\",\"handlerName\":\"getDeviceInfo\"}");
        assertTrue(answer, answer.contains("\"system\":\"" + android.os.Build.VERSION.RELEASE + "\""));

        nativeBridge.handleMessage("{\"moduleName\":\"BFBridge2\",\"handlerName\":\"showToast\",\"data\":{\"message\":\"已收藏\"}}");
        server.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareToSendsThePageToTheChosenApp() throws Exception {
        // scene 4 is QQ, type 4 a web page
        bridge().shareTo("{\"shareScene\":4,\"shareType\":4,\"shareTitle\":\"好物推荐\",\"shareDescription\":\"限时特价\","
                + "\"shareWebUrl\":\"https://shop.example/h5/item.html?id=7\"}");
        shadowOf(Looper.getMainLooper()).idle();

        BFShareInfo shared = sharedToQq();
        assertEquals("好物推荐", shared.shareTitle);
        assertEquals("限时特价", shared.shareDescription);
        assertEquals("https://shop.example/h5/item.html?id=7", shared.shareWebUrl);
    }

    @Test
    public void shareMenuOffersTheInstalledAppsAndSharesToTheOneTapped() throws Exception {
        installQq();
        // channels 0: every channel; of the apps only QQ is installed, which shares to QQ and Qzone
        bridge().moreMenu("{\"shareScene\":0,\"shareType\":4,\"shareTitle\":\"好物推荐\",\"shareWebUrl\":\"https://shop.example/h5/item.html\"}");
        shadowOf(Looper.getMainLooper()).idle();
        TitleMenuDialogFragment menu = (TitleMenuDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(TitleMenuDialogFragment.class.getSimpleName());
        GridView channels = menu.getDialog().findViewById(R.id.gv_share_type);
        assertEquals(2, channels.getAdapter().getCount());

        channels.performItemClick(channels.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://shop.example/h5/item.html", sharedToQq().shareWebUrl);
    }

    @Test
    public void qrEntryShowsThePageAsAPosterToShare() throws Exception {
        // the QR entry shows when the share carries a base image
        bridge().moreMenu("{\"shareScene\":256,\"shareType\":4,\"qrCodeSize\":160,\"baseImageUrl\":\"https://shop.example/download/none.png\","
                + "\"shareWebUrl\":\"https://shop.example/h5/item.html\"}");
        shadowOf(Looper.getMainLooper()).idle();
        TitleMenuDialogFragment menu = (TitleMenuDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(TitleMenuDialogFragment.class.getSimpleName());
        GridView channels = menu.getDialog().findViewById(R.id.gv_share_type);
        channels.performItemClick(channels.getChildAt(0), 0, 0);

        server.await(() -> {
            Object poster = screen.getSupportFragmentManager()
                    .findFragmentByTag(TitleMenuDialogFragment.class.getSimpleName());
            return poster instanceof LongPicShareFragment && ((LongPicShareFragment) poster).getDialog() != null
                    && ((ImageView) ((LongPicShareFragment) poster).getDialog().findViewById(R.id.iv_share)).getDrawable() != null;
        });
    }

    @Test
    public void pagesVideoIsDownloaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "clip.mp4");
        EventBus.getDefault().post(new WebviewJsLoaded());
        BridgeMessageHandler nativeBridge = (BridgeMessageHandler) shadowOf(page.getWebView()).getJavascriptInterface("_bf_wvjs_native_bridge");
        nativeBridge.handleMessage("{\"moduleName\":\"BFBridge2\",\"handlerName\":\"downLoadVideo\","
                + "\"data\":{\"videoUrl\":\"https://shop.example/download/clip.mp4\"}}");

        String served = server.store().object("core.downloads").get("clip.mp4").getAsString();
        server.await(() -> video.exists() && served.equals(Base64.getEncoder().encodeToString(Files.readAllBytes(video.toPath()))));
        // the video is fetched once
        Thread.sleep(500);
        assertEquals(1, server.requests().stream().filter(call -> call.path().equals("/download/clip.mp4")).count());
    }

    @Test
    public void aPhotoTakenWhereNoCameraAppIsAnswersThePagesFileInput() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final Uri[][] answer = {new Uri[0]};
        // the page's <input type="file" accept="image/*">
        shadowOf(page.getWebView()).getWebChromeClient().onShowFileChooser(page.getWebView(), uris -> answer[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return null; }
                });
        shadowOf(Looper.getMainLooper()).idle();
        ChoosePicDialogFragment choose = (ChoosePicDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("choose_pic");
        choose.getDialog().findViewById(R.id.lib_tv_take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // no app here takes photos: the input is answered with nothing, so the page can use it again
        assertNull(answer[0]);
    }

    @Test
    public void aScreenMadeAgainHoldsOnePage() throws Exception {
        ActivityController<H5BrowserActivity> turned = Robolectric.buildActivity(H5BrowserActivity.class,
                new Intent().putExtra("h5_url", "https://shop.example/h5/item.html")).setup();
        // the phone is turned: the screen is made again and its fragments come back with it
        turned.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof H5BrowserFragment).count());
    }

    /** What the page gets from the bridge's clipboard read when only that host is allowed. */
    private String clipboardReadWith(String allowedHost) {
        WebviewWhiteList allowed = new WebviewWhiteList();
        allowed.host = allowedHost;
        allowed.scope = 2;
        WebviewConfigManager.getInstance().setConfig(new WebviewConfig.Builder().setWhiteList(new WebviewWhiteList[]{allowed}).build());
        BaseConfig.debugEnabled = false;
        try {
            bridge().getClipboard("{\"callback\":\"onPaste\"}");
            shadowOf(Looper.getMainLooper()).idle();
            return String.valueOf(shadowOf(page.getWebView()).getLastEvaluatedJavascript());
        } finally {
            BaseConfig.debugEnabled = true;
            WebviewConfigManager.getInstance().setConfig(null);
        }
    }

    @Test
    public void onlyAPageOfAnAllowedHostReadsTheClipboard() {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setText(null);
        assertFalse(clipboardReadWith("m.shop.example").contains("onPaste"));
        // the page's own host allowed: an empty clipboard reads as empty
        assertTrue(clipboardReadWith("shop.example").contains("onPaste\"]({\"success\":1,\"data\":\"\"})"));
    }
}
