package cn.prilafen.android.lib.base.net.model;

// SKELETON (lib): members to be written from the callers
public class ApiError {
}
