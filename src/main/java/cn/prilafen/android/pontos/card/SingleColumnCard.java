package cn.prilafen.android.pontos.card;

import android.support.annotation.NonNull;

import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.card.GridCard;

import org.json.JSONObject;

/**
 * 只允许有一个cell的列容器
 */

public class SingleColumnCard extends GridCard {


    public SingleColumnCard(){
        super(1); //构造器指定类型
    }
    /**
     * parse GridCard from Json data
     *
     * @param data   input data
     * @param helper the MVHelper associated to the GridCard
     */
    @Override
    public void parseWith(@NonNull JSONObject data, @NonNull MVHelper helper) {
        // The card holds at most one child cell.
        maxChildren = 1;
        id = data.optString("id", id == null ? "" : id);
        type = 1;

        stringType = "container-oneColumn";
        // super.parseWith is not called. The whole data object is handed to createCell for this
        // card.
        createCell(this, helper, data, serviceManager, true);

        // After parsing, the style is reset to a fresh default, discarding any style from data.
        extras.remove("style");
        style = new Style();
    }

}
