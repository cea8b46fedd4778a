/*
 * Hosts a web page in an H5BrowserFragment and handles the calls that page makes back into the
 * app. Whether the URL contains "smm/detail" picks one of two modes, and the check is repeated in
 * most members. Detail mode uses a title bar with three radio tabs over a pager that cannot be
 * swiped. Plain mode uses a single fragment in a container, plus a text input bar that appears
 * with the soft keyboard. For the app's own https pages, getIntentData writes login and device
 * cookies before the page loads; share results, DOM-loaded and JS-loaded signals arrive over
 * EventBus and are sent back into the WebView.
 */
package com.prilafen.hhmall.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.ShareUtils;
import cn.prilafen.android.lib.base.event.LibBaseEvent;
import cn.prilafen.android.lib.base.event.LibShareResultEvent;
import cn.prilafen.android.lib.base.event.WebviewDomloaded;
import cn.prilafen.android.lib.base.event.WebviewJsLoaded;
import cn.prilafen.android.lib.base.geo.location.LocationUtils;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.lib.base.webview.FishWebview;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseActivity;
import com.prilafen.hhmall.base.HhMallDefaultModule;
import com.prilafen.hhmall.net.BaseApiParamsInput;
import com.prilafen.hhmall.net.DownloadTask;
import com.prilafen.hhmall.ugc.SuCaiItemFragment;
import com.prilafen.hhmall.ui.fragment.H5BrowserFragment;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.BitmapLoader;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.KeyboardResizeHelper;
import com.prilafen.hhmall.utils.SoftKeyboardWatcher;
import com.prilafen.hhmall.utils.VideoDownloader;
import com.prilafen.hhmall.wiget.NoScrollViewPager;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.prilafen.hhmall.wiget.title.H5BrowserTitleView;
import com.prilafen.hhmall.wiget.title.NewProductDetailTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5浏览页面容器
 */
@NBSInstrumented
public class H5BrowserActivity extends BaseActivity implements H5BrowserFragment.H5BrowserCallback {
    /**
     * Radio group of the detail title bar, with tabs 0, 1 and 2. It is only assigned in detail
     * mode, so every member that uses it works on detail pages only.
     */
    RadioGroup tabGroup;
    /**
     * Pager pages for detail mode: index 0 is the web fragment, and index 1 is added later by
     * onShowSku. The adapter holds this same list object, so anything added here shows up after
     * notifyDataSetChanged.
     */
    List<Fragment> fragments;
    private NoScrollViewPager viewPager;
    private MinePagerAdapter pagerAdapter;
    //App使用H5页面地址
    private String url;
    /**
     * Set only when getTitleView picks detail mode and null otherwise; the null checks in
     * onAttachedToWindow and initHeaderView depend on that.
     */
    NewProductDetailTitleView detailTitleView;//头部的选项卡

    /**
     * Opens the page with its title bar requested.
     */
    public static void start(Context context, String url) {
        startWithTitle(context, url, true);
    }

