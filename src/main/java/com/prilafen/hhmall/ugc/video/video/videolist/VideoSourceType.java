/*
 * Kinds of video source: URL-based, STS-based, and a marker for errors that are not shown.
 */
package com.prilafen.hhmall.ugc.video.video.videolist;

public enum VideoSourceType {
    /**
     * url视频源
     */
    TYPE_URL,
    /**
     * sts视频源
     */
    TYPE_STS,
    TYPE_ERROR_NOT_SHOW
}
