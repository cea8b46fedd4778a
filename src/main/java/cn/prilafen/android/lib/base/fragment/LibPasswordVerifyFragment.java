/*
 * Password page of the pay sheet: LibPayPasswordView collects the password, and this fragment
 * turns taps and view callbacks into LibPayEvent posts on the EventBus. showingPassword tracks
 * whether the keyboard is meant to be up. backPending defers a back event until the view reports
 * onPasswordDone. setPayInfo must be called before the view is created, since initViews reads
 * pageType and showStyle.
 */
package cn.prilafen.android.lib.base.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.LibPayInfo;
import cn.prilafen.android.lib.base.event.LibPayEvent;
import cn.prilafen.android.lib.base.view.LibPayPasswordView;

import org.greenrobot.eventbus.EventBus;

public class LibPasswordVerifyFragment extends BaseFragment implements LibPayPasswordView.PasswordChangedListener {

    private TextView passwordTip;
    private LibPayPasswordView passwordInputView;
    private ImageView backImage;
    private ImageView closeImage;

    private int pageType = 0; //收银台类型
    private int showStyle = 0;
    private boolean backPending = false; //输入密码页返回
    private boolean showingPassword = true; //密码页面显示状态

    public void setPayInfo(LibPayInfo info) {
        // A null info resets both to 0, which gives a close button and no back button.
        this.pageType = info == null ? 0 : info.pageType;
        this.showStyle = info == null ? 0 : info.showStyle;
    }

    public void setShowingPassword(boolean showing) {
        // Ignored until initViews has run. Hiding the keyboard from outside also arms backPending,
        // so the next onPasswordDone posts the back event.
        if (passwordInputView != null) {
            backPending = !showing;
            showingPassword = showing;
            passwordInputView.setKeyboardVisible(showingPassword);
        }
    }

    public void setTipText(String tip) {
        if (passwordTip != null) {
            passwordTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
            passwordTip.setText(tip);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_fragment_password_verify;
    }

    @Override
    protected void initViews() {
        super.initViews();
        backImage = (ImageView) rootView.findViewById(R.id.iv_dialog_back);
        closeImage = (ImageView) rootView.findViewById(R.id.iv_dialog_close);
        passwordTip = (TextView) rootView.findViewById(R.id.tv_password_tip);

        passwordInputView = (LibPayPasswordView) rootView.findViewById(R.id.password_input_view);
        passwordInputView.setOnPasswordChangedListener(this);

        // pageType 1, or any non-zero showStyle, shows back instead of close; for example,
        // pageType 0 with showStyle 0 shows close only.
        if (pageType == 1) {
            backImage.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.GONE);
        } else if (showStyle != 0) {
            backImage.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.GONE);
        } else {
            backImage.setVisibility(View.GONE);
            closeImage.setVisibility(View.VISIBLE);
        }
        passwordInputView.setKeyboardVisible(true);
        setOnClickListeners(backImage, closeImage, rootView.findViewById(R.id.tv_forget_password));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_dialog_back) {
            // Back works in two steps when pageType is non-zero or showStyle is 0. With the
            // keyboard hidden, the input is cleared and the back event posts at once; with it
            // shown, the keyboard is hidden and onPasswordDone posts the event. With pageType 0
            // and a non-zero showStyle, back posts the same event as close.
            if (pageType != 0 || showStyle == 0) {
                if (!showingPassword) {
                    passwordInputView.clear();
                    EventBus.getDefault().post(new LibPayEvent(2, -1, 1));
                } else {
                    backPending = true;
                    passwordInputView.setKeyboardVisible(false);
                }
            } else {
                EventBus.getDefault().post(new LibPayEvent(1, 0, -1));
            }
        } else if (id == R.id.iv_dialog_close) {
            EventBus.getDefault().post(new LibPayEvent(1, 0, -1));
        } else if (id == R.id.tv_forget_password) {
            // backPending is left as it is, so a back armed earlier still fires on onPasswordDone.
            showingPassword = false;
            passwordInputView.setKeyboardVisible(false);
            EventBus.getDefault().post(new LibPayEvent(3, -1, -1));
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onPasswordComplete(String password) {
        this.showingPassword = false;
        passwordInputView.setKeyboardVisible(false);
        LibPayEvent event = new LibPayEvent(4, -1, -1);
        // The entered password rides on the event's password field.
        event.password = password;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onPasswordDone() {
        showingPassword = false;
        // The flag is cleared before posting, so one armed back yields one event.
        if (backPending) {
            backPending = false;
            EventBus.getDefault().post(new LibPayEvent(2, -1, 1));
        }
    }

}
