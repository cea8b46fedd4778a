package cn.prilafen.android.stages_search.model;

import cn.prilafen.android.stages_search.customview.IItem;

/**
 * A brand of the results, offered as a filter.
 */
public class BrandItem implements IItem {
    public String brandId;
    public String brandName;
    public String scm;

    @Override
    public String getItemId() {
        return brandId;
    }

    @Override
    public void setItemId(String id) {
        brandId = id;
    }

    @Override
    public String getItemName() {
        return brandName;
    }

    @Override
    public void setItemName(String name) {
        brandName = name;
    }
}
