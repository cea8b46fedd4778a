// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
// the refresh layout's interface, with the members the app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    ViewGroup getLayout();
    RefreshLayout setEnableRefresh(boolean enable);
    RefreshLayout setEnableLoadmore(boolean enable);
    RefreshLayout setEnableAutoLoadmore(boolean enable);
    RefreshLayout setEnableHeaderTranslationContent(boolean enable);
    RefreshLayout setLoadmoreFinished(boolean finished);
    RefreshLayout setRefreshHeader(RefreshHeader header);
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);
    RefreshLayout finishRefresh();
    RefreshLayout finishRefresh(int delayed);
    RefreshLayout finishLoadmore();
    boolean isRefreshing();
    boolean isLoading();
}
