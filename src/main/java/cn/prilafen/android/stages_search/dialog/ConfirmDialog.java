/*
 * Builds a centered confirmation dialog with an optional title and up to two buttons. The
 * constructor only stores texts and listeners; onCreate inflates the layout, and initViews shows
 * or hides each part from the stored values. A button appears when it has text or a listener.
 * Clicking a shown button dismisses the dialog first and then runs that button's listener if one
 * was given. Touching outside the dialog cancels it.
 */
package cn.prilafen.android.stages_search.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.prilafen.android.stages_search.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ConfirmDialog extends Dialog {
    private String title, content, leftText, rightText;
    private TextView titleView, contentView, rightButton, leftButton;
    private View dividerView;
    private LeftClickListener leftListener;
    private RightClickListener rightListener;

    /**
     * Any text or listener may be null or empty, and initViews decides visibility from them. The
     * style dialog_float_up is applied to the window.
     */
    public ConfirmDialog(@NonNull Context context, String title, String content, String leftText, LeftClickListener leftListener, String rightText, RightClickListener rightListener) {
        super(context, R.style.dialog_float_up);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stages_common_dialog);
        initViews();

        // The window can be null, so gravity and height are set only when it exists. They are
        // written on the attributes object getAttributes returns.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        dividerView = findViewById(R.id.v_divider);
        contentView = (TextView) findViewById(R.id.tv_content);
        rightButton = (TextView) findViewById(R.id.tv_right);
        leftButton = (TextView) findViewById(R.id.tv_left);

        // Title and divider are shown and hidden together, so an empty title leaves no stray
        // divider.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        // Content is set unconditionally, and null or empty content leaves the text view blank.
        contentView.setText(content);

        // A button is hidden only when it has neither text nor a listener. For example, leftText
        // "" with a listener shows the button carrying the layout's own text.
        if (TextUtils.isEmpty(leftText) && leftListener == null) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(leftText)) {
                leftButton.setText(leftText);
            }

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Dismissal happens before the listener runs, so the dialog closes even if the
                    // listener throws or opens another dialog.
                    dismiss();
                    if (leftListener != null) {
                        leftListener.onClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }


        if (TextUtils.isEmpty(rightText) && rightListener == null) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(rightText)) {
                rightButton.setText(rightText);
            }

            // Works like the left button: shown when text or a listener exists, dismissing first
            // and then calling rightListener if present.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    dismiss();
                    if (rightListener != null) {
                        rightListener.onClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Left and right use separate single-method interfaces, so a caller cannot pass one listener
     * for the wrong side.
     */
    public interface LeftClickListener {
        void onClick();
    }

    public interface RightClickListener {
        void onClick();
    }
}
