package cn.prilafen.android.user.model;

import java.util.Map;

/**
 * Answer of app/notice/queryJsmText: the configured text of each key asked for.
 */
public class CommentJsmTextOutput {
    public Map<String, String> texts;
}
