package cn.prilafen.android.cash.commonview.wheel;

/**
 * One row of a LoopView: its text and the value it stands for.
 */
public class WheelData {
    public final String text;
    public int key;

    public WheelData(String text) {
        this.text = text;
    }
}
