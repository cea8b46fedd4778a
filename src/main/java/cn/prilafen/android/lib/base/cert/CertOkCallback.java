package cn.prilafen.android.lib.base.cert;

/**
 * Handed with the route to the identity check ("/action/auth/auth"): told when the user is
 * certified.
 */
public interface CertOkCallback {
    void certOk();
}
