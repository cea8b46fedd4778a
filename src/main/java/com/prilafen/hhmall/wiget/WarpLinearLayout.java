/*
 * Lays out child views left to right and wraps to a new row when the next child would pass the
 * available width, with 20 px gaps between children and between rows. onMeasure measures the
 * children, works out the layout width from the width mode, groups the children into WarpLine rows
 * in mWarpLineGroup, and sums the row heights. onLayout reads those rows, so it needs onMeasure to
 * have run first. Each WarpLine keeps its views, a running width that starts with the horizontal
 * padding, and the height of its tallest child.
 */
package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class WarpLinearLayout extends ViewGroup {

    private List<WarpLine> mWarpLineGroup;

    int horizontalSpace = 20;
    int verticalSpace = 20;


    public WarpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int count = getChildCount();
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int wrapTotalHeight = 0;
        int wrapTotalWidth = 0;


        //计算最大宽度
        switch (widthMode) {
            // Wrap content: all children in one row plus the gaps and padding, capped at the
            // parent's limit. For example, widths 100 and 150 with no padding give 100 + 20 + 150
            // = 270, and a limit of 250 gives 250.
            case MeasureSpec.AT_MOST:
                int childrenWidth = getPaddingLeft() + getPaddingRight();
                for (int i = 0; i < count; i++) {
                    if (i!=0) {
                        childrenWidth += horizontalSpace;
                    }
                    childrenWidth += getChildAt(i).getMeasuredWidth();
                }
                wrapTotalWidth = childrenWidth <= sizeWidth ? childrenWidth : sizeWidth;
                break;
            // Same sum as the wrap content case, but with no cap.
            case MeasureSpec.UNSPECIFIED:
                for (int i = 0; i < count; i++) {
                    if (i!=0) {
                        wrapTotalWidth += horizontalSpace;
                    }
                    wrapTotalWidth += getChildAt(i).getMeasuredWidth();
                }
                wrapTotalWidth += getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.EXACTLY:
                wrapTotalWidth = sizeWidth;
                break;
        }

        //分行
        WarpLine warpLine = new WarpLine();
        mWarpLineGroup = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int wrapItemMeasureWidth = getChildAt(i).getMeasuredWidth();
            // The gap is counted even for a row's first child. With a width of 300 and no padding,
            // three 100 px children test 120, then 220, then 340; the third exceeds 300 and starts
            // a new row.
            if (warpLine.lineWidth + wrapItemMeasureWidth + horizontalSpace > wrapTotalWidth) {
                // A child too wide for any row gets a row of its own, so no empty row is ever
                // stored.
                if (warpLine.lineView.size() == 0) {
                    warpLine.addView(getChildAt(i));
                    mWarpLineGroup.add(warpLine);
                    warpLine = new WarpLine();
                } else {
                    mWarpLineGroup.add(warpLine);
                    warpLine = new WarpLine();
                    warpLine.addView(getChildAt(i));
                }
            } else {
                warpLine.addView(getChildAt(i));
            }
        }
        //添加最后一行warpLine
        if (warpLine.lineView.size() > 0 && !mWarpLineGroup.contains(warpLine)) {
            mWarpLineGroup.add(warpLine);
        }

        // 计算包裹高度-控件实际高度,
        for (int i = 0; i < mWarpLineGroup.size(); i++) {
            if(i != 0) {
                wrapTotalHeight+=verticalSpace;
            }
            // Row heights plus the gaps between rows. For example, two rows 40 px tall give 40 +
            // 20 + 40 = 100 before padding.
            wrapTotalHeight+=mWarpLineGroup.get(i).height;
        }
        wrapTotalHeight += getPaddingTop() + getPaddingBottom();


        int layoutMeasureWidth = wrapTotalWidth;
        int layoutMeasureHeight = 0;
        //计算控件高度
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                layoutMeasureHeight = sizeHeight;
                break;
            case MeasureSpec.AT_MOST:
                // Wrap content is capped at the parent's limit. If the limit is smaller, rows
                // below it are laid out past the bottom edge.
                layoutMeasureHeight = wrapTotalHeight <= sizeHeight ? wrapTotalHeight : sizeHeight;
                break;
            case MeasureSpec.UNSPECIFIED:
                layoutMeasureHeight = wrapTotalHeight;
                break;
        }
        //设置控件高宽度
        setMeasuredDimension(layoutMeasureWidth, layoutMeasureHeight);
    }

    /**
     * 具体view 所在位置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int layoutLeft = getPaddingLeft();
        int layoutTop = getPaddingTop();
        // Every row starts at paddingLeft, and each child sits at the row's top at its measured
        // size, so shorter children align to the top of their row.
        for (int i = 0; i < mWarpLineGroup.size(); i++) {
            //初始化行布局 top
            int wrapLineTop = layoutTop;
            //初始化行布局 left = paddingLeft
            int wrapLineLeft = layoutLeft;


            WarpLine lineLayout = mWarpLineGroup.get(i);
            int layoutWidth = getMeasuredWidth();
            int lineWidth = lineLayout.lineWidth;

            for (int j = 0; j < lineLayout.lineView.size(); j++) {
                View childView = lineLayout.lineView.get(j);
                //目标item left+宽度 = 目标itemRight 高度同理-》初始化item-布局
                childView.layout(wrapLineLeft, wrapLineTop, wrapLineLeft + childView.getMeasuredWidth(), wrapLineTop + childView.getMeasuredHeight());
                //预留 view 间隔
                wrapLineLeft = wrapLineLeft + childView.getMeasuredWidth() + horizontalSpace;
            }
            // The next row begins below the tallest child of this row plus verticalSpace.
            layoutTop = layoutTop + lineLayout.height + verticalSpace;
        }

    }

    /**
     * A non-static inner class, so it can read the enclosing layout's padding and horizontalSpace.
     */
    private final class WarpLine {

        /**
         * 该行的子view
         */
        private List<View> lineView = new ArrayList<>();
        // 每一行的总宽度

        private int lineWidth = getPaddingLeft() + getPaddingRight();
        //高度
        private int height = 0;

        /**
         * 添加一个item view
         *
         * @param view item view
         */
        private void addView(View view) {

            // A gap is added only between views, never before the first one.
            if (lineView.size() != 0) {
                lineWidth += horizontalSpace;
            }

            height = height > view.getMeasuredHeight() ? height : view.getMeasuredHeight();
            lineWidth += view.getMeasuredWidth();
            lineView.add(view);
        }
    }


}
