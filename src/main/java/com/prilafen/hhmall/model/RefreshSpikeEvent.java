/*
 * Declares no fields or methods, so each instance carries nothing but its type.
 */
package com.prilafen.hhmall.model;

public class RefreshSpikeEvent {
}
