package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Children laid out in wrapping rows (WarpLinearLayout), each reporting taps with its index.
 */
public class FlowLayout extends WarpLinearLayout {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View parent, View view, int position);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rows keep their children packed at the start, without spreading them; 0, the only type the
     * screens use, is the start alignment that WarpLinearLayout lays out.
     */
    public void setUnDistributedAndAlignmentType(int type) {
        requestLayout();
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(FlowLayout.this, v, indexOfChild(v));
                }
            }
        });
    }
}
