package cn.prilafen.android.lib.base.activity;

import android.os.Bundle;
import android.view.View;

import cn.prilafen.android.lib.base.view.ErrorPageView;

/**
 * What the app adds to every {@link CommonBaseActivity}: made for each screen from
 * {@link CommonBaseActivity#delegateClass}, which the app sets at its start. It may send the user
 * to the launch page first, gives the error page, shares, and tracks the page.
 */
public abstract class ActivityDelegate {

    public abstract void attach(CommonBaseActivity activity);

    public abstract void onViewCreated(Bundle bundle, View view);

    public abstract ErrorPageView createErrorPageView();

    /** True when it has sent the user to the launch page and finished this screen. */
    public abstract boolean redirectToLaunchPage();

    public abstract void shareToSocial(int flagId);

    public abstract void share(int flagId, Object data);

    public abstract void onShareChannelSelected(int channelId);

    public abstract void showLongPicShare(Object data);

    public abstract void trackPageStart(String pageName, String pageId, String pageIndex);

    public abstract void trackPageEnd(String pageId);
}
