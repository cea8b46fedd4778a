package cn.prilafen.android.lib.base.download.error;

// SKELETON (lib): members to be written from the callers
public class DownloadError {
}
