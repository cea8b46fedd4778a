package com.prilafen.hhmall.wiget.tag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prilafen.hhmall.wiget.WarpLinearLayout;

import java.util.List;

/**
 * Labels laid out in wrapping rows, one text view a Tag.
 */
public class TagView extends WarpLinearLayout {
    private OnTagClickListener listener;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void removeAllTags() {
        removeAllViews();
    }

    public void addTags(List<Tag> tags) {
        for (Tag tag : tags) {
            addTag(tag);
        }
    }

    private void addTag(final Tag tag) {
        final TextView view = new TextView(getContext());
        view.setText(tag.text);
        view.setTextColor(tag.tagTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
        view.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        view.setPadding(padding, padding / 4, padding, padding / 4);
        if (tag.background != null) {
            view.setBackground(tag.background);
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(tag.layoutColor);
            shape.setCornerRadius(tag.radius);
            shape.setStroke((int) tag.layoutBorderSize, tag.layoutBorderColor);
            view.setBackground(shape);
        }
        final int position = getChildCount();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(position, tag);
                }
            }
        });
        addView(view);
    }
}
