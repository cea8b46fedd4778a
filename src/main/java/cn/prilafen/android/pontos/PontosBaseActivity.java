/*
 * Loads a page description (dsl) for the page id in the intent, then builds the title bar and
 * content from it. initData starts loadDsl. Its callback passes the response to parseDsl, which
 * fills the shared fields dsl, items, props and dataInfos and merges per-item data into items.
 * renderPage then refreshes the header and content, and onDslLoaded lets subclasses use items. A
 * failed request, empty dsl or parse exception shows the error page, and retrying from it runs
 * loadDsl again.
 */
package cn.prilafen.android.pontos;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtil;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.statusbar.StatusBarHelper;
import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.pontos.api.TnpUrl;
import cn.prilafen.android.pontos.constant.PontosKeys;
import cn.prilafen.android.pontos.customview.PontosTitleView;
import cn.prilafen.android.pontos.model.PontosDslInput;
import cn.prilafen.android.pontos.model.PontosDslResponse;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class PontosBaseActivity extends CommonBaseActivity {

    protected JSONObject dsl; //当前页面dsl

    protected JSONObject props; //当前页面props

    protected JSONArray items; //dsl中的items，包含所有展示的组件和数据

    protected JSONObject dataInfos; //dataInfos，包含数据请求中的所有返回

    /**
     * Stays 0 when the intent has no PAGE_ID extra. It is sent as the request's pageId on every
     * load.
     */
    protected int pageId;  //当前页面id


    @Override
    protected void getIntentData() {
        super.getIntentData();
        pageId = getIntent().getIntExtra(PontosKeys.PAGE_ID, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        loadDsl();
    }

    /**
     * The page draws its status bar (refreshHeader sets its font), so the base makes mStatusBar.
     */
    @Override
    protected boolean immersionEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar(StatusBarHelper statusBar) {
        if (!immersionEnabled() || statusBar == null) {
            return;
        }
        // Starts with dark status bar text. refreshHeader may switch it to light once props are
        // known.
        statusBar.statusBarDarkFont(true, 1.0f).apply();
    }

    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        // Retrying repeats the whole request and parse, so every shared field is replaced.
        loadDsl();
    }

    @Override
    protected boolean hasErrorPage() {
        return true;
    }

    @Override
    protected boolean hasTitle() {
        return true;
    }

    @Override
    protected TitleBarView getTitleView() {
        return new PontosTitleView(this);
    }

    /**
     * 用服务器数据初始化Header
     */
    protected void refreshHeader() {
        PontosTitleView view = (PontosTitleView) mTitleView;
        view.updateTitle(props);
        bindTitle(view);

        // bindTitle runs before this check because it reads dsl, not props. The status bar and
        // share button both need props.
        if (null == props) {
            return;
        }

        int textStyle = props.optInt(PontosKeys.TEXT_STYLE);
        // && binds tighter than ||, so text turns light only when props marks the page immersive
        // and textStyle is 2 or 4. For example, immersive with textStyle 3, or textStyle 2 without
        // immersive, keeps dark text.
        if (!props.optBoolean(PontosKeys.IMMERSIVE) || textStyle != 2 && textStyle != 4) {
            mStatusBar.statusBarDarkFont(true, 1.0f).apply();
        } else {
            mStatusBar.statusBarDarkFont(false, 1.0f).apply();
        }

        bindShareButton(view);
    }

    /**
     * 绑定标题
     * @param view
     */
    private void bindTitle(final PontosTitleView view) {
        // The text and image views are toggled so exactly one shows. With no logo, the dsl's title
        // becomes the text, or "" if the key is missing.
        String logourl = dsl.optString(PontosKeys.LOGO_URL);
        if (!TextUtils.isEmpty(logourl)) { //优先显示图片logo
            view.getTextView().setVisibility(View.GONE);
            view.getImageTitleView().setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(logourl)
                    .into(view.getImageTitleView());
        } else {
            view.getTextView().setVisibility(View.VISIBLE);
            view.getImageTitleView().setVisibility(View.GONE);
            view.getTextView().setText(dsl.optString(PontosKeys.TITLE));
        }
    }

    /**
     * 绑定分享按钮点击事件
     * @param view
     */
    protected void bindShareButton(PontosTitleView view) {
        // The first element of the "share" array is the URL. A missing array, an empty array or an
        // empty first string all hide the button.
        if (null != props.optJSONArray(PontosKeys.SHARE)) {
            final String shareUrl = props.optJSONArray(PontosKeys.SHARE).optString(0);
            if (TextUtils.isEmpty(shareUrl)) {
                view.getShareView().setVisibility(View.GONE);
            } else {
                view.getShareView().setVisibility(View.VISIBLE);
                // The listener captures this shareUrl. A later refresh sets a new listener and so
                // replaces the old URL.
                view.getShareView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The instrumentation enter/exit calls bracket the hook so the click is
                        // measured.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        onShareClick(v, shareUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } else {
            view.getShareView().setVisibility(View.GONE);
        }
    }

    /**
     * Hook that receives the share URL. The base does nothing here, so subclasses supply the share
     * action.
     */
    protected void onShareClick(View v, String url) {

    }

    @Override
    protected String getTracePageName() {
        return "";
    }

    @Override
    protected String getTracePageId() {
        // Before a dsl is parsed, the base's id is used. Afterwards the dsl's trace page id is
        // used, or "" if the key is missing.
        if (dsl != null) {
            return dsl.optString(PontosKeys.TRACE_PAGE_ID) ;
        }
        return super.getTracePageId();
    }

    @Override
    protected String getTraceAttributes() {
        return "";
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // This is skipped until a dsl exists. renderPage calls this method again after parsing, so
        // the style applies then.
        if (mNestedContainer != null && dsl != null) {
            JSONObject dslStyle = dsl.optJSONObject("style");
            if (dslStyle != null) {
                String backgroundColor = dslStyle.optString("backgroundColor");
                // Color.parseColor throws for an empty or unrecognised string, such as the "" that
                // a missing backgroundColor gives. The catch then leaves the background unchanged.
                try {
                    mNestedContainer.setBackgroundColor(Color.parseColor(backgroundColor));
                } catch(Exception ignore) {

                }
            }
        }
    }

    /**
     * 渲染页面
     */
    protected void renderPage() {
        // The header comes first, then the content. Re-running initContentView here applies the
        // freshly parsed dsl's style.
        refreshHeader(); //初始化标题栏
        initContentView(); //初始化本页布局
    }

    /**
     * 获取Dsl
     */
    protected void loadDsl() {
        // The dialog is dismissed on both the success path and the error path.
        showProgressDialog();
        final PontosDslInput input = new PontosDslInput();
        input.pageId = pageId;
        RequestHelper.startLoader(this, TnpUrl.queryDatasAndDslMock, input, new ResultCallback<PontosDslResponse>() {
            @Override
            public void onSuccess(PontosDslResponse result, boolean fromCache) {
                handleResponse(result, fromCache);
            }

            /**
             * 处理请求返回
             * @param response
             * @param fromCache
             */
            public void handleResponse(PontosDslResponse response, boolean fromCache) {
                dismissProgressDialog();
                LogUtil.debug("pontos", String.valueOf(response));
                // A null response or empty dsl string shows error code 1. renderPage and
                // onDslLoaded run only when parseDsl returns true.
                if (response != null && !TextUtils.isEmpty(response.dsl)) {
                    if (parseDsl(response.dsl, response.dataInfos)) {
                        renderPage();
                        onDslLoaded();
                    }
                } else {
                    showErrorPage(1);
                }
            }

            @Override
            public void onError(ApiError error) {
                dismissProgressDialog();
                // The error page shows the request's own error code.
                showErrorPage(error.getCode());

            }
        });
    }

    protected void onDslLoaded() {

    }

    /**
     * 解析dsl字串
     */
    private boolean parseDsl(String dslStr, HashMap<String, Object> dataInfosStr) {
        try {
            // Any exception while parsing, reading or merging lands in the catch. The catch
            // reports error code 1 and returns false.
            dsl = NBSJSONObjectInstrumentation.init(dslStr);

            if (dsl == null) {
                return false;
            }
            // items and props stay null when their keys are missing or of another type.
            // fillItemData and refreshHeader check for that.
            items = dsl.optJSONArray("items");

            props = dsl.optJSONObject("props");

            // The map is serialised to JSON text and parsed again, so dataInfos can be read with
            // the JSONObject API.
            dataInfos = NBSJSONObjectInstrumentation.init(JsonUtils.toJson(dataInfosStr));

            fillItemData();
        } catch (Exception e) {
            LogUtil.error("PontosBaseActivity", "parse json error");
            showErrorPage(1);
            return false;
        }

        return true;
    }

    /**
     * 解析组件和数据中的对应数据
     */
    protected void fillItemData() {
        // There is nothing to merge without a data map and at least one item.
        if (dataInfos == null || items == null || items.length() <= 0) {
            return;
        }

        int size = items.length();
        for (int i = 0; i < size; i++) {
            try {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    // Each item's id is a key into dataInfos. For example, id "a" with dataInfos
                    // {"a":[{...}]} gets that first object as its "data".
                    JSONArray currentData = dataInfos.optJSONArray(item.optString("id"));
                    // getJSONObject throws when element 0 is absent or not an object. The catch
                    // then skips this item, leaving it with neither data key.
                    if (currentData != null && currentData.getJSONObject(0) != null) {
                        item.putOpt("data", currentData.get(0));
                    } else {
                        // With no matching entry, the item's own inner data from PontosUtils is
                        // stored under INNER_DATA instead.
                        item.putOpt(PontosKeys.INNER_DATA, PontosUtils.getInnerData(item));
                    }
                }
            } catch (JSONException e) {
                //no-op
            }
        }
    }

}
