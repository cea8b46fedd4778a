package cn.prilafen.android.cash.commonview.wheel;

public interface OnItemSelectedListener {
    /**
     * @param curPosition      the row now selected
     * @param selectedPosition the row selected before
     */
    void onItemSelected(int curPosition, int selectedPosition);
}
