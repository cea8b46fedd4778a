package com.prilafen.hhmall.wiget.tablayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilafen.hhmall.R;

import java.util.List;

/**
 * A row of text tabs that scrolls sideways; the selected tab shows in the brand colour.
 */
public class HhTabLayout extends HorizontalScrollView {
    private final LinearLayout container;
    private int currentPosition = 0;

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public static class Tab {
        private final String title;

        public Tab(String title) {
            this.title = title;
        }
    }

    public HhTabLayout(Context context) {
        this(context, null);
    }

    public HhTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    /** Replaces the tabs; a tap selects its tab and then tells the listener. */
    public void setData(List<Tab> tabs, final OnTabClickListener listener) {
        container.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateCurrentPosition(position);
                    if (listener != null) {
                        listener.onTabClick(position);
                    }
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateCurrentPosition(Math.min(currentPosition, Math.max(tabs.size() - 1, 0)));
    }

    /** Marks the tab at position selected and scrolls it into view. */
    public void updateCurrentPosition(int position) {
        currentPosition = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.colorPrimary : R.color.tab_unselect));
        }
        final View selected = container.getChildAt(position);
        if (selected != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }
}
