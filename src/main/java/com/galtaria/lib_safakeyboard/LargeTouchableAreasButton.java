/*
 * Button that widens its touch target by registering a TouchDelegate on its parent view. The extra
 * margins come from XML attributes read at construction. Each time onLayout sees new bounds, the
 * delegate rectangle is rebuilt from those bounds plus the margins.
 */
package com.galtaria.lib_safakeyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;

public class LargeTouchableAreasButton extends Button {
    /**
     * Used as the margin when neither the general nor a per-side attribute is set.
     */
    private final int defaultAddition = 0;
    private int additionBottom = 0;
    private int additionLeft = 0;
    private int additionRight = 0;
    private int additionTop = 0;

    /**
     * These start at -1 so that the first layout pass normally differs from them and installs the
     * delegate.
     */
    private int lastLeft = -1;
    private int lastRight = -1;
    private int lastBottom = -1;
    private int lastTop = -1;

    public LargeTouchableAreasButton(Context context) {
        super(context);
    }

    public LargeTouchableAreasButton(Context context, AttributeSet set) {
        super(context, set);

        readAttributes(context, set);
    }

    public LargeTouchableAreasButton(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);

        readAttributes(context, set);
    }

    private void readAttributes(Context context, AttributeSet set){
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.LargeTouchableAreaView);

        // The general addition attribute sets all four sides first, and each per-side attribute
        // then overrides its own side. For example, addition=10px with additionTop=20px gives 20
        // on top and 10 on the other sides. getDimension returns pixels, and the int cast
        // truncates them.
        additionBottom = additionLeft = additionRight = additionTop = (int)a.getDimension(R.styleable.LargeTouchableAreaView_addition, defaultAddition);
        additionBottom = (int) a.getDimension(R.styleable.LargeTouchableAreaView_additionBottom, additionBottom);
        additionLeft = (int) a.getDimension(R.styleable.LargeTouchableAreaView_additionLeft, additionLeft);
        additionRight = (int) a.getDimension(R.styleable.LargeTouchableAreaView_additionRight, additionRight);
        additionTop = (int) a.getDimension(R.styleable.LargeTouchableAreaView_additionTop, additionTop);

        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The delegate is rebuilt only when the bounds change, not on every layout pass. A parent
        // holds one TouchDelegate at a time, so this call replaces any delegate already set on the
        // same parent.
        if (left != this.lastLeft || top != this.lastTop || right != this.lastRight || bottom != this.lastBottom) {
            this.lastLeft = left;
            this.lastTop = top;
            this.lastRight = right;
            this.lastBottom = bottom;

            ((View) getParent()).setTouchDelegate(new TouchDelegate(
                new Rect(left - additionLeft, top - additionTop, right + additionRight, bottom + additionBottom), this));
        }
    }
}
