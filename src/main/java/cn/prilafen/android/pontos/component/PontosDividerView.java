/*
 * A blank Tangram cell view. The view itself draws nothing and no cell data is read. Its cell
 * becomes its click listener, and binding only writes a debug log line.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.prilafen.android.lib.base.common.util.LogUtils;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * Divider Component
 */
public class PontosDividerView extends View implements ITangramViewLifeCycle {
    public PontosDividerView(Context context) {
        super(context);
    }

    public PontosDividerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PontosDividerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void cellInited(BaseCell cell) {
        // Clicks on the divider are passed to the cell, as in the other views in this package.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Binding sets nothing on the view, so its size comes only from how Tangram lays out the
        // cell.
        LogUtils.debug("place-holder", "place-holder xxxx");
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
