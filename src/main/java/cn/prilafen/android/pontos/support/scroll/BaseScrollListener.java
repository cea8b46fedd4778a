package cn.prilafen.android.pontos.support.scroll;

import android.support.v7.widget.RecyclerView;

import com.tmall.wireless.tangram.TangramEngine;

/**
 * A scroll listener of a card page, holding the page's engine for its subclasses and telling it of
 * each scroll, so that its cards load their next pages.
 */
public class BaseScrollListener extends RecyclerView.OnScrollListener {

    protected final TangramEngine engine;

    public BaseScrollListener(TangramEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        engine.onScrolled();
    }
}
