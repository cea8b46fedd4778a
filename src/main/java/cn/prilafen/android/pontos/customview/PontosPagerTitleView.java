/*
 * A tab title for an indicator bar that shows either text or a remote image and restyles the text
 * when selected or deselected. It also manages a red-dot badge. updateRedPoint parses an
 * '&'-separated list of key=value pairs, and a RedPoint entry turns the badge on unless a per-user
 * disk-cache record marks that activity id as seen. dismissRed hides the badge and writes that
 * record, so the badge stays off for that user and id on later updates. Id "0" is never recorded
 * and is always shown.
 */
package cn.prilafen.android.pontos.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.cache.DiskCacheManager;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import cn.prilafen.android.pontos.R;

import com.bumptech.glide.Glide;

public class PontosPagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {

    private TextView mTabTv;
    private ImageView mTabIv;
    private TextView mTvRed;
    private TextView mIvRed;
    private String mActivityID;

    public PontosPagerTitleView(@NonNull Context context) {
        super(context);
        init();
    }

    public PontosPagerTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PontosPagerTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.pontos_page_title_layout, this);
        mTabTv = (TextView) findViewById(R.id.tv_text);
        mTabIv = (ImageView) findViewById(R.id.iv_tab_text);
        mTvRed = (TextView) findViewById(R.id.tv_tab_tip);
        mIvRed = (TextView) findViewById(R.id.iv_tab_tip);
        int padding = UIUtil.dip2px(getContext(), 10.0);
        // 10dp of horizontal padding on both sides. The content bounds below include it.
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public int getContentLeft() {
        // Content bounds are the whole view's bounds in its parent, padding included, so an
        // indicator sized to the content spans the full tab.
        return getLeft();
    }

    @Override
    public int getContentTop() {
        return getTop();
    }

    @Override
    public int getContentRight() {
        return getRight();
    }

    @Override
    public int getContentBottom() {
        return getBottom();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Selected style is 18sp bold dark text. onDeselected sets 14sp normal gray, and the two
        // methods must stay in step.
        mTabTv.setTextSize(18);
        mTabTv.setTextColor(getResources().getColor(R.color.base_ui_black_2));
        mTabTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mTabTv.setTextSize(14);
        mTabTv.setTextColor(getResources().getColor(R.color.base_ui_gray_6));
        mTabTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    public void setTitleTv(String title) {
        mTabTv.setText(title);
        mTabTv.setVisibility(VISIBLE);
        mTabIv.setVisibility(GONE);
    }

    public void setImageUrl(String image) {
        mTabTv.setVisibility(GONE);
        // Glide loads the image asynchronously; the view is made visible right away and fills in
        // when the load finishes.
        Glide.with(getContext()).load(image).into(mTabIv);
        mTabIv.setVisibility(VISIBLE);
    }

    public void updateRedPoint(boolean hasImage, String mScm) {
        // Cleared first so that an id from earlier data is not recorded by dismissRed when the new
        // data has no RedPoint entry.
        mActivityID = null;
        if (TextUtils.isEmpty(mScm)) {
            dismissRed();
            return;
        }
        // Example: "a=1&RedPoint=42" splits into "a=1" and "RedPoint=42", and the second makes 42
        // the activity id.
        String[] phase = mScm.split("&");
        if (phase == null || phase.length <= 0) {
            dismissRed();
        }
        boolean isVisible = false;
        for (String info : phase) {
            if (!TextUtils.isEmpty(info) && info.contains("=")) {
                // A value holding another '=' is cut there, and only item[1] is kept, so
                // "RedPoint=4=2" gives id "4".
                String[] item = info.split("=");
                if (item == null || item.length < 2) {
                    continue;
                }
                // If several RedPoint entries appear, the last one decides both the stored id and
                // the visibility.
                if ("RedPoint".equals(item[0])) {
                    isVisible = true;
                    mActivityID = item[1];
                    // The seen-marker key is the user id joined to the activity id. Any non-empty
                    // stored value hides the badge, except for id "0".
                    String check = DiskCacheManager.get(LoginFacade.getUserId() + mActivityID);
                    if (!TextUtils.isEmpty(check) && !"0".equals(mActivityID)) {
                        isVisible = false;
                    }
                }
            }
        }
        if (isVisible) {
            showImgeRedPoint(hasImage);
        } else {
            dismissRed();
        }
    }

    public void showImgeRedPoint(boolean hasImage) {
        // Only one badge shows at a time: the image-tab badge when hasImage is true, otherwise the
        // text-tab badge.
        mTvRed.setVisibility(hasImage ? GONE : VISIBLE);
        mIvRed.setVisibility(!hasImage ? GONE : VISIBLE);
    }

    public void dismissRed() {
        // With id "0" it returns before hiding anything, so the badge views keep their current
        // visibility.
        if ("0".equals(mActivityID)) {
            return;
        }

        if (mActivityID != null) {
            // Marks this activity as seen for the current user under the same key that
            // updateRedPoint checks.
            DiskCacheManager.put(LoginFacade.getUserId() + mActivityID, "click");
        }
        mTvRed.setVisibility(GONE);
        mIvRed.setVisibility(GONE);
    }
}
