/*
 * Lays out a list of strings as single-line tag chips that wrap onto new lines like text. setTag
 * builds one styled TextView per non-empty string, using styling read once from XML attributes in
 * the constructors. onMeasure packs the children in order into lines that fit the available width,
 * up to a maximum line count, and records each line's child count in mLineChildCounts. onLayout
 * replays those counts to place the children, so it depends on the measure pass before it.
 */
package com.prilafen.hhmall.wiget.tagflowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class TagFlowLayout extends ViewGroup {

    private OnTagClickListener mOnTagClickListener;
    private float mTagGap;
    private float mLineGap;
    /**
     * Children per line from the latest onMeasure, in child order; onLayout reads it to find the
     * line breaks and never places children beyond its total.
     */
    private List<Integer> mLineChildCounts;
    private float mTagTextSize;
    private int mTagTextColor;
    private int mTagBgColor;
    private float mTagBgRadius;
    private float mTagBgStrokeWidth;
    private int mTagBgStrokeColor;
    // tag 水平方向的 padding
    private float mTagHorizontalPadding;
    // tag 垂直方向的 padding
    private float mTagVerticalPadding;
    // tag 最多行数
    private int mMaxLines;
    // tag 热门标签的数目
    private int mHotTagNumber;
    private int mHotTagTextColor;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initView(context, attrs);
    }

    private void init() {
        mLineChildCounts = new ArrayList<>();
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        mTagGap = typedArray.getDimension(R.styleable.TagFlowLayout_tfl_tagGap, 0);
        mLineGap = typedArray.getDimension(R.styleable.TagFlowLayout_tfl_lineGap, 0);
        mTagTextSize = typedArray.getDimension(R.styleable.TagFlowLayout_tfl_tagTextSize, AppUtils.dpToPx(context, 12.0F));
        mTagTextColor = typedArray.getColor(R.styleable.TagFlowLayout_tfl_tagTextColor, 0xff222222);
        mHotTagNumber = typedArray.getInt(R.styleable.TagFlowLayout_tfl_hotTagNumber, 0);
        // Read after mTagTextColor so the hot color falls back to the normal text color; the
        // stroke color below relies on the same order with mTagBgColor.
        mHotTagTextColor = typedArray.getColor(R.styleable.TagFlowLayout_tfl_hotTagTextColor, mTagTextColor);
        mTagBgColor = typedArray.getColor(R.styleable.TagFlowLayout_tfl_tagBgColor, 0xffffffff);
        mTagBgRadius = typedArray.getDimension(R.styleable.TagFlowLayout_tfl_tagBgRadius, 0);
        // The default of getDimension is returned unconverted, so the stroke is 1 pixel wide when
        // the attribute is unset.
        mTagBgStrokeWidth = typedArray.getDimension(R.styleable.TagFlowLayout_tfl_tagBgStrokeWidth, 1);
        mTagBgStrokeColor = typedArray.getColor(R.styleable.TagFlowLayout_tfl_tagBgStrokeColor, mTagBgColor);
        mTagHorizontalPadding = typedArray.getDimension(R.styleable.TagFlowLayout_tfl_tagHorizontalPadding, 0);
        mTagVerticalPadding = typedArray.getDimension(R.styleable.TagFlowLayout_tfl_tagVerticalPadding, 0);
        // Defaults to Integer.MAX_VALUE, so lines are unlimited unless the attribute is set.
        mMaxLines = typedArray.getInt(R.styleable.TagFlowLayout_tfl_maxLines, Integer.MAX_VALUE);
        typedArray.recycle();
    }

    /**
     * Replaces all chips with one per non-empty string; a null or empty list leaves the layout
     * empty. Example with mHotTagNumber 2 and tags a, empty, b, c: the empty string is skipped, a
     * and b get the hot color and c the normal one, because hotNumber counts only chips actually
     * added.
     */
    public void setTag(List<String> tags) {
        removeAllViews();
        if (!CollectionUtils.isEmpty(tags)) {
            int hotNumber = 0;
            int size = tags.size();
            for (int i = 0; i < size; ++i) {
                final String content = tags.get(i);
                if (!TextUtils.isEmpty(content)) {
                    TextView tagTv = new TextView(getContext());
                    tagTv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tagTv.setText(content);
                    tagTv.setMaxLines(1);
                    tagTv.setTextColor(hotNumber < mHotTagNumber ? mHotTagTextColor : mTagTextColor);
                    // mTagTextSize holds pixels, and it is passed through AppUtils.pxToDp before
                    // setTextSize.
                    tagTv.setTextSize(AppUtils.pxToDp(getContext(), mTagTextSize));
                    tagTv.setEllipsize(TextUtils.TruncateAt.END);
                    tagTv.setPadding((int) mTagHorizontalPadding,
                            (int) mTagVerticalPadding,
                            (int) mTagHorizontalPadding,
                            (int) mTagVerticalPadding);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(mTagBgColor);
                    gradientDrawable.setCornerRadius(mTagBgRadius);
                    gradientDrawable.setStroke((int) mTagBgStrokeWidth, mTagBgStrokeColor);
                    tagTv.setBackground(gradientDrawable);
                    addView(tagTv);
                    // content is captured per chip, so each click reports its own string.
                    // mOnTagClickListener is read at click time, so a listener set after setTag
                    // still receives clicks.
                    tagTv.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (mOnTagClickListener != null)
                                mOnTagClickListener.onTagClick(v, content);
                        }
                    });
                    ++hotNumber;
                }
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void clearAllTag() {
        removeAllViews();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onMeasure can run several times before a layout; without clearing, counts would pile up
        // and onLayout would index past the children.
        mLineChildCounts.clear();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // the first tag adds the gap back, so the line starts one gap to the left
        int start = getPaddingStart() + getPaddingEnd() - (int) mTagGap;
        int count = getChildCount();
        int width = 0;
        int height = 0;
        // With mMaxLines at zero or below, no child is measured, the content size stays zero and
        // onLayout places nothing.
        if (mMaxLines > 0) {
            int lineChildCount = 0;
            int lineHeight = 0;
            // start is the width used on the current line, including both paddings. Example:
            // widthSize 300, paddings 10 and 10, gap 8, three tags 120 wide. start begins at 12,
            // becomes 140, then 268; the third gives 268 + 8 + 120 = 396 > 300 and wraps. The
            // result is lines [2, 1] and width 268.
            for (int i = 0; i < count; ++i) {
                View childView = getChildAt(i);
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                int childWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();
                // Because of lineChildCount > 0, a tag wider than the space still takes a line of
                // its own rather than wrapping before it, so start can exceed widthSize.
                if (lineChildCount > 0 && start + mTagGap + childWidth > widthSize) {
                    mLineChildCounts.add(lineChildCount);
                    width = Math.max(start, width);
                    // Reaching mMaxLines ends measuring. The closed line's height is added without
                    // a trailing gap, and the current tag and all after it stay out of
                    // mLineChildCounts.
                    if (mLineChildCounts.size() >= mMaxLines) {
                        height += lineHeight;
                        break;
                    }
                    height += lineHeight + mLineGap;
                    // The wrapped tag opens the new line with no gap before it, so start is the
                    // paddings plus its width.
                    start = getPaddingStart() + getPaddingEnd() + childWidth;
                    lineChildCount = 1;
                    lineHeight = childHeight;
                } else {
                    ++lineChildCount;
                    start += childWidth + mTagGap;
                    lineHeight = Math.max(lineHeight, childHeight);
                }
                // The last child closes the final line. This step is skipped after a break on the
                // line limit, since that line was already counted.
                if (i == count - 1) {
                    mLineChildCounts.add(lineChildCount);
                    width = Math.max(start, width);
                    height += lineHeight;
                }
            }
        }
        // Each dimension uses the given size when its spec is EXACTLY; otherwise the content size
        // is used.
        setMeasuredDimension(MeasureSpec.EXACTLY == widthMode ? widthSize : width,
                MeasureSpec.EXACTLY == heightMode ? heightSize : height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows start at the padded top-left, and each child keeps its measured size, in the order
        // onMeasure counted them.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineSize = mLineChildCounts.size();
        for (int i = 0, childIndex = 0; i < lineSize; ++i) {
            int lineChildCount = mLineChildCounts.get(i), lineHeight = 0;
            for (int j = 0; j < lineChildCount; ++j, ++childIndex) {
                View childView = getChildAt(childIndex);
                lineHeight = Math.max(lineHeight, childView.getMeasuredHeight());
                childView.layout(left, top, left + childView.getMeasuredWidth(), top + childView.getMeasuredHeight());
                left += childView.getMeasuredWidth() + mTagGap;
            }
            left = getPaddingStart();
            // The next row starts below this row's tallest child plus the line gap.
            top += lineHeight + mLineGap;
        }
    }

    public interface OnTagClickListener {
        void onTagClick(View v, String tag);
    }
}
