package cn.prilafen.android.lib.base.ui.looppicker;

/**
 * Told which line the wheel stopped at, and how many lines it has.
 */
public interface OnSelectListener {
    void onSelect(int index, int lineCount);
}
