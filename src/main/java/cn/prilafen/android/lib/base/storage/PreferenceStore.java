package cn.prilafen.android.lib.base.storage;

// SKELETON (lib): members to be written from the callers
public class PreferenceStore {
}
