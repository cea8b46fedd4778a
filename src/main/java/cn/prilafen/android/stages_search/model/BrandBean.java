package cn.prilafen.android.stages_search.model;

/**
 * The brand shop shown above the results of a brand search.
 */
public class BrandBean {
    public String brandShopId;
    public String brandShopName;
    public String logoUrl;
    public String bannerUrl;
    public String labelType;
    public int productNum;
    public String slogan;
    public String linkUrl;
    public String scm;
}
