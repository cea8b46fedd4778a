/*
 * Carries one public int field, type, read and written directly without accessors.
 */
package com.prilafen.hhmall.model;

// 分享用参数
public class ShareParam {
    /**
     * Defaults to 0 until assigned; its values are not checked here.
     */
    public int type;
}
