/*
 * Plain data holder for one keyword entry: a key, a link URL, a light flag and an scm string.
 */
package cn.prilafen.android.stages_search.model;

public class StagesManySearchInfo {
    public String key;
    public String linkUrl;

    public boolean light;
    public String scm;
}
