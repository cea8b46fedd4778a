package cn.prilafen.android.lib.base.h5offline.model;

// SKELETON (lib): members to be written from the callers
public class H5UpdateRequest {
}
