package cn.prilafen.android.stages_search.model;

/**
 * Request of hotsearch/queryall/recommend.
 */
public class QueryallRecommendInput {
    public int page;
    public int pageSize;
}
