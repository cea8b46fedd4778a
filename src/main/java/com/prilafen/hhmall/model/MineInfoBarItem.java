/*
 * Three public strings (title, labelValue, redirectUrl) with no methods, read and written
 * directly.
 */
package com.prilafen.hhmall.model;

public class MineInfoBarItem {
    public String title;
    public String labelValue;
    public String redirectUrl;
}
