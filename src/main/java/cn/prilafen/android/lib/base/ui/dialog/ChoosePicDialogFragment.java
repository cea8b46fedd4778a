package cn.prilafen.android.lib.base.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

import cn.prilafen.android.lib.base.R;

/**
 * The bottom sheet that asks how a page gets its picture: take a photo or pick one.
 */
public class ChoosePicDialogFragment extends BaseDialogFragment {

    private OnChoosePicListener listener;

    public void setOnChoosePicListener(OnChoosePicListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.lib_dialog_choose_pic;
    }

    @Override
    protected void initContentView() {
        setOnClickListener(mRootLayout.findViewById(R.id.lib_tv_take_photo),
                mRootLayout.findViewById(R.id.lib_tv_pick_photo),
                mRootLayout.findViewById(R.id.lib_tv_choose_cancel));
    }

    @Override
    protected boolean isAtBottom() {
        return true;
    }

    @Override
    protected boolean isWidthMatchScreen() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (listener != null && id == R.id.lib_tv_take_photo) {
            listener.onTakePhoto();
        } else if (listener != null && id == R.id.lib_tv_pick_photo) {
            listener.onPickPhoto();
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onChooseDialogDismiss();
        }
    }

    public interface OnChoosePicListener {
        void onTakePhoto();

        void onPickPhoto();

        void onChooseDialogDismiss();
    }
}
