package cn.prilafen.android.lib.base.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import cn.prilafen.android.lib.base.webview.model.Authorize;

/**
 * Asks the user whether a web page may use their account information; the answer goes to the
 * listener.
 */
public class AuthorizeDialogFragment extends DialogFragment {

    private OnAuthorizeListener listener;

    public void show(FragmentManager manager, Authorize authorize, OnAuthorizeListener listener) {
        this.listener = listener;
        show(manager, "authorize");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("该页面申请获取你的账号信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(true);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(false);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        answer(false);
    }

    private void answer(boolean authorized) {
        if (listener != null) {
            listener.onAuthorized(authorized);
        }
    }

    public interface OnAuthorizeListener {
        void onAuthorized(boolean isAuthorize);
    }
}
