package cn.prilafen.android.lib.base.cert;

// SKELETON (lib): members to be written from the callers
public class CertOkCallback {
}
