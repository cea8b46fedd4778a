package cn.prilafen.android.cash.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.event.PayJumpPageEvent;

/**
 * Tells the user the quota account is not open yet and offers the page that opens it.
 */
public class CashOpenGoldDialogFragment extends DialogFragment {
    private static final String OPEN_PAGE = "exampleapp://hybrid/page/scp/openAccount?parameters={\"channelId\":\"NPC\"}";

    public void showDialog(FragmentManager manager, Bundle arguments) {
        setArguments(arguments);
        show(manager, "CashOpenGoldDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.cash_open_quota)
                .setPositiveButton(R.string.cash_open_certification, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new PayJumpPageEvent(OPEN_PAGE));
                    }
                })
                .setNegativeButton(R.string.cash_cancel, null)
                .create();
    }
}
