package com.prilafen.hhmall.ui;

import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;

/**
 * 公告详情: shows the notice page given in the "h5_url" extra in a web view. The router opens
 * notices in H5BrowserActivity, so nothing starts this screen now.
 */
public class NoticeDetailActivity extends BaseHhMallActivity {
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initView() {
        setPageTitleName("公告详情");
        String url = getIntent().getStringExtra("h5_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected void initContentData() {
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }
}
