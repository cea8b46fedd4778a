package com.prilafen.hhmall.ugc.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The linear layout of the note editor's picture strip, sized to its content.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
