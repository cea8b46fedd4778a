package cn.prilafen.android.lib.base.download;

// SKELETON (lib): members to be written from the callers
public class DownloadThread {
}
