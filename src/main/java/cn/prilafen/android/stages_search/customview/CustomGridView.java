/*
 * A GridView that, when its layout height is wrap_content, replaces the height spec so it measures
 * tall enough to show every item instead of scrolling.
 */
package cn.prilafen.android.stages_search.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class CustomGridView extends GridView {
  public CustomGridView(Context context) {
    super(context);
  }

  public CustomGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int expandSpec = heightMeasureSpec;
    // 高度为wrap_content时展开全部内容
    if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
      // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
      // bits hold the mode; with AT_MOST, GridView measures the rows of all items.
      expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
          View.MeasureSpec.AT_MOST);
    }
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
