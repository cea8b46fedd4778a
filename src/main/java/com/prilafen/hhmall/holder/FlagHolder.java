/*
 * Wraps one boolean fixed at construction; it has no setter.
 */
package com.prilafen.hhmall.holder;

public class FlagHolder {
    private boolean value;
    public FlagHolder(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return this.value;
    }
}
