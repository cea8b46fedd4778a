/*
 * Static helpers for the card and page layer: reading nested JSON content, formatting numbers and
 * prices, converting sp to px, loading images with Glide, checking for empty cards, rewriting
 * image URLs with a resize suffix, sizing cell views and searching a Weex component tree. The
 * methods keep no state and each can be called on its own. buildPriceSpan relies on
 * containsYuanSign and indexOfDot, and appendResizeSuffix relies on resizeSuffix.
 */
package cn.prilafen.android.pontos;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.pontos.constant.PontosKeys;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.component.WXScroller;
import com.taobao.weex.ui.component.WXVContainer;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;
import org.json.JSONObject;

public class PontosUtils {

    public static JSONObject getInnerData(JSONObject json) {
        // Returns json[KEY_CONTAINER][KEY_CONTENT]. It gives null when json is null, when the
        // container object is missing, or when the content key does not hold an object.
        return json != null && json.optJSONObject(PontosKeys.KEY_CONTAINER) != null ? json.optJSONObject(PontosKeys.KEY_CONTAINER).optJSONObject(PontosKeys.KEY_CONTENT) : null;
    }

    public static String formatTwoDigits(int value) {
        // Only values below 10 are padded, so 7 becomes "07" while 12 and 123 keep their digits as
        // they are.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static float spToPx(Context context, float size) {
        // A size of zero or less returns 0 without reading the context.
        if (size <= 0.0F) {
            return 0.0F;
        } else {
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            // For example, 14sp at a scaledDensity of 3.0 gives 42.0 px. scaledDensity already
            // includes the user's font scale.
            return size * scaledDensity;
        }
    }

    public static String centsToYuan(int cents) {
        // Integer division drops the fraction: 1999 cents gives "19" and 150 gives "1".
        return String.valueOf(cents / 100);
    }

    public static void loadImage(Context context, ImageView view, String url, RequestOptions options) {
        // A null or empty url skips the load, so the view keeps whatever it already shows.
        if(!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).apply(options).into(view);
        }
    }

    public static boolean hasNoData(JSONObject json) {
        // json must not be null. Only a "data" value that is a JSON object counts as data.
        return json.optJSONObject("data") == null;
    }

    public static boolean isEmptyCard(JSONObject json) {
        if(json == null) {
            return true;
        } else {
            JSONObject data = json.optJSONObject("data");
            JSONArray items = json.optJSONArray("items");
            // A card is empty only when it has neither a "data" object nor a non-empty "items"
            // array.
            return data == null && (items == null || items.length() <= 0);
        }
    }

    // 货币符号和小数部分分别使用不同的字号
    public static SpannableString buildPriceSpan(Context context, String price, int signSize, int decimalSize) {
        SpannableString text = new SpannableString(price);
        if(containsYuanSign(price)) {
            // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The span always covers index 0 to 1, so it
            // sizes the sign only when "¥" is the first character.
            text.setSpan(new AbsoluteSizeSpan(AppUtils.dp2px(context, signSize)), 0, 1, 17);
        }

        int dotIndex = indexOfDot(price);
        // indexOfDot returns 0 when there is no dot, so a result of 0 or less means no decimal
        // part. For "¥19.90" the dot is at 3, and "90" (index 4 to the end) gets decimalSize.
        if(dotIndex <= 0) {
            return text;
        } else {
            text.setSpan(new AbsoluteSizeSpan(AppUtils.dp2px(context, decimalSize)), dotIndex + 1, text.length(), 17);
            return text;
        }
    }

    public static boolean containsYuanSign(String text) {
        if(TextUtils.isEmpty(text)) {
            return false;
        } else {
            return text.contains("¥");
        }
    }

    public static int indexOfDot(String text) {
        if(TextUtils.isEmpty(text)) {
            return 0;
        } else {
            char[] chars = text.toCharArray();

            for(int i = 0; i < chars.length; ++i) {
                if('.' == chars[i]) {
                    // Stops at the first dot, so later dots are ignored.
                    return i;
                }
            }

            // 0 also means "not found", so a missing dot cannot be told apart from a dot at index
            // 0.
            return 0;
        }
    }

    // 在扩展名前插入缩放参数
    public static String appendResizeSuffix(String url, int width, int height) {
        if(!TextUtils.isEmpty(url) && url.contains("images.cdn.example")) {
            // The suffix goes before the last dot of the path's last segment, so ".../a.jpg?v=1.2"
            // at 200x100 becomes ".../a_resize_mfit_w200_h100.jpg?v=1.2". Only URLs containing the
            // checked host are rewritten.
            String path = Uri.parse(url).getEncodedPath();
            // The path must have a dot after its last slash, that is, a file extension. Otherwise,
            // as for ".../images/photo", the url comes back unchanged.
            if(path == null || path.lastIndexOf(".") <= path.lastIndexOf("/")) {
                return url;
            } else {
                // Splitting at the first '?' or '#' gives the length of the part before the query.
                // Searching backward from there finds the extension dot and skips any dots in the
                // query or fragment.
                int dotIndex = url.lastIndexOf(".", url.split("[?#]", 2)[0].length());
                // The extension runs from the dot to the end, so the query and fragment stay after
                // the suffix.
                String extension = url.substring(dotIndex);
                StringBuilder builder = (new StringBuilder()).append(url, 0, dotIndex).append(resizeSuffix(width, height)).append(extension);
                LogUtils.debug("pontos_url", builder.toString());
                return builder.toString();
            }
        } else {
            return url;
        }
    }

    public static String resizeSuffix(int width, int height) {
        // For example, 200 and 100 give "_resize_mfit_w200_h100".
        return String.format("_resize_mfit_w%d_h%d", new Object[]{Integer.valueOf(width), Integer.valueOf(height)});
    }

    public static void applyCellHeight(View view, boolean visible, BaseCell cell) {
        // The view must already have layout params. A missing cell style collapses the view just
        // as visible=false does.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(visible && cell.style != null) {
            layoutParams.height = cell.style.height;
        } else {
            layoutParams.height = 0;
        }

        // Setting the params back requests a new layout, so the height change takes effect.
        view.setLayoutParams(layoutParams);
    }

    // 递归查找attrs中该key为"true"的r或m组件
    public static final WXComponent findFlaggedComponent(WXComponent component, String key) {
        // This is a depth-first search. A node matches only when it is a scroller or list whose
        // attribute map holds key with the exact string "true". Otherwise the children of a
        // container are searched in order and the first hit wins.
        if(!(component instanceof WXScroller) && !(component instanceof WXListComponent) || component.getAttrs() == null || !component.getAttrs().containsKey(key) || !"true".equals(component.getAttrs().get(key))) {
            // Only WXVContainer children are searched. A matching scroller or list is returned
            // without searching its children, so an outer flagged component wins over an inner
            // one.
            if(component instanceof WXVContainer) {
                WXVContainer container = (WXVContainer)component;

                for(int i = 0; i < container.getChildCount(); ++i) {
                    WXComponent child = container.getChild(i);
                    WXComponent found = findFlaggedComponent(child, key);
                    if(found != null) {
                        return found;
                    }
                }
            }

            return null;
        } else {
            return component;
        }
    }

    public static String nullToEmpty(String str) {
        // Maps null to "" and returns every other string unchanged.
        return str == null ? "" : str;
    }
}
