/*
 * Rewrites a Tangram grid card's JSON before the base GridCard parses it. The column count from
 * props.col sets both the numeric type and a named container style. Each product in
 * data.productList is tagged with a product cell type and copied into "items", and the card's
 * style gets gaps, column count and padding. The rewritten JSON then goes to GridCard.parseWith.
 */
package cn.prilafen.android.pontos.component;

import android.support.annotation.NonNull;

import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.structure.card.GridCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnGridCard extends GridCard {
    /** the column count, handed to GridCard through the style's "column" */
    protected int mColumn;

    @Override
    public void parseWith(@NonNull JSONObject data, @NonNull MVHelper resolver) {
        // "col" in "props" sets both the column count
        // and the numeric type, and is 0 when absent.
        JSONObject props = data.optJSONObject("props");
        this.mColumn = props != null ? props.optInt("col") : 0;
        type = mColumn;
        // containerStyle maps the count to a style name: col 2 gives "container-twoColumn", while
        // an absent col gives type 0 and, through the default branch, "container-oneColumn".
        stringType = containerStyle(type);
        try {
            if (data.optJSONObject("data") == null) {
                // These returns leave the whole method, so super.parseWith is not reached when
                // data or productList is missing or empty.
                return;
            }
            JSONObject dataObject = data.optJSONObject("data");
            if (dataObject == null) {
                return;
            }
            JSONArray productList = dataObject.optJSONArray("productList");
            if (productList == null || productList.length() <= 0) {
                return;
            }
            JSONArray items = new JSONArray();
            int length = productList.length();
            // Null entries are skipped, so items can be shorter than productList.
            for (int i = 0; i < length; i++) {
                JSONObject product = productList.optJSONObject(i);
                if (product != null) {
                    // Only 2 gets "v-two-product"; every other count, including 0, 1, 4 and 5,
                    // gets "v-three-product".
                    if (mColumn == 2) {
                        product.putOpt("type", "v-two-product");
                    } else if (mColumn == 3) {
                        product.putOpt("type", "v-three-product");
                    } else {
                        product.putOpt("type", "v-three-product");
                    }
                    items.put(product);
                }
            }
            // The product objects are changed in place, so the entries in productList also carry
            // the new "type", and any earlier "items" is replaced.
            data.putOpt("items", items);
            data.putOpt("type", stringType);
            // An existing style object is kept, but its vGap, hGap, column and padding keys are
            // overwritten.
            JSONObject style = data.optJSONObject("style");
            if (style == null) {
                style = new JSONObject();
            }
            style.putOpt("vGap", "8rp");
            style.putOpt("hGap", "8rp");
            style.putOpt("column", mColumn);
            JSONArray padding = new JSONArray();
            padding.put(0);
            padding.put(5);
            padding.put(0);
            padding.put(5);
            style.putOpt("padding", padding);
            data.putOpt("style", style);
        } catch (JSONException e) {

        }
        // Reached after the full rewrite, or after a JSONException part way through it.
        super.parseWith(data, resolver);
    }

    /**
     * Only 1 to 5 have their own style names; 0, negative and larger values fall back to the
     * one-column style.
     */
    public static String containerStyle(int column) {
        String style;
        switch (column) {
            case 1:
                style = "container-oneColumn";
                break;
            case 2:
                style = "container-twoColumn";
                break;
            case 3:
                style = "container-threeColumn";
                break;
            case 4:
                style = "container-fourColumn";
                break;
            case 5:
                style = "container-fiveColumn";
                break;
            default:
                style = "container-oneColumn";
                break;
        }
        return style;
    }
}
