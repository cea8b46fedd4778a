/*
 * Keeps a ViewPager's horizontal scroll offset stable when its page margin or width changes.
 * applyPageMargin saves scrollX around setPageMargin and restores it, while ScrollOffsetKeeper,
 * called from layout, rescales scrollX in proportion to the change in content width.
 */
package cn.prilafen.android.weex.component.epslider;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

/**
 * ViewPager margin fix
 * key point: scrollX don't changed while adjust pageMargin
 */

public final class PageMarginHelper {

    public static void applyPageMargin(@NonNull ViewPager viewPager, int pageMargin) {
        if (pageMargin == viewPager.getPageMargin()) {
            return;
        }
        int width = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft()
                - viewPager.getPaddingRight();
        // A zero content width means the pager is not measured yet, so there is no offset to keep.
        if (width == 0){
            viewPager.setPageMargin(pageMargin);
        } else {
            // setPageMargin recomputes the scroll position; the saved value is put back
            // afterwards.
            int scrollX = viewPager.getScrollX() ;
            viewPager.setPageMargin(pageMargin);
            viewPager.scrollTo(scrollX, viewPager.getScrollY());
        }
    }

    /**
     * restore scrollX while width changed
     */
    public static class ScrollOffsetKeeper {
        private int lastWidth;

        public void adjustScroll(ViewPager viewPager, int measuredWidth) {
            int newWidth = measuredWidth - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
            if (newWidth == 0) {
                return;
            } else if (lastWidth == 0) {
                lastWidth = newWidth;
                return;
            } else if (lastWidth == newWidth) {
                return;
            } else {
                scrollProportionally(viewPager, viewPager.getScrollX(), newWidth, lastWidth);
            }
            lastWidth = newWidth;
        }

        private void scrollProportionally(ViewPager viewPager, int offsetX, int newWidth, int lastWidth) {
            // E.g. scrollX 720 at width 360 gives factor 2.0; at a new width of 400 the pager
            // scrolls to 800.
            float scrollFactor = (float) offsetX / lastWidth;
            int newX = (int) (scrollFactor * newWidth);
            viewPager.scrollTo(newX, viewPager.getScrollY());
        }

    }
}
