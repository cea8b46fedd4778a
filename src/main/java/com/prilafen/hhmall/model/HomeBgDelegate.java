/*
 * Drives the home page header background. onCreate must run first: it finds the holder view and
 * arc image that every other method uses. The holder's height is set after layout, its color comes
 * from a parsed color string or falls back to a gradient drawable, and the arc is tinted to match.
 * onResume records visibility and, when visible, posts a show or hide search event chosen by
 * isOverScroll.
 */
package com.prilafen.hhmall.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.event.CommonBaseEvent;

import com.density.DensityHelper;
import com.prilafen.hhmall.R;

import org.greenrobot.eventbus.EventBus;

/**
 * ================================================
 * 类描述：首页背景代理类
 * ================================================
 */

public class HomeBgDelegate {

    public boolean isOverScroll = false;
    public boolean mIsVisibleUser = true; // 是否可见
    private Context mContext;
    private View mHolder;
    private int mDefaultHegiht ;
    private ImageView mArc ;

    public HomeBgDelegate(){
        // Base height of 122 dp in pixels; updateHeaderHeight adds the extra height to it.
        mDefaultHegiht = AppUtils.dp2px(BaseConfig.getAppContext(),122.0F);
    }

    public void onCreate(View layout,Context context){
        mHolder = layout.findViewById(R.id.view_holder_height);
        // Runs on a later frame, once the view is attached; the params are cast to LinearLayout's,
        // so the holder must sit in a LinearLayout.
        mHolder.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mHolder.getLayoutParams();
                // Example: 304 dp at density 3 is 912 px, minus 120 px, plus a 72 px status bar
                // gives 864 px.
                params.height =  DensityHelper.dpToPx(304d) - 120 + BaseConfig.getStatusBarHeight();

                mHolder.setLayoutParams(params);
            }
        });
        mArc = (ImageView) layout.findViewById(R.id.iv_bg_arc);
        mArc.setColorFilter(Color.parseColor("#FFFFFF"));
        mContext = context;
    }

    /**
     * 更新背景色，解析失败时恢复默认背景
     */
    public void changeBgcolor(String color){
        try {
            int parseColor = Color.parseColor(color);
            mHolder.setBackgroundColor(parseColor);
            mArc.setColorFilter(parseColor);
        }catch (Exception e){
            // Color.parseColor throws on an unparsable string, so the gradient is restored and the
            // arc gets a fixed tint.
            updateDefaultBg(mContext);
            mArc.setColorFilter(Color.parseColor("#F03F58"));
        }
    }

    private ViewGroup.LayoutParams layoutParams;
    public void updateHeaderHeight(int hasAdHeight){
        // Params are fetched once and then reused, so each later call changes the same object;
        // hasAdHeight 0 gives the default height exactly.
        if(layoutParams == null){
            layoutParams = mHolder.getLayoutParams();
        }

        layoutParams.height = mDefaultHegiht +  hasAdHeight;
        mHolder.setLayoutParams(layoutParams);
    }

    public void updateDefaultBg(Context context){
        mHolder.setBackground(context.getResources().getDrawable(R.drawable.hhmall_home_tab_bg_gradient));
    }

    public void updateTabBg(Context context,String hhmall_home_tab_bg_gradient){
        // An empty or null string skips parsing and goes straight to the default gradient.
        if(!TextUtils.isEmpty(hhmall_home_tab_bg_gradient)){
            changeBgcolor(hhmall_home_tab_bg_gradient);
        }else{
            updateDefaultBg(context);
        }
    }
    public void onResume(boolean isVisibleUser){
        mIsVisibleUser = isVisibleUser;
        // A hidden page posts nothing, so only the visible page sets the search box state.
        if(mIsVisibleUser){
            // 通知搜索框切换
            EventBus.getDefault().post(new CommonBaseEvent(isOverScroll ? "hide_search" : "show_search", null));
        }
    }
}
