package cn.prilafen.android.stages_search.customview;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Bold text of a given size (px); a color of 0 keeps the text's own.
 */
public class BoldStyleSpan extends MetricAffectingSpan {
    private final int color;
    private final int textSize;

    public BoldStyleSpan(int color, int textSize) {
        this.color = color;
        this.textSize = textSize;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        updateMeasureState(paint);
        if (color != 0) {
            paint.setColor(color);
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setFakeBoldText(true);
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
    }
}
