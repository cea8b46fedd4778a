/*
 * Turns an image-gallery card into nested Tangram JSON. Each source item becomes a group whose
 * "type" field gives its column count. Each entry in a group's detailList becomes an
 * "adaptable-image" cell with a width style, an event props object and an imgUrl data object.
 * parseWith builds a fresh object holding only items, style and props and passes that object, not
 * the input, to super.parseWith. The outer card is fixed at one column.
 */
package cn.prilafen.android.pontos.card;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.util.ValueParser;

import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.structure.card.GridCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**图片廊GridCard
 */

public class ImageGridCard extends GridCard {
    /** the column count, handed to GridCard through the style's "column" */
    protected int mColumn;


    /**
     * parse GridCard from Json data
     *
     * @param data   input data
     * @param helper the MVHelper associated to the GridCard
     */
    @Override
    public void parseWith(@NonNull JSONObject data, @NonNull MVHelper helper) {
        mColumn = 1;
        // props may be null, and then every cell gets no props.
        JSONObject props = data.optJSONObject("props");
        JSONObject newData = new JSONObject() ;
        try {

            JSONArray oldItems = data.optJSONArray("items");
            // Without items the method returns before super.parseWith, so nothing is parsed.
            if (oldItems == null) return;

            JSONArray newItems = new JSONArray();
            int len = oldItems.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = buildGroup(i, oldItems.optJSONObject(i), props);
                // Groups that are not objects or have no detail entries are skipped.
                if (item == null) continue;
                newItems.put(item);
            }

            newData.putOpt("items", newItems);
            // When the input has a style, that same object is reused, so "column" is written into
            // the input's style too.
            JSONObject style = data.optJSONObject("style") == null ? new JSONObject() : data.optJSONObject("style");
            style.putOpt("column", mColumn);
            newData.putOpt("style", style);
            newData.putOpt("props", props);

        } catch (JSONException e) {
        }

        // Only items, style and props are passed on. Other top-level fields of data, such as id,
        // are not.
        super.parseWith(newData, helper);
    }

    //创建卡片容器
    private JSONObject buildGroup(int index, JSONObject oldItem, JSONObject parent) throws JSONException {

        if (oldItem == null) return null;
        // A missing or empty detailList skips only this group.
        JSONArray tmpList = oldItem.optJSONArray("detailList");
        if (tmpList == null || tmpList.length() == 0) return null;

        // A missing type gives 0, which produces a one-column container with full-width cells.
        int type = oldItem.optInt("type");//容器类型标记（几列）

        JSONObject newItem = new JSONObject();
        JSONArray itemsArrsy = new JSONArray();
        for (int i = 0; i < tmpList.length(); i++) {
            JSONObject gridItem = tmpList.optJSONObject(i);

            if (gridItem == null) continue;

            // The detailList entries are modified in place and then reused as cells.
            gridItem.putOpt("type", "adaptable-image");
            gridItem.putOpt("style", buildItemStyle(type));
            // The event offset is (index+1)*100 + type*10 + i+1. For example, the third group
            // (index 2) with 2 columns at its second image (i 1) gives 300 + 20 + 2 = 322.
            gridItem.putOpt("props", buildEventItem( (index+1)*100 + type*10 + i+1, parent) );
            // A missing imgUrl is stored as "".
            gridItem.putOpt("data", buildImageData(gridItem));
            itemsArrsy.put(gridItem);
        }

        newItem.putOpt("items", itemsArrsy);
        newItem.putOpt("type", columnToContainerType(type));
        newItem.putOpt("style", buildGroupStyle());

        return newItem;

    }

    private JSONObject buildGroupStyle() throws JSONException {
        JSONObject gridStyle = new JSONObject();
        // margin and padding are stored as strings that look like arrays, not as JSON arrays.
        gridStyle.putOpt("margin", "[0,0,0,0]");
        gridStyle.putOpt("padding", "[0,0,0,0]");
        return gridStyle;
    }

    private JSONObject buildItemStyle(int type) throws JSONException {

        JSONObject itemStyle = new JSONObject();
        // 750/type gives "250rp" for 3 columns. A type of 0 takes the full width, matching the
        // one-column container fallback.
        itemStyle.putOpt("width", String.format("%drp", type == 0 ? 750 : 750/type));
        return itemStyle;

    }

    private JSONObject buildEventItem(int index, JSONObject props) throws JSONException {
        // With no eventId the result is null, and putOpt then leaves the cell without props.
        if (props == null || TextUtils.isEmpty(props.optString("eventId"))) return null;
        JSONObject eventItem = new JSONObject();
        // The offset is added to the numeric eventId, so "5000" with offset 322 becomes "5322".
        eventItem.putOpt("eventId", String.valueOf(ValueParser.parseLong(props.optString("eventId"))+ index));
        eventItem.putOpt("campaign", props.optBoolean("campaign", false));
        eventItem.putOpt("eventName", props.optString("eventName"));
        eventItem.putOpt("fixedId", true);

        return eventItem;
    }

    private JSONObject buildImageData(JSONObject item) throws JSONException {
        JSONObject image = new JSONObject();
        image.putOpt("imgUrl", item.optString("imgUrl"));
        return image;
    }

    /**
     * Columns 1 to 5 map to their container names. 0 and any other value fall back to one column.
     */
    public static String columnToContainerType(int column) {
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
