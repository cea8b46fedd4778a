package com.prilafen.hhmall.adapter.base;

import android.content.Context;

import java.util.List;

/**
 * A list adapter whose rows all use one layout; see BaseRecyclerAdapter.
 */
public abstract class CommonAdapter<T> extends BaseRecyclerAdapter<T> {

    public CommonAdapter() {
    }

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }
}
