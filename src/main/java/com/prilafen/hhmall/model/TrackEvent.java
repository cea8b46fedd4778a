/*
 * Plain public-field holder for one tracked event's ids, names, numeric codes, params and
 * attributes.
 */
package com.prilafen.hhmall.model;

public class TrackEvent {
    public String eventId;
    public String eventName;
    public String eventLabel;
    public int bizId;
    public int version;
    public int eventType;
    public int duration;
    public String scm;

    public String params;
    public String attributes;
}
