package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.prilafen.android.pontos.PontosTraceUtils;
import cn.prilafen.android.pontos.PontosUtils;
import cn.prilafen.android.pontos.support.PontosRoundTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONObject;

/**
 * "rc-image": one image with round corners (props "radius" in dp, 4 when not given), at the
 * cell's style size; collapsed when the data names no image.
 */
public class PontosRcImageView extends ImageView implements ITangramViewLifeCycle {

    public PontosRcImageView(Context context) {
        super(context);
    }

    public PontosRcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void postBindView(BaseCell cell) {
        JSONObject data = cell.optJsonObjectParam("data");
        String src = data == null ? "" : data.optString("imgUrl", data.optString("src"));
        if (TextUtils.isEmpty(src)) {
            PontosUtils.applyCellHeight(this, false, cell);
            return;
        }
        PontosUtils.applyCellHeight(this, true, cell);
        JSONObject props = cell.optJsonObjectParam("props");
        int radius = props == null ? 4 : props.optInt("radius", 4);
        Glide.with(getContext()).load(src)
                .apply(RequestOptions.bitmapTransform(new PontosRoundTransform(getContext(), radius)))
                .into(this);
        PontosTraceUtils.trackViewClick(this, cell, -1);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