    /**
     * The extra keys written here are the ones getIntentData reads back.
     */
    public static void startWithTitle(Context context, String url, boolean hasTitle) {
        Intent intent = new Intent();
        intent.putExtra("h5_url", url);
        intent.putExtra("h5_has_title", hasTitle);
        intent.setClass(context, H5BrowserActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts true; getIntentData clears it for detail pages and for URLs that carry
     * hideNavigation=1.
     */
    private boolean showNavigation = true;

    /**
     * Needs url to have been set by getIntentData already. Detail pages get a
     * NewProductDetailTitleView, kept in detailTitleView. Other pages get an H5BrowserTitleView in
     * the inherited mTitleView.
     */
    @Override
    protected TitleBarView getTitleView() {
        // 解析URL参数设置显示哪种头部title
        if (url.contains("smm/detail")) {
            detailTitleView = new NewProductDetailTitleView(this);
            return detailTitleView;
        } else {
            mTitleView = new H5BrowserTitleView(this);
        }
        return mTitleView;
    }

    @Override
    protected void initInitialData() {
        super.initInitialData();
    }

    /**
     * The detail title starts hidden, which matches tab 0 (the tab listener also hides it there).
     * Tab 1, tab 2 or setNavigationVisibility(0) shows it later.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //需要隐藏
        if (detailTitleView != null) {
            detailTitleView.getView().setVisibility(View.GONE);
        }
    }

    /**
     * In detail mode this caches tabGroup, which initContentView then reads, so the header has to
     * be set up before the content.
     */
    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        if (url.contains("smm/detail")) {
            // Tab 0 starts checked and red, and tab 2 stays hidden until onShowSku adds the page
            // it selects.
            tabGroup = detailTitleView.getView().findViewById(R.id.radioGroup);
            ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
            ((RadioButton) tabGroup.getChildAt(0)).setTextColor(getRedColor(50));
            ((RadioButton) tabGroup.getChildAt(2)).setVisibility(View.GONE);
            // Back asks the web fragment at index 0 whether it handles back itself; the result is
            // not used here. This needs fragments, which initContentView fills.
            detailTitleView.getBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((H5BrowserFragment) fragments.get(0)).isBackIntercepted();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (detailTitleView != null) {
            detailTitleView.getBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((H5BrowserFragment) fragments.get(0)).isBackIntercepted();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mTitleView.getBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Finds the fragment by the "h5" tag that initContentView used in its replace
                    // transaction.
                    H5BrowserFragment h5BrowserFragment = (H5BrowserFragment) getSupportFragmentManager().findFragmentByTag("h5");
                    h5BrowserFragment.isBackIntercepted();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * The activity registers on EventBus before super.onCreate, so its subscriber methods,
     * including the sticky share-result one, are active while the base setup runs. onDestroy
     * unregisters it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        KeyboardResizeHelper.attach(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    /**
     * An h5_url extra is required: every mode check calls contains on this.url.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        this.url = getIntent().getStringExtra("h5_url");
        // For example, "…/page?hideNavigation=1&id=7" gives "1", which hides navigation; without
        // the parameter the result is "" and the flag stays true.
        String hideNavigation = getQueryParam(this.url, "hideNavigation");
        if (this.url.contains("smm/detail") || "1".equals(hideNavigation)) {
            showNavigation = false;
        }
        // Cookies are written only when isOwnPage accepts the URL. Each one is a "name=value"
        // string set for the page's host, covering the driver flag, token, phone number, app
        // version, app type and name, and baseInfo.
        if (!TextUtils.isEmpty(this.url) && isOwnPage(this.url)) {
            String domain = Uri.parse(this.url).getHost();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // 是否是车主
            cookieManager.setCookie(domain, String.format("%s=%s", "isDriver", HhMallLoginImp.isDriver()));
            cookieManager.setCookie(domain, String.format("%s=%s", "token", LoginFacade.getToken()));
            cookieManager.setCookie(domain, String.format("%s=%s", "phoneNumber", LoginFacade.getPhoneNumber()));
            cookieManager.setCookie(domain, String.format("%s=%s", "appVersion", AppUtils.getVersionName(BaseConfig.getAppContext())));
            cookieManager.setCookie(domain, String.format("%s=%s", "appType", "android"));
            cookieManager.setCookie(domain, String.format("%s=%s", "appName", "hhmall"));
            // baseInfo is the single-line Base64 JSON built by buildBaseParams.
            cookieManager.setCookie(domain, String.format("%s=%s", "baseInfo", buildBaseParams()));
        }
    }

    /**
     * Layout choice follows the same mode test; the detail layout has to contain the viewpager id,
     * and the plain layout the fragment container and the input bar ids used below.
     */
    @Override
    protected int getContentLayout() {
        if (url.contains("smm/detail"))
            return R.layout.activity_detail;
        return R.layout.base_activity_webview_fragment_copy;
    }

    private H5BrowserFragment webFragment;

    /**
     * Detail mode puts the web fragment into a pager as its only page for now. Plain mode puts it
     * straight into the fragment_webview container and wires up the keyboard-driven input bar.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        if (url.contains("smm/detail")) {
            webFragment = new H5BrowserFragment();
            Bundle arguments = new Bundle();
            arguments.putString("h5_url", url);
            webFragment.setArguments(arguments);
            fragments = new ArrayList<>();
            fragments.add(webFragment);
            viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
            // Swiping is turned off, so pages change only through tabCheckListener and
            // onChangeTab.
            viewPager.setNoScroll(true);
            pagerAdapter = new MinePagerAdapter(getSupportFragmentManager(), fragments);
            // A limit of 2 keeps both the web page and a later SuCai page alive when switching
            // tabs.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(pagerAdapter);
            // Reads tabGroup, which initHeaderView set; that method must have run first.
            tabGroup.setOnCheckedChangeListener(tabCheckListener);
        } else {
            webFragment = new H5BrowserFragment();
            Bundle arguments = new Bundle();
            arguments.putString("h5_url", url);
            webFragment.setArguments(arguments);
            // The "h5" tag is how the plain-mode back button finds this fragment again.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_webview, webFragment, "h5").commit();

            // Keyboard shown: tells the page the keyboard height for the pending input. Keyboard
            // hidden: hides the input bar.
            SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.OnKeyboardListener() {
                @Override
                public void onKeyboardShown(int height) {
                    // pendingInputParams stays null until onCommunityRegister runs, so a keyboard
                    // shown before then sends nothing to the page.
                    if (pendingInputParams == null)
                        return;
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(pendingInputParams);
                        JSONObject params = jsonObject.getJSONObject("pageScrollParams");

                        // The keyboard height is added to the page's own pageScrollParams object.
                        // For example, {"id":3} with a height of 800 is sent as
                        // {"id":3,"height":800} to HHMBridge.handelScrollPage.
                        params.put("height", height);
                        webFragment.getWebView().callJsWithString("HHMBridge.handelScrollPage", !(params instanceof JSONObject) ? params.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) params));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onKeyboardHidden(int height) {
                    // Besides a successful submit, closing the keyboard is the other way the input
                    // bar disappears.
                    LinearLayout inputLayout = (LinearLayout) findViewById(R.id.input_layout);
                    inputLayout.setVisibility(View.GONE);
                }
            });
            // These views are cached only in plain mode, and onCommunityRegister depends on them.
            inputEditText = (EditText) findViewById(R.id.input_ed);
            submitButton = (TextView) findViewById(R.id.submit);
        }
    }

    /**
     * Text color of the checked tab in the detail title bar.
     */
    public int getRedColor(float a) {
        return Color.parseColor("#E50012");
    }

    /**
     * Text color of the tabs that are not checked.
     */
    public int getDarkTextColor(float a) {
        return Color.parseColor("#ff222222");
    }

    /**
     * Recolors every tab, then acts on the checked one. Tabs 0 and 1 both show pager page 0 and
     * tell the web page which section to show; tab 0 hides the title bar and tab 1 shows it. Tab 2
     * switches to page 1, the SuCai page.
     */
    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            for (int i = 0; i < tabGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) tabGroup.getChildAt(i);
                radioButton.setTextColor(radioButton.isChecked() ? getRedColor(50) : getDarkTextColor(50));
                if (radioButton.isChecked()) {
                    if (i == 0 || i == 1) {
                        viewPager.setCurrentItem(0);
                        // selectTab checks a button that is already checked, and CompoundButton
                        // does nothing when the state does not change, so this does not fire the
                        // listener again.
                        selectTab(i);
                        if (i == 0)
                            detailTitleView.getView().setVisibility(View.GONE);
                        else
                            detailTitleView.getView().setVisibility(View.VISIBLE);
                    } else {
                        viewPager.setCurrentItem(1);
                    }
                }
            }
        }
    };

    /**
     * Called by the web page. Checking the button fires tabCheckListener; for example, position 1
     * shows page 0, notifies the page with 1 and shows the title bar. Position 2 also goes through
     * the block below, which scrolls to page 1 with animation and shows the title bar.
     */
    @Override
    public void onChangeTab(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
                if (position == 2) {
                    viewPager.setCurrentItem(1, true);
                    detailTitleView.getView().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Plain mode only; the detail title bar shows tabs instead of a page title.
     */
    @Override
    public void onTitleChange(String title) {
        if (!url.contains("smm/detail"))
            mTitleView.getTextView().setText(title);
    }

    /**
     * Keeps the checked tab and the web page's product section in step; index 0 of fragments must
     * be the web fragment.
     */
    public void selectTab(int position) {
        ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
        ((H5BrowserFragment) fragments.get(0)).notifyProductPosition(position);
    }

    /**
     * Position 0 shows whichever title bar the current mode uses, and any other value hides it.
     */
    @Override
    public void setNavigationVisibility(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (url.contains("smm/detail")) {
                    if (position == 0) {
                        detailTitleView.getView().setVisibility(View.VISIBLE);
                    } else {
                        detailTitleView.getView().setVisibility(View.GONE);
                    }
                } else {
                    if (position == 0) {
                        mTitleView.getView().setVisibility(View.VISIBLE);
                    } else {
                        mTitleView.getView().setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The size check means a SuCai page is added only while the web fragment is the only page. It
     * becomes pager page 1, which tab 2 selects, so tab 2 is revealed at the same time.
     */
    @Override
    public void onShowSku(String url) {
        if (fragments.size() == 1) {
            final String pageUrl = url;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragments.add(SuCaiItemFragment.newInstance(0, pageUrl));
                    pagerAdapter.notifyDataSetChanged();
                    tabGroup.getChildAt(2).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Plain-mode title bar only. The share icon, badge and text button are all hidden first, then
     * the branch for "type" turns on what it needs; type 0 or an unknown type leaves all three
     * hidden. A missing required field (type, customInfo, callback, shareTitleInfo or its strings)
     * throws JSONException partway through, and the views stay hidden.
     */
    @Override
    public void setRightButtonText(String paramsString) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(paramsString);
            int type = jsonObject.getInt("type");
            BFImageView shareBtn = mTitleView.getView().findViewById(R.id.title_view_iv_share);
            TextView badge = mTitleView.getView().findViewById(R.id.title_view_tv_badge);
            TextView rightButton = mTitleView.getView().findViewById(R.id.title_view_tv);
            shareBtn.setVisibility(View.GONE);
            badge.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            if (type == 0) {
                shareBtn.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
            } else if (type == 1) {
                shareBtn.setImageResId(R.drawable.lib_icon_share);
                shareBtn.setVisibility(View.VISIBLE);
                final BFShareInfo shareInfo = new BFShareInfo();
                shareInfo.shareTitle = jsonObject.optString("shareTitle");
                shareInfo.shareImageUrl = jsonObject.optString("shareImageUrl");
                String tempUrl = jsonObject.optString("shareWebUrl");
                // The share code is appended as parameter "a". For example, "/p" becomes
                // "/p?a=CODE" and "/p?id=5" becomes "/p?id=5&a=CODE"; types 2 and 3 do the same to
                // their redirect URL.
                if (tempUrl.contains("?")) {
                    tempUrl += "&a=" + AppPrefs.getShareCode();
                } else {
                    tempUrl += "?a=" + AppPrefs.getShareCode();
                }
                shareInfo.shareWebUrl = tempUrl;
                shareInfo.shareDescription = jsonObject.optString("shareDescription");
                shareInfo.shareType = 4;
                shareInfo.shareScene = 3;

                shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ShareUtils.showShareDialog(H5BrowserActivity.this, shareInfo);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            } else if (type == 2) {
                // Type 2 shows a remote icon that runs the page's JS callback and then routes to
                // the redirect URL; the optString fields fall back to "".
                JSONObject customInfoObject = jsonObject.getJSONObject("customInfo");
                String iconUrl = customInfoObject.optString("iconUrl");
                String redirectUrl = customInfoObject.optString("redirectUrl");
                String tagString = customInfoObject.optString("tagString");
                final String callback = jsonObject.getString("callback");
                String tempUrl = redirectUrl;
                if (tempUrl.contains("?")) {
                    tempUrl += "&a=" + AppPrefs.getShareCode();
                } else {
                    tempUrl += "?a=" + AppPrefs.getShareCode();
                }
                shareBtn.setVisibility(View.VISIBLE);
                shareBtn.setImageURL(iconUrl);
                final String clickUrl = tempUrl;
                shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // An empty callback name skips the JS call, but routing still happens.
                        if (!TextUtils.isEmpty(callback)) {
                            webFragment.getWebView().callJs(callback);
                        }
                        PageRouter.route(H5BrowserActivity.this, clickUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // The badge view has the same id that onShowCart uses, so the two calls overwrite
                // each other's badge.
                if (!TextUtils.isEmpty(tagString)) {
                    badge.setVisibility(View.VISIBLE);
                    badge.setText(tagString);
                } else {
                    badge.setVisibility(View.GONE);
                }
            } else if (type == 3) {
                // Type 3 shows a text button whose label and redirect URL are both required.
                JSONObject shareTitleInfoObject = jsonObject.getJSONObject("shareTitleInfo");
                String naviRightTitle = shareTitleInfoObject.getString("naviRightTitle");
                String redirectUrl = shareTitleInfoObject.getString("redirectUrl");
                String tempUrl = redirectUrl;
                if (tempUrl.contains("?")) {
                    tempUrl += "&a=" + AppPrefs.getShareCode();
                } else {
                    tempUrl += "?a=" + AppPrefs.getShareCode();
                }
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(naviRightTitle);
                final String clickUrl = tempUrl;
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        PageRouter.route(H5BrowserActivity.this, clickUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread. A missing cartInfo object is replaced by an empty one, so its fields
     * read as "". A missing type reads as 0 and hides the cart button.
     */
    @Override
    public void onShowCart(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(str);
                    JSONObject cartObject = jsonObject.optJSONObject("cartInfo");
                    if (cartObject == null) {
                        cartObject = new JSONObject();
                    }
                    String iconUrl = cartObject.optString("iconUrl");
                    String redirectUrl = cartObject.optString("redirectUrl");
                    String badgeString = cartObject.optString("badge");
                    int type = jsonObject.optInt("type");
                    final BFImageView shareBtn = mTitleView.getView().findViewById(R.id.title_view_cart);
                    TextView badge = mTitleView.getView().findViewById(R.id.title_view_tv_badge);
                    if (type == 1) {
                        shareBtn.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(iconUrl)) {
                            shareBtn.setImageURL(iconUrl);
                        }
                        // A badge of "0" or "" hides the count instead of showing it.
                        if (!TextUtils.isEmpty(badgeString) && !badgeString.equals("0")) {
                            badge.setText(badgeString);
                            badge.setVisibility(View.VISIBLE);
                        } else {
                            badge.setVisibility(View.GONE);
                        }
                        final String redirect = redirectUrl;
                        shareBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                PageRouter.route(H5BrowserActivity.this, redirect);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        shareBtn.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Counts finished loads, successful or failed, for the latest onSaveImage call; the callbacks
     * of every image in that call share it.
     */
    int savedImageCount = 0;

    /**
     * imageUrl holds comma-separated URLs, and each one is loaded and saved to the gallery
     * separately. The counter is reset at the start of each call, and the toast is chosen by how
     * many loads have finished.
     */
    @Override
    public void onSaveImage(String imageObject) {
        savedImageCount = 0;
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(imageObject);
            String imageUrl = jsonObject.optString("imageUrl");
            final String showText = jsonObject.optString("showText");
            if (TextUtils.isEmpty(imageUrl)) return;
            final String[] images = imageUrl.split(",");
            for (int i = 0; i < images.length; i++) {
                BitmapLoader.BitmapCallback<Bitmap> bitmapCallback = new BitmapLoader.BitmapCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Uri uri, Bitmap bitmap) {
                        savedImageCount++;

                        GalleryUtils.saveImageToGallery(H5BrowserActivity.this, bitmap);

                        if (savedImageCount == images.length) {
                            Toast.makeText(mActivity, showText, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Uri uri, Throwable throwable) {
                        savedImageCount++;
                        // The first finished load that fails shows the failure text; the last
                        // finished load shows showText. With one image that fails, the count is 1,
                        // the first branch wins, and only the failure text shows.
                        if (savedImageCount == 1) {
                            Toast.makeText(mActivity, "保存失败", Toast.LENGTH_SHORT).show();
                        } else if (savedImageCount == images.length) {
                            Toast.makeText(mActivity, showText, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(Uri uri) {

                    }
                };
                BitmapLoader.getInstance().loadBitmap(images[i], bitmapCallback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw JSON from the latest onCommunityRegister call. Nothing here clears it, so later keyboard
     * events and submits still use it.
     */
    String pendingInputParams;
    EditText inputEditText;
    TextView submitButton;

    /**
     * Shows the input bar with a hint taken from initContent and opens the keyboard. It also
     * installs the submit action that sends the typed text into the page. Plain mode only, because
     * it uses views cached there.
     */
    @Override
    public void onCommunityRegister(String str) {
        LogUtils.debug("tag=>", "str" + str.toString());
        pendingInputParams = str;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final LinearLayout inputLayout = (LinearLayout) findViewById(R.id.input_layout);
                inputLayout.setVisibility(View.VISIBLE);
                // The field is made focusable before requestFocus so that showSoftInput has a
                // focused target.
                inputEditText.setFocusable(true);
                inputEditText.setFocusableInTouchMode(true);
                inputEditText.requestFocus();

                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(pendingInputParams);
                    String content = jsonObject.optString("initContent");
                    inputEditText.setHint(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(inputEditText, 0);
                }

                // A new listener replaces the previous one on each call. It reads
                // pendingInputParams when clicked, so the latest registration's params are used.
                submitButton.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Empty text sends nothing and leaves the bar open.
                        if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(pendingInputParams);
                            JSONObject params = jsonObject.getJSONObject("params");
                            params.put("content", inputEditText.getText().toString());
                            // The typed text is added to the page's params object as "content" and
                            // passed to HHMBridge.sendMessage. The field is then cleared and the
                            // bar hidden.
                            webFragment.getWebView().callJsWithString("HHMBridge.sendMessage", !(params instanceof JSONObject) ? params.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) params));
                            inputEditText.setText("");
                            inputLayout.setVisibility(View.GONE);
                            // The decor view supplies the window token that
                            // hideSoftInputFromWindow needs; if the decor view is null, the
                            // keyboard is left open.
                            View view = getWindow().peekDecorView();
                            if (view != null) {
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * The latest download, kept so downloadCancel can cancel it.
     */
    private DownloadTask downloadTask;
    /**
     * Toast text for a finished download; each onSaveVideo call overwrites it.
     */
    String downloadToastText;

    /**
     * Stops on bad JSON or an empty videoUrl. Otherwise it creates and runs a DownloadTask for the
     * URL, reporting to downloadListener.
     */
    @Override
    public void onSaveVideo(String str) {
        String videoUrl = "";
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(str);
            videoUrl = jsonObject.optString("videoUrl");
            downloadToastText = jsonObject.optString("showText");
            if (TextUtils.isEmpty(videoUrl)) return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String taskUrl = videoUrl;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                downloadTask = new DownloadTask(downloadListener);
                downloadTask.execute(taskUrl);
            }
        };
        new Thread(runnable).start();
    }


    /**
     * Opens UserLinkActivity with no extras.
     */
    @Override
    public void onWechatAuth() {
        Intent intent = new Intent();
        intent.setClass(H5BrowserActivity.this, UserLinkActivity.class);
        startActivity(intent);
    }

    /**
     * Sticky, so a share result posted before registration is still delivered. It is removed on
     * receipt so it is not delivered again.
     */
    @Subscribe(sticky = true)
    public void onBaseEvent(LibBaseEvent event) {
        if (event instanceof LibShareResultEvent) {
            EventBus.getDefault().removeStickyEvent(event);
            //分享结果事件
            LibShareResultEvent shareEvent = (LibShareResultEvent) event;
            if (webFragment == null) {
                return;
            }
            // If the WebView holds a pending callback id, the result answers that request and the
            // id is cleared so it is used only once. Otherwise it goes to the fragment's JS
            // callback name.
            if (!TextUtils.isEmpty(webFragment.getWebView().getCallbackId())) {
                webFragment.getWebView().sendResponseData(webFragment.getWebView().getCallbackId(), shareEvent);
                webFragment.getWebView().setCallbackId("");
            } else {
                webFragment.getWebView().callJsWithObject(webFragment.getJsCallbackName(), shareEvent);
            }
        }
    }

    /**
     * The fragment's loading view stays up until the WebView reports that its DOM has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void domLoaded(WebviewDomloaded domloaded) {
        LogUtils.debug(FishWebview.TAG, "domloaded");
        if (webFragment != null) {
            webFragment.hideLoadingView();
        }
    }

    /**
     * The "BFBridge2" module is registered only after the WebView reports that its JS has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webviewJsLoaded(WebviewJsLoaded loaded) {
        if (webFragment != null && webFragment.getWebView() != null) {
            webFragment.getWebView().registerModule("BFBridge2", HhMallDefaultModule.class);
        }
    }

    /**
     * Success sends a media-scanner broadcast for the file so it shows in the gallery, then shows
     * the text saved by onSaveVideo.
     */
    VideoDownloader.DownloadListener downloadListener = new VideoDownloader.DownloadListener() {
        @Override
        public void downloadSuccess(File video) {
            Uri uri = Uri.parse("file://" + video.getPath());
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(uri);
            sendBroadcast(scannerIntent);
            Toast.makeText(H5BrowserActivity.this, downloadToastText, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void downloadFail(String failMsg) {
            Toast.makeText(H5BrowserActivity.this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void downloadCancel() {
            // Stops both the downloader and the current task; cancel(false) does not interrupt a
            // running thread.
            VideoDownloader.cancelDownload();
            if (downloadTask != null) {
                downloadTask.cancel(false);
            }
        }
    };

    /**
     * Takes the text after the first "?" and returns the value of the first "&" piece that
     * contains the name, or "" if none does. Without a "?", indexOf gives -1 and the whole URL is
     * searched.
     */
    private static String getQueryParam(String url, String param) {
        if (!TextUtils.isEmpty(url)) {
            int paramIndex = url.indexOf("?");
            String query = url.substring(paramIndex + 1);
            String[] queryParams = query.split("&");
            String value = "";
            for (String queryParam : queryParams) {
                // Matching is by substring. For example, "hideNavigation=1" yields "1" after
                // "hideNavigation=" is removed.
                if (queryParam.contains(param)) {
                    value = queryParam.replace(param + "=", "");
                    break;
                }
            }
            return value;
        }
        return "";
    }

    /** The domains the app opens its own pages on (the staging ones too), with their subdomains. */
    private static final String[] OWN_PAGE_DOMAINS = {"shop.example", "mall.example", "backend.example", "primary.example", "prilafen.cn"};

    /**
     * Whether the page may get the session cookies: https on one of the app's own page domains.
     */
    public static boolean isOwnPage(String url) {
        Uri uri = Uri.parse(url);
        // A URL with no host becomes "" and matches no domain; the host is lower-cased so the
        // comparison ignores case.
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        if (!"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        for (String domain : OWN_PAGE_DOMAINS) {
            // Matches the domain itself or any subdomain, such as "m." plus the domain. A host
            // that only ends with the domain's text without the dot does not match.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取baseInfo
     */
    public static String buildBaseParams() {
        // Fills the device, app, network, location and fingerprint fields, then serializes them to
        // JSON and Base64 for the baseInfo cookie.
        BaseApiParamsInput baseParams = new BaseApiParamsInput();
        baseParams.platform = "android";
        baseParams.deviceType = "APP";
        baseParams.source = "0";
        baseParams.bizVersion = BaseConfig.getBizVersion();
        // Phone number and token are set only when logged in; otherwise they keep their defaults.
        if (LoginFacade.isLogin()) {
            baseParams.phoneNumber = LoginFacade.getPhoneNumber();
            baseParams.token = LoginFacade.getToken();
        }
        baseParams.osVersion = Build.VERSION.RELEASE;
        baseParams.deviceId = BaseConfig.getDeviceToken();
        baseParams.openId = "";
        baseParams.unionId = "";
        baseParams.clientIp = "";
        baseParams.wifiSsid = AppUtils.getWifiSsid(BaseConfig.getAppContext(), "");
        baseParams.wifiMac = AppUtils.getWifiMac(BaseConfig.getAppContext());
        baseParams.network = AppUtils.getNetworkType(BaseConfig.getAppContext());
        baseParams.networkOperator = "";
        baseParams.locateProvince = LocationUtils.getProvince();
        baseParams.locateCity = LocationUtils.getCity();
        baseParams.locateAddress = LocationUtils.getAddress();
        baseParams.pValue = BaseConfig.getAppKey().trim();
        baseParams.lon = String.valueOf(LocationUtils.getLongitude());
        baseParams.lat = String.valueOf(LocationUtils.getLatitude());
        baseParams.screenResolution = "";
        baseParams.frcFinger = AppPrefs.getQueryFinger(1);
        baseParams.bsFinger = BaseConfig.getFingerprint();
        baseParams.deviceModel = Build.MODEL;
        baseParams.appId = BaseConfig.getAppId();
        String listToSignBase64 = "";
        try {
            // 对baseInfo进行base64编码
            listToSignBase64 = Base64.encodeToString(JsonUtils.toJson(baseParams).getBytes(), Base64.DEFAULT);
            if (listToSignBase64 != null) {
                // 去掉Base64换行
                listToSignBase64 = listToSignBase64.replace("\n", "");
            }
        } catch (Exception e) {
            // If encoding fails, the method returns "".
            LogUtils.error("H5BrowserActivity", "cookies base parameter encode failed!");
        }
        return listToSignBase64;
    }

    /**
     * Unregisters from EventBus first so no event reaches a dying WebView. Child views are removed
     * before destroy. The field is then set to null, so the null checks in domLoaded,
     * webviewJsLoaded and onBaseEvent skip any late calls.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (this.webFragment != null && this.webFragment.getWebView() != null) {
            this.webFragment.getWebView().removeAllViews();
            this.webFragment.getWebView().destroy();
            this.webFragment = null;
        }

        super.onDestroy();
    }

    /**
     * No base-class error page; the web fragment shows its own content.
     */
    @Override
    protected boolean hasErrorPage() {
        return false;
    }

    /**
     * A title bar is requested for every page, whatever the intent holds.
     */
    @Override
    protected boolean hasTitle() {
        return true;
    }

    /**
     * Pager adapter over the activity's fragments list. It reads the list on every call, so
     * entries added by onShowSku appear after notifyDataSetChanged.
     */
    public class MinePagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;  //定义一个Fragment集合

        public MinePagerAdapter(FragmentManager fm, List<Fragment> fragments) {  //构造方法
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet.
            return fragments.get(position);  //获取对应位置的fragment
        }

        @Override
        public int getCount() {
            return fragments.size();  //获取fragment总数
        }

        /**
         * The tabs in the title bar label the pages, so page titles are empty.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Reports the key to the performance agent, then runs the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wraps the base restart with the agent's begin and end reports.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Tells the agent's state monitor that the activity started before the base start runs.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Tells the agent's state monitor that the activity stopped before the base stop runs.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
