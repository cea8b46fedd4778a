package cn.prilafen.android.stages_search.model;

/**
 * A sort order of the sort spinner: sortType 1 overall, 4 by cashback.
 */
public class CategorySortItem {
    public int sortType;
    public String sortName;
}
