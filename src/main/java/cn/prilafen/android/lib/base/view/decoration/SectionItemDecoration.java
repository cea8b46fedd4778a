/*
 * Draws a section header band above the first item of each group in a city list. The constructor
 * keeps the given list, which must line up with layout positions. An item starts a new group when
 * it is at position 0 or its section differs from the one before it, and a null section never
 * starts one. getItemOffsets uses that test to reserve headerHeight above the item, and onDraw
 * uses the same test to paint into that space. Both methods must keep the same conditions, or
 * headers will overlap items or leave empty gaps.
 */
package cn.prilafen.android.lib.base.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

import cn.prilafen.android.lib.base.beans.user.BaseCityBean;
import cn.prilafen.android.resources.SharedResources;

import java.util.List;

/**
 * 城市列表的顶部加上一个字幕提示的装饰策略
 */
public class SectionItemDecoration<T extends BaseCityBean> extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private Paint headerPaint;
    private TextPaint textPaint;

    /**
     * This height is both the top offset reserved for a header and the height of the band drawn
     * into it.
     */
    private int headerHeight;
    /**
     * textBounds is reused for every header as scratch space for text measurement.
     */
    private Rect textBounds;

    private List<T> sections;

    private int sectionTextColor;
    private int highlightTextColor;

    /**
     * The colors, text size and header height are read from resources once, so a change of theme
     * or font scale needs a new decoration.
     */
    public SectionItemDecoration(Context context, List<T> sections) {
        this.sections = sections;
        int bgColor = Color.parseColor("#FCFCFC");
        headerHeight = context.getResources()
                .getDimensionPixelSize(SharedResources.dimen.x62);
        int textSize = sp2px(context, 12f);
        sectionTextColor = context.getResources()
                .getColor(SharedResources.color.lib_gray);
        highlightTextColor = context.getResources()
                .getColor(SharedResources.color.lib_text_black);

        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(bgColor);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(sectionTextColor);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.parseColor("#DDDDDD"));
        dividerPaint.setStrokeWidth(1f);

        textBounds = new Rect();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The layout position is used to index sections, so list entries must match the
            // adapter order.
            int position = params.getViewLayoutPosition();

            // Positions outside the list, and a null or empty list, get no header.
            if (sections != null && !sections.isEmpty() && position <= sections.size() - 1 && position > -1) {
                if (position == 0) { // 绘制第一个头部
                    if (sections.get(position).getSection() != null) {
                        drawSectionHeader(c, left, right, child, params, position);
                    }
                } else {
                    // 不相等的情况下绘制
                    if(sections.get(position).getSection() !=null){
                        // Items share a group when their section strings are equal, so a group
                        // only starts where the value changes from one item to the next.
                        if (!sections.get(position)
                                .getSection().equals(sections.get(position - 1)
                                        .getSection())) {
                            // 绘制头部
                            drawSectionHeader(c, left, right, child, params, position);
                        }
                    }

                }
            }
        }
    }

    /**
     * Turns sp into pixels, rounded to the nearest pixel: 12sp at scaledDensity 2 gives 24.5,
     * which becomes 24.
     */
    public static int sp2px(Context context, float spVal) {
        final float scale = context.getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) (spVal * scale + 0.5f);
    }

    /**
     * Paints into the strip between child.getTop() - topMargin - headerHeight and child.getTop() -
     * topMargin, the space that getItemOffsets reserved.
     */
    private void drawSectionHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {

        String preSectionText = sections.get(position)
                .getSection();
        textPaint.getTextBounds(preSectionText, 0, preSectionText.length(), textBounds);
        // Only a section of one capital letter gets the filled band, 1px lines at its top and
        // bottom edges, and dark text. Any other text, such as a label for a group of popular
        // cities, is drawn in gray with no background.
        if (preSectionText.matches("[A-Z]")) {
            c.drawRect(0, child.getTop() - params.topMargin - headerHeight, right,
                    child.getTop() - params.topMargin, headerPaint);

            c.drawLine(0, child.getTop() - params.topMargin - headerHeight + 1, right,
                    child.getTop() - params.topMargin - headerHeight + 1, dividerPaint);
            c.drawLine(0, child.getTop() - params.topMargin - 1, right,
                    child.getTop() - params.topMargin - 1, dividerPaint);
            // textPaint is shared by all headers, so its color has to be set again on every call.
            textPaint.setColor(highlightTextColor);
        } else {
            textPaint.setColor(sectionTextColor);
        }

        // The baseline sits half the gap between the header height and the text height above the
        // strip's bottom. With headerHeight 62 and a text height of 20, that is 21px above the
        // child's top edge.
        c.drawText(preSectionText,
                left + child.getPaddingLeft(),
                child.getTop() - params.topMargin - (headerHeight / 2 - textBounds.height() / 2),
                textPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int pos = params.getViewLayoutPosition();
        if (sections != null && !sections.isEmpty() && pos <= sections.size() - 1 && pos > -1) {
            if (pos == 0) {
                if (sections.get(pos).getSection() != null) {
                    // This sets the whole rect, which also clears any left, right or bottom
                    // offset.
                    outRect.set(0, headerHeight, 0, 0);
                }
            } else {
                if(sections.get(pos).getSection() !=null) {
                    if (!sections.get(pos).getSection().equals(sections.get(pos - 1).getSection())) {
                        outRect.set(0, headerHeight, 0, 0);
                    }
                }

            }
        }
    }
}
