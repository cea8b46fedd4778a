/*
 * Draws a thin light-gray line under each item of a RecyclerView. getItemOffsets reserves the
 * line's height below every item, and onDraw then paints the line into that reserved strip,
 * between the list's left and right padding.
 */
package cn.prilafen.android.lib.base.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class DividerItemDecoration  extends RecyclerView.ItemDecoration {

    private Paint paint;

    private float dividerHeight;

    public DividerItemDecoration(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#DDDDDD"));
        // The height is 0.5dp turned into pixels for this screen; at density 3 it is 1.5px.
        dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The float height is cut to a whole pixel here, so 1.5px reserves 1px, while onDraw still
        // paints the full 1.5px.
        outRect.bottom = (int) dividerHeight;

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {


        // The loop stops one short of the child count, so the last attached child gets no line
        // beneath it.
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth()-parent.getPaddingRight();
        //对于子节点来说，由于已经使用getItemOffsets 对的Item的间距进行了处理。
        // 那么调用该方法绘制间隔时，只需要获取到，每一个Item的bottom和top的值，就能准确的绘制
        for (int i = 0; i < childCount-1; i++) {
            View child = parent.getChildAt(i);
            // A child that is itself a RecyclerView gets no line.
            if(child instanceof RecyclerView){
                // do nothing
            }else{
                c.drawRect(left,child.getBottom(),right,child.getBottom() +dividerHeight, paint);
            }
        }

    }

}
