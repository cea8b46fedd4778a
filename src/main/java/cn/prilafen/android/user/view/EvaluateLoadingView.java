package cn.prilafen.android.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner shown over a list while it loads.
 */
public class EvaluateLoadingView extends FrameLayout {
    public EvaluateLoadingView(Context context) {
        this(context, null);
    }

    public EvaluateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
