package cn.prilafen.android.lib.base.ui.refreshLayout.bottom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.prilafen.android.lib.base.ui.refreshLayout.RefreshHeader;

/**
 * The web pages' pull-down header: a spinner that turns with the pull and spins while the page
 * reloads.
 */
public class FishPullDownView extends FrameLayout implements RefreshHeader {

    private final ProgressBar spinner;

    public FishPullDownView(Context context) {
        super(context);
        ProgressBar themed = new ProgressBar(context);
        spinner = new ProgressBar(context, null, 0);
        spinner.setIndeterminateDrawable(themed.getIndeterminateDrawable());
        spinner.setProgressDrawable(themed.getIndeterminateDrawable());
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        addView(spinner, new LayoutParams(size, size, Gravity.CENTER));
        spinner.setIndeterminate(false);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        spinner.setRotation(360 * fraction);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        spinner.setIndeterminate(true);
    }

    @Override
    public void reset() {
        spinner.setIndeterminate(false);
        spinner.setRotation(0);
    }
}
