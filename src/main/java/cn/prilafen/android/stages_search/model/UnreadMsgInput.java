/*
 * Plain data holder pairing a message type string with an int id.
 */
package cn.prilafen.android.stages_search.model;

/**
 * 未读消息Input
 */

public class UnreadMsgInput {
    public String msgType;
    public int id;
}
