/*
 * Holds one piece of text in a public, mutable field set by the constructor.
 */
package cn.prilafen.android.stages_search.presenter;

public class WordHolder {
    public String text;

    public WordHolder(String text) {
        this.text = text;
    }
}
