package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * A one-line notice that rolls through its messages (a VerticalTextView).
 */
public class HhMallScrollMessageView extends VerticalTextView {

    public HhMallScrollMessageView(Context context) {
        super(context);
    }

    public HhMallScrollMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(List<String> messages) {
        setData(messages);
    }
}
