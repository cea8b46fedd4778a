package cn.prilafen.android.lib.base.ui.looppicker;

import org.json.JSONArray;

/**
 * One line of the wheel: its text, and for an area its code, level, parent and sub-areas.
 */
public class LoopItem {

    public String label;
    public long adCode;
    public int level;
    public long parentId;
    public JSONArray children;

    public LoopItem(String label) {
        this.label = label;
    }
}
