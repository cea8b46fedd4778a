/*
 * Provides a dialog shell that inflates a subclass's layout into a content frame and adds a close
 * button above it. Tapping close notifies the optional listener, then dismisses while allowing
 * state loss; touches outside the dialog do not cancel it.
 */
package cn.prilafen.android.lib.base.ui.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public abstract class SingleCloseBaseDialogFragment extends BaseDialogFragment {

    private static final String TAG = "SingleCloseBaseDialogFragment";

    protected ImageView mCloseIv;
    protected FrameLayout mContentFl;
    private CloseClickListener mOnClickListener;

    @Override
    protected int getContentLayout() {
        return R.layout.lib_single_close_base_dialog;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mContentFl = (FrameLayout) mRootLayout.findViewById(R.id.fl_dialog_content);
        // Each subclass supplies getDialogContent, which is read during content setup, so it must
        // return a valid layout id by then.
        View dialogView = LayoutInflater.from(getContext()).inflate(getDialogContent(), null);
        mContentFl.addView(dialogView);

        mCloseIv = (ImageView) mRootLayout.findViewById(R.id.iv_close);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mOnClickListener != null) {
                    mOnClickListener.onClose();
                }
                // The listener runs first, so it sees the dialog still attached when it is told
                // about the close.
                dismissAllowingStateLoss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setOnClickListener(CloseClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Adds the fragment under the fixed tag and commits while allowing state loss, so a call made
     * after the host has saved its state does not throw.
     */
    public void showDialog(@NonNull FragmentManager fm) {
        FragmentTransaction fmList = fm.beginTransaction();
        fmList.add(this, TAG);
        fmList.commitAllowingStateLoss();
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    protected abstract int getDialogContent();


    public interface CloseClickListener {
        void onClose();
    }
}
