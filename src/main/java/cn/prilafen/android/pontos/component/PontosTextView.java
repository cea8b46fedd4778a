/*
 * Tangram cell view holding one TextView. Its text comes from the "text" param, its background
 * from an optional "bgColor" string, and its size from "width" and "height". cellInited makes the
 * cell the click listener. Each bind rewrites all of these properties, and unbinding does nothing.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.prilafen.android.pontos.R;

import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class PontosTextView extends FrameLayout implements ITangramViewLifeCycle {
    private TextView titleView;
    private BaseCell cell;

    public PontosTextView(Context context) {
        super(context);
        initView();
    }

    public PontosTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.bricks_text_item, this);
        titleView = (TextView) findViewById(R.id.title);
    }

    @Override
    public void cellInited(BaseCell cell) {
        //设置点击事件
        setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        int pos = cell.pos;
        if (cell.parent != null) {
            String belongModule = cell.parent.getClass().getSimpleName();
        }
        titleView.setText(cell.optStringParam("text"));
        String bgColor = cell.optStringParam("bgColor");
        if (!TextUtils.isEmpty(bgColor)) {
            // Color.parseColor accepts only #RRGGBB, #AARRGGBB or a color name. Anything else
            // falls back to white.
            try {
                titleView.setBackgroundColor(Color.parseColor(bgColor));
            } catch (IllegalArgumentException e) {
                titleView.setBackgroundColor(getResources().getColor(R.color.base_ui_white));
            }
        } else {
            // An absent bgColor also gives white, so a recycled view never keeps the previous
            // cell's background.
            titleView.setBackgroundColor(getResources().getColor(R.color.base_ui_white));
        }
        // The cast holds because titleView is a direct child of this FrameLayout. A width or
        // height that Style.parseSize cannot read falls back to WRAP_CONTENT; for example, no
        // "height" param makes the text view wrap its text.
        LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        layoutParams.width = Style.parseSize(cell.optStringParam("width"), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = Style.parseSize(cell.optStringParam("height"), ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(layoutParams);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
