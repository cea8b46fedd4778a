package cn.prilafen.android.stages_search.model;

/**
 * Request of note/like and note/like/cancel.
 */
public class HeatInput {
    public String contentId;
}
