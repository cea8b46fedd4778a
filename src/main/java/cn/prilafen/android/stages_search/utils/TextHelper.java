/*
 * Groups text helpers for search screens: a one-pair JSON-like string, a flag for whether the last
 * results launch was the search-result page, zero-padded indexes, and coloring or resizing parts
 * of a TextView's text. It also formats prices with a differently sized symbol and decimals, and
 * routes to the favorites page chosen by environment. Only markSearchResult and isSearchResult
 * share state, through one static flag.
 */
package cn.prilafen.android.stages_search.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.customview.BoldStyleSpan;
import cn.prilafen.android.stages_search.api.SearchApiUrls;
import cn.prilafen.android.lib.base.router.PageRouter;

public class TextHelper {

    /**
     * Process-wide; holds the outcome of the most recent markSearchResult call and starts false.
     */
    private static boolean searchResultFlag;

    /**
     * Example: toJsonPair("a", "b") gives {a:"b"}, with only the value wrapped in quotes.
     */
    public static String toJsonPair(String k, String v) {
        StringBuffer buf = new StringBuffer();
        return buf.append("{").append(k).append(":\"").append(v).append("\"}").toString();
    }

    public static void markSearchResult(Context context, String pageId) {
        // Ends up true only when pageId equals the search-result string resource formatted with
        // "03"; a null pageId gives false.
        searchResultFlag = true;
        searchResultFlag = context.getString(R.string.stages_statics_search_result_product, "03").equals(pageId);
    }

    public static boolean isSearchResult() {
        return searchResultFlag;
    }

    public static String formatIndex(int index) {
        // Pads to at least four digits: 7 gives "0007", while 12345 stays "12345".
        return String.format("%04d", index);
    }

    /**
     * @param textView
     * @param text     文本内容
     * @param matchKey 匹配关键词
     * @param color    前景色
     */
    public static void highlightText(TextView textView, String text, String matchKey, int color) {
        // Only the first occurrence is colored: text "green tea" with key "tea" colors indexes 6
        // to 9. Empty text leaves the view unchanged, and an empty key or no match shows the plain
        // text.
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (TextUtils.isEmpty(matchKey)) {
            textView.setText(text);
            return;
        }

        int start = text.indexOf(matchKey);
        int end = start + matchKey.length();
        if (start >= 0) {
            builder = new SpannableStringBuilder(text);
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        } else {
            textView.setText(text);
        }

    }

    /**
     * @param textView
     * @param text         文本内容
     * @param endCharCount 末尾几个文字带颜色
     * @param color        前景色
     */
    public static void highlightTail(TextView textView, String text, int endCharCount, int color) {
        // Colors the last endCharCount characters: "¥199" with 2 colors "99", from index 2 to 4. A
        // count of zero or less shows plain text, and empty text leaves the view unchanged.
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (endCharCount > 0) {
            int length = text.length() - endCharCount;
            builder = new SpannableStringBuilder(text);
            builder.setSpan(new ForegroundColorSpan(color), length, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        } else {
            textView.setText(text);
        }

    }

    /**
     * @param textView
     * @param text     文本内容
     * @param matchKey 匹配关键词
     * @param decimal  小数点后文本大小
     */
    public static void highlightBold(TextView textView, String text, String matchKey, int decimal, String flag) {
        // The first match gets a BoldStyleSpan built with decimal when flag is non-empty,
        // otherwise an absolute size of decimal pixels. An empty key or no match shows the plain
        // text.
        if (TextUtils.isEmpty(matchKey)) {
            textView.setText(text);
            return;
        }
        int index = text.indexOf(matchKey);
        int end = index + matchKey.length();
        if (index != -1) {
            SpannableString sp = new SpannableString(text);
            if (!TextUtils.isEmpty(flag)) {
                sp.setSpan(new BoldStyleSpan(0, decimal), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                sp.setSpan(new AbsoluteSizeSpan(decimal), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(sp);
        } else {
            textView.setText(text);
        }
    }

    /**
     * @param text     价格文本
     * @param symbol   ￥文本大小
     * @param decimals 小数点后文本大小
     * @return
     */
    public static SpannableString formatPrice(String text, int symbol, int decimals) {
        // Prefixes ¥ when it is missing and sizes that first character to symbol pixels. When
        // there is a dot, everything from the first dot to the end is sized to decimals pixels:
        // "12.50" becomes "¥12.50", with the symbol span on 0 to 1 and the decimal span on 3 to 6.
        // Empty input gives an empty SpannableString.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        if (!text.startsWith("¥")) {
            text = "¥" + text;
        }

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(symbol), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (text.contains(".")) {
            int index = text.indexOf(".");
            spannableString.setSpan(new AbsoluteSizeSpan(decimals), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * @param text     小数点单位文本
     * @param decimals 小数点后文本大小
     * @return
     */
    public static SpannableString formatDecimal(String text, int decimals) {
        // Uses the same decimal sizing without a symbol: "3.5" resizes ".5", and text without a
        // dot gets no span.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        SpannableString spannableString = new SpannableString(text);
        if (text.contains(".")) {
            int index = text.indexOf(".");
            spannableString.setSpan(new AbsoluteSizeSpan(decimals), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static void openFavorite(Context context) {
        // Routes to the production or the staging favorites page depending on
        // SearchApiUrls.isProductionEnv.
        if (SearchApiUrls.isProductionEnv()) {
            PageRouter.route(context, "https://h5.shop.example/fsh/favorite.html");
        } else {
            PageRouter.route(context, "http://staging.shop.example/order/favorite.html");
        }
    }
}
