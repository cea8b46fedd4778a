package cn.prilafen.android.lib.base.prefs;

// SKELETON (lib): members to be written from the callers
public abstract class BasePreferences {
}
