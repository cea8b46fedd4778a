/*
 * Prepares a hot-sale card's JSON for GridCard. It fixes the card at two columns, sets the
 * matching container type and overwrites the style's gaps, column and padding with fixed values.
 * When loadType is 1 it wraps each raw item in a "hot-sale-item" cell whose data is that raw
 * object. super.parseWith then parses the edited JSON. seenItemIds is static, so every instance
 * shares it, and it is cleared at the start of each parse.
 */
package cn.prilafen.android.pontos.card;

import android.support.annotation.NonNull;

import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.structure.card.GridCard;
import com.tmall.wireless.tangram.util.LogUtils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** GridCard
 * 热卖专区
 */

public class HotSaleCard extends GridCard {
    /** the column count, handed to GridCard through the style's "column" */
    protected int mColumn;


    /**
     * Shared by every HotSaleCard and emptied on each parseWith, so its contents last only until
     * the next hot-sale card is parsed.
     */
    public static HashSet<String> seenItemIds = new HashSet<>();

    /**
     * parse GridCard from Json data
     *
     * @param data   input data
     * @param helper the MVHelper associated to the GridCard
     */
    @Override
    public void parseWith(@NonNull JSONObject data, @NonNull MVHelper helper) {

        seenItemIds.clear();

        // The column count is always 2, so the mColumn == 2 branch always adds hGap.
        mColumn = 2;
        this.type = this.mColumn;
        stringType = columnToTypeName(this.type);
        try {
            // 根据column重新设置相应的type
            data.putOpt("type", stringType);
            // A missing style object is replaced by an empty one.
            JSONObject style = data.optJSONObject("style");
            if (style == null) {
                style = new JSONObject();
            }
            // These values replace any vGap, column or padding the JSON already had.
            style.putOpt("vGap", "8rp");
            style.putOpt("column", mColumn);
            JSONArray padding = new JSONArray();
            padding.put(0);
            padding.put(12);
            padding.put(10);
            padding.put(12);
            style.putOpt("padding",padding);
            if (mColumn == 2) {
                style.putOpt("hGap", "8rp");
            }

            data.putOpt("style",style);
            // Items are wrapped after the style is written. A JSONException before this line skips
            // the wrapping.
            prehandleItems(data);

        } catch (JSONException e) {
        }
        super.parseWith(data, helper);
    }

    private void prehandleItems(JSONObject data) {
        if (data == null || data.optJSONArray("items") == null) return;

        // Only loadType 1 is wrapped. Other load types keep their items as given.
        if (data.optInt("loadType") != 1) return;

        JSONArray itemArr = data.optJSONArray("items");
        if (itemArr.length() <= 0) return;

        LogUtils.d("hotsale", "prehandle");

        try {
            data.putOpt("items", wrapHotSaleItems(itemArr));
        } catch (JSONException e) {
        }

    }

    public static JSONArray wrapHotSaleItems(JSONArray itemArr) {

        int len = itemArr.length();

        JSONArray newArr = new JSONArray();
        for (int i = 0; i < len; i++) {

            try {

                // For a non-object entry curr is null. putOpt ignores a null value, so that cell
                // is still added with a type but no data.
                JSONObject curr = itemArr.optJSONObject(i);
                JSONObject item = new JSONObject();
                item.putOpt("type", "hot-sale-item");
                item.putOpt("data", curr);

                newArr.put(item);

            } catch (JSONException e) {
                // On an exception the remaining items are dropped and the cells built so far are
                // returned.
                break;
            }
        }
        return newArr;
    }

    /**
     * Columns 1 to 5 map to their container names. Any other value falls back to one column.
     */
    public static String columnToTypeName(int column) {
        String type;
        switch (column) {
            case 1:
                type = "container-oneColumn";
                break;
            case 2:
                type = "container-twoColumn";
                break;
            case 3:
                type = "container-threeColumn";
                break;
            case 4:
                type = "container-fourColumn";
                break;
            case 5:
                type = "container-fiveColumn";
                break;
            default:
                type = "container-oneColumn";
                break;
        }
        return type;
    }
}
