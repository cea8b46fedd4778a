package cn.prilafen.android.stages_search.model;

/**
 * Request of catalogue/detail.
 */
public class QueryChildInput {
    public int id;
}
