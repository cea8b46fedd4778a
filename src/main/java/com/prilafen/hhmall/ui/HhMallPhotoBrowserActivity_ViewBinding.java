/*
 * Binds the close view of HhMallPhotoBrowserActivity to its onClick method and releases that
 * binding on unbind.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class HhMallPhotoBrowserActivity_ViewBinding implements Unbinder {
    private HhMallPhotoBrowserActivity target;

    private View closeView;
    @UiThread
    public HhMallPhotoBrowserActivity_ViewBinding(final HhMallPhotoBrowserActivity target,
                                                  View source) {
        this.target = target;

        // findRequiredView fails if the layout lacks this id. Taps are debounced and forwarded,
        // inside instrumentation calls, to the activity's onClick, which finishes the screen.
        View closeView = Utils.findRequiredView(source, R.id.iv_close_wechat_qrcode, "method 'onClick'");
        this.closeView = closeView;
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
          NBSActionInstrumentation.onClickEventEnter(view, this);
          target.onClick(view);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws. Removing the listener stops the
        // view from holding the captured activity.
        HhMallPhotoBrowserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
