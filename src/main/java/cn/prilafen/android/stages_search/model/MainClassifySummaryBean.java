package cn.prilafen.android.stages_search.model;

/**
 * A top-level category of the category home.
 */
public class MainClassifySummaryBean {
    public int id;
    public String title;
}
