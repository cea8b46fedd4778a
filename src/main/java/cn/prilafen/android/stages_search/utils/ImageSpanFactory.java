/*
 * Builds a BFImageReplacementSpan, passing drawableId through the dp-to-pixel conversion as the
 * second argument and 1dp converted to pixels as the third.
 */
package cn.prilafen.android.stages_search.utils;

import android.content.Context;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.stages_search.customview.BFImageReplacementSpan;

public class ImageSpanFactory {

    public static BFImageReplacementSpan createSpan(Context context,int drawableId) {
        return new BFImageReplacementSpan(context,
                AppUtils.dp2px(context, drawableId),
                AppUtils.dp2px(context, 1.0F)
        );
    }
}
