/*
 * Declares an empty model class with no fields or methods.
 */
package com.prilafen.hhmall.model;

public class WithDrawBean {
}
