package cn.prilafen.android.user.model;

import java.util.List;

/**
 * Request of app/notice/queryJsmText: the configured texts wanted.
 */
public class CommentJsmTextInput {
    public List<String> keys;
}
