/*
 * Declares an empty class with no fields or methods.
 */
package com.prilafen.hhmall.holder;

public class Placeholder {
}
