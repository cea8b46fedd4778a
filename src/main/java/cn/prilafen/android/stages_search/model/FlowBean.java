package cn.prilafen.android.stages_search.model;

/**
 * The page a list was opened from, for tracking.
 */
public class FlowBean {
    public String pageName;
    public String pageId;

    public FlowBean() {
    }

    public FlowBean(String pageName, String pageId) {
        this.pageName = pageName;
        this.pageId = pageId;
    }
}
