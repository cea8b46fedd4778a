/*
 * Plain data holder of display fields: label, heat, bizType, scm, link and image URLs, title and
 * slogan.
 */
package cn.prilafen.android.stages_search.model;

public class StagesVirtualBandInfo {
    public String label;

    public String heat;

    public int bizType;

    public String scm;

    public String linkUrl;

    public String imgUrl;

    public String title;

    public String slogan;
}
