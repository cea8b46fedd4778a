/*
 * Sets a ViewPager's left, right and equal top and bottom padding, collected through Builder;
 * values not set stay 0. apply turns off clipping to padding, so neighbouring pages show in the
 * padded area.
 */
package cn.prilafen.android.weex.component.epslider;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

public class PagerPadding {

    private ViewPager pager;
    private int paddingLeft;
    private int paddingRight;
    private int paddingVertical;

    private PagerPadding(ViewPager pager, int paddingLeft, int paddingRight, int paddingVertical) {
        this.pager = pager;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingVertical = paddingVertical;
    }


    public void apply() {
        // Skips the padding call when all four values already match, avoiding a needless relayout.
        if (pager.getPaddingLeft() == paddingLeft &&
                pager.getPaddingRight() == paddingRight &&
                pager.getPaddingTop() == paddingVertical &&
                pager.getPaddingBottom() == paddingVertical) {
            return;
        }
        // Without this, pages would be clipped at the padding edge and neighbours would not peek
        // in.
        pager.setClipToPadding(false);
        pager.setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical);
    }

    public static class Builder {
        private ViewPager pager;
        private int paddingLeft;
        private int paddingRight;
        private int paddingVertical;

        public Builder(@NonNull ViewPager pager) {
            this.pager = pager;
        }

        public Builder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder setPaddingVertical(int paddingVertical) {
            this.paddingVertical = paddingVertical;
            return this;
        }

        /**
         * Any value not set on the builder is 0.
         */
        public PagerPadding build() {
            return new PagerPadding(pager, paddingLeft, paddingRight, paddingVertical);
        }
    }

}
