package cn.prilafen.android.lib.base.event;

/**
 * The base of the events the lib screens post on the EventBus.
 */
public class LibBaseEvent {
}
