package cn.prilafen.android.stages_search.model;

/**
 * A sub-category entry (or a group title row, with only the title set).
 */
public class SecondaryClassifySummaryBean {
    public String title;
    public String imgUrl;
    public String linkUrl;
    public String spm;
    public String spmName;
}
