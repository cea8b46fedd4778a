package cn.prilafen.android.user.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.widget.EditText;

import cn.prilafen.android.user.R;

/**
 * Asks for the text of a custom address tag; confirming hands the entered text (possibly empty)
 * to the listener.
 */
public class AddAddressDialogFragment extends DialogFragment {
    private OnTagConfirmListener listener;

    public interface OnTagConfirmListener {
        void onTagConfirmed(String text);
    }

    public void setOnTagConfirmListener(OnTagConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        input.setHint(R.string.user_address_tag_hint);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.user_address_tag_title)
                .setView(input)
                .setPositiveButton(R.string.user_addres_delete_content_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onTagConfirmed(input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.user_addres_delete_content_cancel, null)
                .create();
    }
}
