/*
 * Plain public-field holder for one tracked page's ids, names, url, ref and version numbers.
 */
package com.prilafen.hhmall.model;

public class TrackPage {

    public String pageId;
    public String pageName;
    public String url;
    public String ref;
    public int bizId;
    public int version;

    public String className;

    public String name;

}
