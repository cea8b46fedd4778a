/*
 * Plain data holder with one public name field and no behaviour.
 */
package cn.prilafen.android.stages_search.model;

public class SuggestWordInput {

    public String name;
}
