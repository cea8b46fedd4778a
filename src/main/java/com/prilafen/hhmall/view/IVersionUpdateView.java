package com.prilafen.hhmall.view;

/**
 * One callback that receives a string for a version update.
 */
public interface IVersionUpdateView {
    void versionUpdate(String s);
}
