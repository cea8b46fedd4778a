package cn.prilafen.android.cash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A dialog that shows one line of text; subclasses hear when it shows and when it goes.
 */
public class CommonDialog2 extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private final TextView messageView;

    public CommonDialog2(Context context, int theme) {
        super(context, theme);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        setContentView(messageView);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
