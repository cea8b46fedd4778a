// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), which no registry serves (the served 11.x
// line has neither WbSdk nor WbShareHandler). Sharing is not rebuilt: with no Weibo client here,
// each share is answered as cancelled.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
