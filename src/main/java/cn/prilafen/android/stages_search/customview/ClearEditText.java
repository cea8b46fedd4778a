package cn.prilafen.android.stages_search.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A search box whose right-hand drawable clears the text; the listener hears each clear.
 */
public class ClearEditText extends AppCompatEditText {
    private ClearListener clearListener;

    public interface ClearListener {
        void onClick();
    }

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawables()[2];
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            setText("");
            if (clearListener != null) {
                clearListener.onClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
