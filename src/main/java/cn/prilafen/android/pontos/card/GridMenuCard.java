/*
 * Rewrites a grid-menu card's JSON in place before Tangram's GridCard parses it. parseWith reads
 * the column count from props.col and maps it to a container type name. It tags every item as
 * "grid-menu-item" and gives each one the same size style from buildCellStyle. It then fills
 * container style defaults for padding, gaps and background, which differ between 5 and 2 columns,
 * and passes the edited JSON to super.parseWith.
 */
package cn.prilafen.android.pontos.card;

import android.support.annotation.NonNull;

import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.structure.card.GridCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** GridCard
 * 菜单项
 */

public class GridMenuCard extends GridCard {
    /** the column count, handed to GridCard through the style's "column" */
    protected int mColumn;


    /**
     * Keys read from the card's props and copied into the item or container style.
     */
    public static String itemWidthKey = "itemWidth";
    public static String itemHeightKey = "itemHeight";
    public static String titleSizeKey = "titleSize";
    public static String titleColorKey = "titleColor";
    public static String hGapKey = "hGap";
    public static String vGapKey = "vGap";

    /**
     * parse GridCard from Json data
     *
     * @param data   input data
     * @param helper the MVHelper associated to the GridCard
     */
    @Override
    public void parseWith(@NonNull JSONObject data, @NonNull MVHelper helper) {

        JSONObject props = data.optJSONObject("props");
        if (props == null) {
            // Without props the method returns before super.parseWith, so the card parses nothing.
            return;
        }
        //处理settings

        mColumn = props.optInt("col");
        // A missing "col" gives 0, which columnToTypeName maps to "container-oneColumn".
        this.type = this.mColumn;
        stringType = columnToTypeName(this.type);
        try {

            JSONArray oldItems = data.optJSONArray("items");
            // A missing items array becomes an empty one, so the loop runs zero times.
            if (oldItems == null) oldItems = new JSONArray();

            JSONArray newItems = new JSONArray();
            int len = oldItems.length();

            //提前给每一项的宽高
            JSONObject sizeStyle = buildCellStyle(props, mColumn);
            //处理每个Item
            for (int i = 0; i < len; i++) {

                JSONObject item = oldItems.optJSONObject(i);
                // Entries that are not objects are dropped, so newItems can be shorter than
                // oldItems.
                if (item != null) {
                    item.putOpt("type", "grid-menu-item");
                    // The same sizeStyle object is stored on every item, so a later change to it
                    // shows on all of them.
                    item.putOpt("style", sizeStyle);

                    newItems.put(item);
                }
            }

            data.putOpt("items", newItems);
            data.putOpt("type", stringType);

            //处理容器style
            // A missing style object is replaced by an empty one.
            JSONObject style = data.optJSONObject("style");
            if (style == null) {
                style = new JSONObject();
            }
            // The column count reaches GridCard through the style, whatever the JSON held before.
            style.putOpt("column", mColumn);

            //容器layout
            if (!style.has("padding")) {
                // Padding is written only when the JSON has none. With 5 columns it becomes
                // [0,0,18,0] and with 2 columns [0,0,12,0]. Any other count gets only three
                // entries, [0,0,0].
                JSONArray padding = new JSONArray();
                padding.put(0);
                padding.put(0);
                style.putOpt("col",mColumn);
                if (mColumn == 5) {
                    padding.put(18);
                } else if (mColumn == 2) {
                    padding.put(12);
                }
                padding.put(0);
                style.putOpt("padding",padding);
            }


            // hGap has no default and is copied only when props supplies it.
            if(props.has(hGapKey)){
                style.putOpt(hGapKey, props.optString(hGapKey));
            }
            // Without a vGap prop the default is "5rp" for 5 columns and "4rp" for 2. Other column
            // counts get no vGap.
            if(!props.has(vGapKey)){
                //设置垂直间隔
                if (mColumn == 5) {
                    style.putOpt(vGapKey, "5rp");
                } else if (mColumn == 2) {
                    style.putOpt(vGapKey, "4rp");
                }
            }else{
                style.putOpt(vGapKey, props.optString(vGapKey));
            }

            // The bgColor set after this line still reaches data, because data holds this same
            // style object.
            data.putOpt("style", style);

            //容器背景
            style.putOpt("bgColor","#FFFFFF");

        } catch (JSONException e) {
        }

        // This call also runs after a JSONException, with whatever edits were made before it.
        super.parseWith(data, helper);
    }

    /**
     * Builds the single style object shared by every item of the card.
     */
    public JSONObject buildCellStyle(JSONObject props, int column) {

        JSONObject style = new JSONObject();
        String w = "100rp", h = "134rp";
        // Only when both itemWidth and itemHeight are present do they override the defaults; one
        // alone is ignored. The defaults are 100rp x 134rp for 5 columns and 344rp x 178rp for 2,
        // and any other count keeps 100rp x 134rp.
        if (props.has(itemWidthKey) && props.has(itemHeightKey)) {
            w = props.optString(itemWidthKey);
            h = props.optString(itemHeightKey);
        } else {

            if (column == 5) {
                w = "100rp";
                h = "134rp";
            } else if (column == 2) {
                w = "344rp";
                h = "178rp";
            }

        }

        boolean hasTitle = false;
        // hasTitle is false unless props sets it.
        if(props.has("hasTitle")){
            hasTitle = props.optBoolean("hasTitle");
        }

        try {

            style.putOpt("width", w);
            style.putOpt("height", h);
            style.putOpt("col",column);
            style.putOpt("hasTitle", hasTitle);

            if(props.has(titleSizeKey)){
                // titleSize is read with optInt, so a value that is not numeric is stored as 0.
                style.putOpt(titleSizeKey,props.optInt(titleSizeKey));
            }
            if(props.has(titleColorKey)){
                style.putOpt(titleColorKey,props.optString(titleColorKey));
            }
        } catch (JSONException e) {
        }
        return style;
    }


    /**
     * Columns 1 to 5 map to their container names. Every other value, including 0, falls back to
     * one column.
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
