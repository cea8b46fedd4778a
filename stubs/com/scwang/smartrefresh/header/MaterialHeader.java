// Stand-in for SmartRefreshLayout 1.0.x's MaterialHeader (com.scwang.smartrefresh), which no
// registry serves: the layout's own material spinner shows the refresh.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.FalsifyHeader;

public class MaterialHeader extends FalsifyHeader {

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        return this;
    }
}
