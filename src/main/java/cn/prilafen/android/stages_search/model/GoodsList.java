package cn.prilafen.android.stages_search.model;

import java.util.List;

import cn.prilafen.android.stages_search.customview.IItem;

/**
 * Answer of the product searches: one page of hits with the filters, brands and recommendations
 * that go with them.
 */
public class GoodsList {
    public List<ProductBaseModel> hitResult;
    public int resultCount;
    public int pageCount;
    public List<CategorySortItem> extendSortList;
    public List<TagItem> extendFilterTagList;
    public List<CategoryAgg> thirdCategoryAggList;
    public List<BrandItem> brandAggList;
    public boolean brandShowSwitch;
    public int brandShowPosition;
    public BrandBean brandShopInfo;
    public List<StagesVirtualBandInfo> specialSearch;
    public String noResultNoSimilarText;
    public String noResultExistSimilarText;
    public String noResultExistSimilarCateName;
    public List<StagesManySearchInfo> soManySearch;
    public List<ProductBaseModel> recommendList;
    public String recommendTitle;
    public String littleResultText;
    public ProductBaseModel.NoteHeatInfo noteInfo;
    public int noteShowPosition;

    /**
     * A third-level category of the hits, offered as a filter.
     */
    public static class CategoryAgg implements IItem {
        public String cateId;
        public String cateName;

        @Override
        public String getItemId() {
            return cateId;
        }

        @Override
        public void setItemId(String id) {
            cateId = id;
        }

        @Override
        public String getItemName() {
            return cateName;
        }

        @Override
        public void setItemName(String name) {
            cateName = name;
        }
    }
}
