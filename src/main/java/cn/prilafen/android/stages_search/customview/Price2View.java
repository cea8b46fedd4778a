package cn.prilafen.android.stages_search.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The price of a result card.
 */
public class Price2View extends AppCompatTextView {
    public Price2View(Context context) {
        super(context);
    }

    public Price2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
