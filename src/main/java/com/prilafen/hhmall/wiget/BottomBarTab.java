/*
 * Builds one bottom-navigation tab in code: an icon over a small title, centred in a 40dp-wide
 * column, with a badge text view overlapping its upper right. Two icon resources are kept so that
 * setSelected can swap the icon and the title colour. setTabPosition selects the tab when it is
 * given position 0. setTag(CharSequence) shows or hides the badge with a red circle background,
 * and getTitle reads back the shown title.
 */
package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;

import com.prilafen.hhmall.R;

/**
 * tab
 */

public class BottomBarTab extends FrameLayout {
    private ImageView mIcon;
    private TextView mTvTitle, mTag;
    /**
     * Stays -1 until setTabPosition is called.
     */
    private int mTabPosition = -1;
    private Context mContext;
    /**
     * Drawable resource ids that setSelected swaps into the icon.
     */
    private int selectedIcon, unSelectIcon;

    /**
     * The first icon argument is the unselected one, matching the parameter order of the longer
     * constructors.
     */
    public BottomBarTab(Context context, @DrawableRes int icon, int selectedIcon, CharSequence title) {
        this(context, null, icon, selectedIcon, title);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int unselectedIcon, int selectedIcon, CharSequence title) {
        this(context, attrs, 0, unselectedIcon, selectedIcon, title);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr, int unselectedIcon, int selectedIcon, CharSequence title) {
        super(context, attrs, defStyleAttr);
        init(context, unselectedIcon, selectedIcon, title);
    }

    private void init(Context context, int unselectedIcon, int selectedIcon, CharSequence title) {
        this.unSelectIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
        this.mContext = context;
        TypedArray ta = context.obtainStyledAttributes(
                new int[]{R.attr.selectableItemBackgroundBorderless});

        ta.getDrawable(0);
        ta.recycle();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        LinearLayout linearLayout = new LinearLayout(context);
        // A fixed id is needed so the badge's RelativeLayout rules can refer to this column.
        linearLayout.setId(2);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        linearLayout.setLayoutParams(params);

        mIcon = new ImageView(context);

        // The icon is 22dp square and starts in the unselected state; the title also starts in the
        // unselected colour.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams icParams = new LinearLayout.LayoutParams(size, size);
        mIcon.setImageResource(unselectedIcon);
        mIcon.setLayoutParams(icParams);
        linearLayout.addView(mIcon);

        mTvTitle = new TextView(context);
        mTvTitle.setText(title);
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // setTextSize(float) interprets this value as sp.
        mTvTitle.setTextSize(10);
        mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.tab_unselect));
        mTvTitle.setLayoutParams(txtParams);
        linearLayout.addView(mTvTitle);
        // This replaces the FrameLayout params set earlier, because the column's parent is the
        // RelativeLayout; it is 40dp wide and centred in it.
        linearLayout.setLayoutParams(layoutParams);
        relativeLayout.addView(linearLayout);
        mTag = new TextView(context);
        mTag.setText("");
        mTag.setTextSize(10);
        mTag.setGravity(Gravity.CENTER);
        mTag.setBackground(null);
        mTag.setTextColor(ContextCompat.getColor(context, R.color.white));
        RelativeLayout.LayoutParams txtTagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The badge shares the column's top-left corner and is pushed 28dp right. The centred 22dp
        // icon spans 9dp to 31dp of the column, so the badge starts over the icon's right edge.
        txtTagParams.addRule(RelativeLayout.ALIGN_LEFT, linearLayout.getId());
        txtTagParams.addRule(RelativeLayout.ALIGN_TOP, linearLayout.getId());
        int margin = UIUtil.dip2px(context, 28);
        txtTagParams.setMargins(margin, 0, 0, 0);
        mTag.setLayoutParams(txtTagParams);
        relativeLayout.addView(mTag);
        this.addView(relativeLayout);

    }

    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected uses the primary colour and the selected icon; otherwise both revert to the
        // unselected resources.
        if (selected) {
            mIcon.setImageResource(selectedIcon);
            mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            mIcon.setImageResource(unSelectIcon);
            mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.tab_unselect));
        }
    }

    public void setTitle(CharSequence title) {
        // A null or empty title is ignored and the old text stays.
        if (!TextUtils.isEmpty(title))
            mTvTitle.setText(title);
    }

    public void setTabPosition(int tabPosition) {
        this.mTabPosition = tabPosition;
        // Position 0 selects the tab; other positions do not change the selection.
        if (mTabPosition == 0) {
            setSelected(true);
        }
    }

    /**
     * Java picks this overload over View.setTag(Object) for any String or other CharSequence
     * argument, so such calls set the badge instead of storing a view tag. Empty text hides the
     * badge by clearing both the text and the background.
     */
    public void setTag(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mTag.setText(text);
            mTag.setBackground(mContext.getResources().getDrawable(R.drawable.circle_bg_red));
        } else {
            mTag.setText("");
            mTag.setBackground(null);
        }
    }

    /**
     * Returns -1 if no position was assigned.
     */
    public int getTabPosition() {
        return mTabPosition;
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }
}
