package cn.prilafen.android.lib.base.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import cn.prilafen.android.lib.base.view.impl.DefaultErrorPageView;

/**
 * The error page as a layout's view: the error type picks what it shows (-1 no network, other
 * values a server error), and retry calls the listener.
 */
public class ErrorPageView extends DefaultErrorPageView {

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setErrorType(int errorType) {
        networkErrorOrNot(errorType);
    }

    public void setOnRefreshBtnClickListener(final OnRefreshBtnClickListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefreshBtnClick(false);
            }
        });
    }

    public interface OnRefreshBtnClickListener {
        void onRefreshBtnClick(boolean isTextClick);
    }
}
