/*
 * Text dialog with a title, optional text or custom content, and a button bar whose clicks are
 * reported through ButtonListener. The base class reads simpleMode, customContent and
 * bottomBarType during onCreateView to choose layouts, so these must be set before the view is
 * created. The inflate hooks look up the title, content and button views. bindData then fills each
 * view only when both the view and its string exist, and onClick maps the button ids to 1 or 0.
 */
package cn.prilafen.android.media.base.common.view;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prilafen.media.base.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DSTextDialogFragment extends DSBaseDialogFragment implements View.OnClickListener {

    protected String title;
    protected String content;
    protected String positiveText;
    protected String negativeText;

    /**
     * In simple mode without custom content, the content slot is skipped, so only the title and
     * buttons show. Turning it off switches to the second title layout and adds a text content
     * slot.
     */
    protected boolean simpleMode = true;
    /**
     * 1 selects a single-button bar, 2 a horizontal bar and 3 a vertical bar. Any other value
     * shows no buttons. Value 3 also selects the fixed content height.
     */
    protected int bottomBarType;
    private TextView titleView;
    private TextView contentView;
    private Button negativeButton;
    private Button positiveButton;

    /**
     * When null, button clicks are ignored.
     */
    private ButtonListener clickListener;
    private View customContent;
    private boolean fixedHeight = false;

    @Override
    protected int getTitleLayoutRes() {
        if (simpleMode) {
            return R.layout.layout_ds_text_dialog_title;
        }else {
            return R.layout.layout_ds_text_dialog_title2;
        }
    }

    @Override
    protected int getContentLayoutRes() {
        // Custom content takes precedence over simpleMode and gets a plain container layout.
        if (customContent != null) {
            return R.layout.layout_ds_text_dialog_content_container;
        } else {
            if (!simpleMode) {
                return R.layout.layout_ds_text_dialog_content;
            }
        }
        return 0;
    }

    @Override
    protected int getInteractLayoutRes() {
        if (bottomBarType == 1) {
            return R.layout.layout_ds_text_dialog_single_bottom_bar;
        } else if (bottomBarType == 2) {
            return R.layout.layout_ds_text_dialog_horizon_bottom_bar;
        } else if (bottomBarType == 3) {
            return R.layout.layout_ds_text_dialog_vertical_bottom_bar;
        }
        return 0;
    }

    @Override
    protected int getDialogWidth() {
        // getDimension returns float pixels, and the cast truncates the fraction.
        return (int) getContext().getResources().getDimension(R.dimen.ds_text_dialog_width);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

    }

    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        if (customContent != null) {
            // Android's addView throws if customContent already has a parent, so a given view can
            // be shown by only one dialog at a time.
            contentContainer.addView(customContent);
        } else {
            contentView = (TextView) rootView.findViewById(R.id.tv_ds_dialog_content);
            // Lets text longer than the view scroll inside the TextView.
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // 根据情况，重新设置高度
        if (fixedHeight || customContent != null) {
            int height = (bottomBarType == 3) ? (int) getResources().getDimension(
                    R.dimen.ds_dialog_content_fixed_height) : (int) getResources().getDimension(
                    R.dimen.ds_dialog_content_max_height);
            ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
            lp.height = height;
        }
    }

    @Override
    protected void onTitleInflated() {
        super.onTitleInflated();
        titleView = (TextView) rootView.findViewById(R.id.tv_ds_dialog_title);
    }

    @Override
    protected void onInteractInflated() {
        super.onInteractInflated();
        negativeButton = (Button) rootView.findViewById(R.id.btn_ds_dialog_negative);
        positiveButton = (Button) rootView.findViewById(R.id.btn_ds_dialog_positive);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // TextUtils.isEmpty treats null and "" alike. In both cases the layout's default text
        // stays.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (contentView != null && !TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        // A button with no text also gets no click listener, so it never reports clicks.
        if (negativeButton != null && !TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(this);
        }

        if (positiveButton != null && !TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (clickListener == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The positive button reports 1 and the negative reports 0. Other view ids report nothing.
        // The instrumentation exit call runs on every path.
        if (v.getId() == R.id.btn_ds_dialog_positive) {
            clickListener.onButtonClick(1);
        } else if (v.getId() == R.id.btn_ds_dialog_negative) {
            clickListener.onButtonClick(0);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // 点击监听，type: 1 确定, 0 取消
    public interface ButtonListener {
        void onButtonClick(int type);
    }
}
