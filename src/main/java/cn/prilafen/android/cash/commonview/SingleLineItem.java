package cn.prilafen.android.cash.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.cash.R;

/**
 * One row of the confirm sheet: a title on the left (attribute cash_leftText), a value with an
 * optional icon on the right, and an arrow when the row can be tapped.
 */
public class SingleLineItem extends RelativeLayout {
    private final TextView rightText;
    private final BFImageView rightImage;
    private final ImageView rightArrow;

    public SingleLineItem(Context context) {
        this(context, null);
    }

    public SingleLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cash_view_single_line_item, this);
        TextView leftText = (TextView) findViewById(R.id.tv_left_text);
        rightText = (TextView) findViewById(R.id.tv_right_text);
        rightImage = (BFImageView) findViewById(R.id.iv_right_image);
        rightArrow = (ImageView) findViewById(R.id.iv_right_arrow);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SingleLineItem);
        leftText.setText(a.getString(R.styleable.SingleLineItem_cash_leftText));
        a.recycle();
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
    }

    public void setRightTextDrawable(Drawable drawable) {
        rightText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setRightTextImage(String url) {
        if (TextUtils.isEmpty(url)) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageURL(url);
        }
    }

    public void setRightArrowVisible(boolean visible) {
        rightArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
