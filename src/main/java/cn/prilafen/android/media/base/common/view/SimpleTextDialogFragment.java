package cn.prilafen.android.media.base.common.view;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.prilafen.media.base.R;

/**
 * A text dialog with a cancel and a confirm button: the answer (1 confirm, 0 cancel) goes to the
 * listener and the dialog closes.
 */
public class SimpleTextDialogFragment extends DSTextDialogFragment {

    private DialogResultListener resultListener;

    public static SimpleTextDialogFragment show(FragmentManager manager, String content, String negativeText,
            String positiveText, DialogResultListener listener) {
        SimpleTextDialogFragment dialog = new SimpleTextDialogFragment();
        dialog.simpleMode = false;
        dialog.bottomBarType = 2;
        dialog.content = content;
        dialog.negativeText = negativeText;
        dialog.positiveText = positiveText;
        dialog.resultListener = listener;
        dialog.show(manager, "simple_text_dialog");
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int which = v.getId() == R.id.btn_ds_dialog_positive ? 1 : 0;
        dismissAllowingStateLoss();
        if (resultListener != null) {
            resultListener.onResult(which);
        }
    }

    public interface DialogResultListener {
        void onResult(int which);
    }
}
