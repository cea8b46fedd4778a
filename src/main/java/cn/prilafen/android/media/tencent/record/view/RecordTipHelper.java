package cn.prilafen.android.media.tencent.record.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A hint over the record screen (e.g. how to record); shown when enabled and visible.
 */
public class RecordTipHelper {

    private TextView tipView;

    private boolean enabled = true;

    public void show(Activity activity, String tip) {
        dismiss();
        tipView = new TextView(activity);
        tipView.setText(tip);
        tipView.setTextColor(0xFFFFFFFF);
        setVisible(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        activity.addContentView(tipView, params);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            setVisible(false);
        }
    }

    public void setVisible(boolean visible) {
        if (tipView != null) {
            tipView.setVisibility(visible && enabled ? TextView.VISIBLE : TextView.GONE);
        }
    }

    public void dismiss() {
        if (tipView != null && tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        tipView = null;
    }
}
