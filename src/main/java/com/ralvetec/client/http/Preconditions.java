package com.ralvetec.client.http;

public final class Preconditions {
    /**
     * Throws IllegalArgumentException, not NullPointerException, when reference is null.
     */
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new IllegalArgumentException("Object must not be null");
        }
    }
}
