package cn.prilafen.android.stages_search.model;

import java.util.List;

/**
 * Request of product/searchUnified and product/searchProductByChoose.
 */
public class SearchConditionInput {
    public String supplierId;
    public String chooseId;
    public String merchantId;
    public List<String> brands;
    public List<String> catIds;
    public List<String> tagFilterList;
    public String keyword;
    public String max;
    public String min;
    public int pageIndex;
    public int pageSize;
    public int sortType;
    public boolean desc;
}
