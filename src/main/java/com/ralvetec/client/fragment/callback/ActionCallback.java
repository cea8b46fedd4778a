package com.ralvetec.client.fragment.callback;

/**
 * Signals completion only, because onDone receives no result or error.
 */
public interface ActionCallback {
    void onDone();
}
