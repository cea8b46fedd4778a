/*
 * Provides a six-digit payment password entry built on the SafeEditText from the inflated layout,
 * with six TextViews acting as dots. Every text change shows one dot per entered character.
 * Reaching six characters passes the password to the listener and then clears the entry, while the
 * keyboard's done action is reported separately. Tapping the password area brings up the secure
 * keyboard.
 */
package cn.prilafen.android.lib.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.LibConfig;
import cn.prilafen.android.lib.base.R;

import com.prilafen.keyboard.edittext.SafeEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LibPayPasswordView extends LinearLayout implements View.OnClickListener, SafeEditText.OnEditDoneListener {

    private SafeEditText input;
    private PasswordChangedListener listener;
    /**
     * Kept in screen order, first to sixth, so index i shows whether character i has been typed.
     */
    private List<TextView> digitViews = new ArrayList<TextView>();

    public LibPayPasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public LibPayPasswordView(Context context) {
        this(context, null);
    }

    public LibPayPasswordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * 设置密码输入变化监听器
     */
    public void setOnPasswordChangedListener(PasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置安全键盘的显示或隐藏
     */
    public void setKeyboardVisible(boolean show) {
        if (input != null) {
            if (show) {
                input.showKeyboard();
            } else {
                input.hideKeyboard();
            }
        }
    }

    /**
     * 清空密码
     */
    public void clear() {
        if (input != null) {
            input.clearText();
        }

        // The dots are hidden directly, so they reset even if clearing reports no text change.
        updateDigits(0);
    }

    private void init(Context context) {
        View v = inflate(context, R.layout.lib_view_pay_password, this);

        input = (SafeEditText) v.findViewById(R.id.et_verification_code_input);
        // The input is made visible only in debug builds; otherwise it keeps the visibility from
        // the layout.
        if (LibConfig.isDebug()) {
            input.setVisibility(VISIBLE);
        }

        // Restricts entry to digits without a decimal point and shows them as plain text.
        input.setNumberWithoutDot(true);
        input.setShowPlainText(true);
        input.setOnEditDoneListener(this);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }

                int length = s.toString().length();
                updateDigits(length);
                // Only an exact length of six completes the password; clear() then empties the
                // input, so the next digit starts a new password.
                if (length == 6 && listener != null) {
                    listener.onPasswordComplete(s.toString());
                    clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        digitViews.clear();
        digitViews.addAll(Arrays.asList(
                (TextView) findViewById(R.id.tv_first),
                (TextView) findViewById(R.id.tv_second),
                (TextView) findViewById(R.id.tv_third),
                (TextView) findViewById(R.id.tv_fourth),
                (TextView) findViewById(R.id.tv_fifth),
                (TextView) findViewById(R.id.tv_sixth)
        ));

        findViewById(R.id.layout_pwd_edit).setOnClickListener(this);
    }

    /**
     * Indices below length are shown and the rest are made INVISIBLE, which keeps their space.
     * Example: length 3 shows the first three dots.
     */
    private void updateDigits(int length) {
        for (int i = 0; i < digitViews.size(); i++) {
            TextView tv = digitViews.get(i);
            tv.setVisibility(i < length ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_pwd_edit) {
            input.showKeyboard();
        }
    }

    @Override
    public void onEditDone() {
        if (listener != null) {
            listener.onPasswordDone();
        }
    }

    /**
     * 密码输入变化监听器
     */
    public interface PasswordChangedListener {
        /**
         * 密码输满6位
         */
        void onPasswordComplete(String password);

        /**
         * 点完成
         */
        void onPasswordDone();
    }
}
