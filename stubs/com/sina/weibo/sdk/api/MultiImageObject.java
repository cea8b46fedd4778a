// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), which no registry serves (the served 11.x
// line has neither WbSdk nor WbShareHandler). Sharing is not rebuilt: with no Weibo client here,
// each share is answered as cancelled.
package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

public class MultiImageObject {

    public ArrayList<Uri> imageList;

    public void setImageList(ArrayList<Uri> list) {
        imageList = list;
    }
}
