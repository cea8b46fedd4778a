/*
 * Click listener base that forwards a click to onNoDoubleClick unless the same view was accepted
 * less than INTERVAL milliseconds earlier. The last accepted view ID and time are its only state.
 */
package com.prilafen.hhmall.wiget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 防止按钮重复点击的点击事件
 */
@NBSInstrumented
public abstract class OnNoDoubleClickListener implements View.OnClickListener {

         public abstract void onNoDoubleClick (View view);
         private static final  int INTERVAL = 500;
         private int mViewID;
         private long mMillis;

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        //同一个控件两次点击间隔大于500毫秒才响应，防止双击
        if(v.getId() == mViewID){
            // Example: a click accepted at t=1000 makes a tap at 1300 get dropped (300 is not over
            // 500). The dropped tap leaves mMillis alone, so a tap at 1600 fires.
            if(System.currentTimeMillis() - mMillis > INTERVAL){
                onNoDoubleClick(v);
                mMillis = System.currentTimeMillis();
                mViewID = v.getId();
            }
        }else {
            mMillis = System.currentTimeMillis();
            mViewID = v.getId();
            onNoDoubleClick(v);

        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
