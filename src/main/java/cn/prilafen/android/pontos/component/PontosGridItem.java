/*
 * Shows one icon entry of a Tangram grid menu, with an image and an optional title. postBindView
 * reads the "col" value from the cell's "style" object and uses it to size and scale the image. It
 * caches the last col in a view tag so that layout is redone only when col changes. The title
 * appears only when it is non-empty and the style sets hasTitle; its colour and size are applied
 * only for the keys that GridMenuCard defines and that are present.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.PontosTraceUtils;
import cn.prilafen.android.pontos.card.GridMenuCard;

import com.util.ColorUtils;
import com.density.DensityHelper;
import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONObject;

/**
 * 图标Item 模块
 */
public class PontosGridItem extends LinearLayout implements ITangramViewLifeCycle {


    private TextView valueView;
    private ImageView imageView;
    private RelativeLayout container;
    private int itemWidth = DensityHelper.dpToPx(100.0);

    public PontosGridItem(Context context) {
        super(context);
        initView();
    }

    public PontosGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosGridItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pontos_grid_item, this);
        container = findViewById(R.id.rl_container);
        valueView = findViewById(R.id.tv_item_value);
        imageView = findViewById(R.id.iv_item_image);
    }

    @Override
    public void cellInited(BaseCell cell) {

        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        JSONObject styles = cell.optJsonObjectParam("style");
        int col = 0;
        if (styles != null) {
            // A missing style object or a missing col key both give 0.
            col = styles.optInt("col");
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // An untagged view counts as col 0. Layout params are rewritten only when the cached col
        // differs from the new one, so a first bind with col 0 keeps the layout's own size.
        int tag = imageView.getTag(R.id.TANGRAM_VIEW_CONTAINER_ID) != null ? (int) imageView.getTag(R.id.TANGRAM_VIEW_CONTAINER_ID) : 0;
        if (tag != col) {
            layoutParams.width = cell.style.width;
            layoutParams.height = cell.style.height;
            // With five columns the image is made square at the style width and centred without
            // scaling up; with two it stretches to fill; any other value uses the style width and
            // height with the scale type left as it was.
            if (col == 5) {
                layoutParams.height = cell.style.width;
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (col == 2) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            imageView.setLayoutParams(layoutParams);
        }
        // Always updated, so the next bind compares against this cell's col.
        imageView.setTag(R.id.TANGRAM_VIEW_CONTAINER_ID, col);

        Glide.with(getContext()).load(cell.optStringParam("imgUrl")).into(imageView);
        String title = cell.optStringParam("title");
        // All three conditions must hold; otherwise the title is set to GONE, so a recycled view
        // does not keep an earlier title.
        if (!TextUtils.isEmpty(title) && styles != null && styles.optBoolean("hasTitle")) {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(title);
            // 设置标题颜色和字体大小
            if (styles.has(GridMenuCard.titleColorKey)) {// 字体颜色
                valueView.setTextColor(ColorUtils.parseColor((styles.optString(GridMenuCard.titleColorKey))));
            }

            if (styles.has(GridMenuCard.titleSizeKey)) {// 字体大小，单位sp
                // setTextSize with a single argument uses scaled-pixel units, which matches the sp
                // unit of the style value.
                valueView.setTextSize(styles.optInt(GridMenuCard.titleSizeKey));
            }
        } else {
            valueView.setVisibility(View.GONE);
        }

		PontosTraceUtils.trackViewClick(this, cell, -1);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
