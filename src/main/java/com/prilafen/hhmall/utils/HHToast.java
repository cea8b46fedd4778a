/*
 * A Toast whose view is inflated from toast_image_layout and holds an icon and a label. The
 * constructor inflates and installs that view, setIconType picks the icon, and both setText
 * overloads write to the label. create runs these steps in order and sets the duration, but leaves
 * show() to the caller.
 */
package com.prilafen.hhmall.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilafen.hhmall.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HHToast extends Toast{

    private ImageView iconView;
    private TextView labelView;
    private Context context;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TAG {
    }

    public HHToast(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * setView replaces the default Toast view, so text has to go through labelView, as the setText
     * overrides below do.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.toast_image_layout, null);
        setView(toastView);
        iconView = (ImageView) toastView.findViewById(R.id.toast_tips_view);
        labelView = (TextView) toastView.findViewById(R.id.toast_label_view);
    }

    public void setIconType(@TAG int iconType) {
        // Type 0 hides the icon, 1 shows the ok icon and 2 the warning icon; any other value shows
        // the icon without changing its image.
        iconView.setVisibility(iconType == 0? View.GONE : View.VISIBLE);
        if (iconType == 1) {
            iconView.setImageResource(R.drawable.hh_icon_toast_ok);
        }
        else if (iconType == 2) {
            iconView.setImageResource(R.drawable.hh_icon_toast_warning);
        }
    }

    @Override
    public void setText(@StringRes int resId) {
        // Resolves the string resource and hands it to the CharSequence overload.
        setText(context.getString(resId));
    }

    @Override
    public void setText(CharSequence s) {
        labelView.setText(s);
    }

    public static HHToast create(@NonNull Context context,
                                 @TAG int iconType,
                                 @NonNull CharSequence message,
                                 int duration) {
        HHToast toast = new HHToast(context);
        toast.setIconType(iconType);
        toast.setText(message);
        toast.setDuration(duration);
        return toast;
    }


}
