package cn.prilafen.android.lib.base.download.model;

// SKELETON (lib): members to be written from the callers
public class DownloadError {
}
