/*
 * Shows a full-image popup, loaded from the "img_url" argument, that back presses and outside
 * touches cannot cancel. Tapping the image opens the "jump_url" argument through UrlJumper, then
 * dismisses. Tapping the close view only dismisses. Both taps report the same analytics event when
 * the static transformDetail is set, and both dismiss with state loss allowed.
 */
package cn.prilafen.android.lib.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.LibTransformDetail;
import cn.prilafen.android.lib.base.router.UrlJumper;
import cn.prilafen.android.lib.base.statistics.AnalyticsTracker;

import com.facebook.drawee.view.SimpleDraweeView;

public class SinglePicDialog extends DialogFragment {

    public static final String TAG = "SinglePicDialog";

    protected static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so one value is shared by every instance of this dialog; it is read at click time,
     * not when the dialog is built.
     */
    private static LibTransformDetail transformDetail;

    private String imageUrl;
    private String jumpUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, since getArguments() is
        // dereferenced here without a check.
        imageUrl = getArguments().getString("img_url");
        jumpUrl = getArguments().getString("jump_url");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancellation is turned off on both the Dialog and the DialogFragment, so the two click
        // handlers below are the only ways out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        View rootView = inflater.inflate(R.layout.lib_single_pic_dialog, container, false);

        SimpleDraweeView bfivGift = (SimpleDraweeView) rootView.findViewById(R.id.bfiv_gift);
        bfivGift.setImageURI(imageUrl);
        bfivGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumper.jump(getContext(), jumpUrl);
                if (transformDetail != null) {
                    // Each + "" turns a null field into the text "null" instead of throwing, and
                    // the name and value are joined with no separator.
                    AnalyticsTracker.trackEvent(transformDetail.biEventId + "", transformDetail.name + "" + transformDetail.value);
                }
                dismissAllowingStateLoss();
            }
        });
        View closeBtn = rootView.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (transformDetail != null) {
                    AnalyticsTracker.trackEvent(transformDetail.biEventId + "", transformDetail.name + "" + transformDetail.value);
                }
            }
        });


        return rootView;
    }

}
