package cn.prilafen.android.stages_search.model;

import java.util.List;

/**
 * Answer of hotsearch/queryall/recommend: hot words, the default search tip and a page of
 * recommended products.
 */
public class RepHotSearch {
    public List<Hotword> hotSearchList;
    public String searchTip;
    public String hotSearchTitle;
    public List<ProductBaseModel> recommendList;

    public List<Hotword> getHotSearchList() {
        return hotSearchList;
    }

    public String getSearchTip() {
        return searchTip;
    }

    @Override
    public String toString() {
        return "RepHotSearch{hotSearchList=" + (hotSearchList == null ? 0 : hotSearchList.size())
                + ", searchTip=" + searchTip + ", recommendList=" + (recommendList == null ? 0 : recommendList.size()) + "}";
    }
}
